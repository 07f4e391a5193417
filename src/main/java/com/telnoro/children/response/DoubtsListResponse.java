/*
 * Holds one page of rows under BaseResponse: a DataBean with pageNum and a list of ListBean
 * entries, each carrying an id, title, questions, commentTotal, nickname and userPhoto. The
 * DataBean keeps no total count, so pageNum and the list are the only paging data it carries.
 * Accessors store and return references unchanged.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class DoubtsListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 if never set, and there is no range check, so whatever value arrives is
         * kept.
         */
        private int pageNum;
        /**
         * Null until setList runs; getList returns this same list, so edits to it change the
         * stored payload.
         */
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int id;
            private String title;
            private String questions;
            /**
             * A plain int read as given; nothing links it to any other field here, and it is 0
             * when absent.
             */
            private int commentTotal;
            private String nickname;
            private String userPhoto;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getQuestions() {
                return questions;
            }

            public void setQuestions(String questions) {
                this.questions = questions;
            }

            public int getCommentTotal() {
                return commentTotal;
            }

            public void setCommentTotal(int commentTotal) {
                this.commentTotal = commentTotal;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public void setUserPhoto(String userPhoto) {
                this.userPhoto = userPhoto;
            }
        }
    }
}
