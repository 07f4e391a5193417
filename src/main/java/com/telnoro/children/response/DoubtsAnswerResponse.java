/*
 * Extends BaseResponse with one data object. That object is a DataBean carrying pageNum, total and
 * a list of ListBean rows, and each row holds an id, several strings and the isBelongMe flag.
 * Every member is a plain field with a getter and setter that store and return the exact reference
 * given, so no list is copied on the way in or out. Both nested classes implement Serializable.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DoubtsAnswerResponse extends BaseResponse {

    /**
     * Stays null until setData is called, so readers must check it before calling
     * getData().getList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so every field type it holds must also be serializable for writing
     * an instance out to succeed.
     */
    public static class DataBean implements Serializable {

        /**
         * pageNum and total default to 0 when never set, and nothing ties total to list.size(),
         * since each is set independently.
         */
        private int pageNum;
        private int total;
        /**
         * Serializing a DataBean also serializes this list, so the List implementation and each
         * element must be serializable; ListBean is, and the field is null until setList runs.
         */
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int id;
            private String answer;
            private String photo;
            private String nickname;
            private String createTime;
            /**
             * Defaults to false when never set, and the accessors isIsBelongMe and setIsBelongMe
             * keep the field name as the bean property name.
             */
            private boolean isBelongMe;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public boolean isIsBelongMe() {
                return isBelongMe;
            }

            public void setIsBelongMe(boolean isBelongMe) {
                this.isBelongMe = isBelongMe;
            }
        }
    }
}
