/*
 * Carries one page of comment records in data, on top of what BaseResponse holds: DataBean pairs a
 * page number with a list of ListBean rows, and each row adds targetId and targetName to the
 * fields that NewsCommentListResponse rows also carry. The getters and setters store and return
 * references as given, so nothing is copied, checked or defaulted beyond Java's own field
 * defaults.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class MyNewsCommentResponse extends BaseResponse {

    /**
     * Stays null until setData is called, so callers must check it before reading the page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive int, so a response that never sets it reads as 0 rather than null.
         */
        private int pageNum;
        /**
         * getList hands back this same list object, so changes made through it show up in the
         * bean.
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
            private int targetId;
            private String targetName;
            private String content;
            private String userNickName;
            private String userPhoto;
            private String createTime;
            /**
             * Defaults to false when never set, so a missing flag reads the same as an explicit
             * false.
             */
            private boolean isBelongMe;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTargetId() {
                return targetId;
            }

            public void setTargetId(int targetId) {
                this.targetId = targetId;
            }

            public String getTargetName() {
                return targetName;
            }

            public void setTargetName(String targetName) {
                this.targetName = targetName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public void setUserPhoto(String userPhoto) {
                this.userPhoto = userPhoto;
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
