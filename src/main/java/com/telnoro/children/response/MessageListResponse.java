/*
 * Holds one page under BaseResponse: a DataBean with pageNum and a list of ListBean rows, each
 * with doubtsId, answer, nickname, userPhoto and createTime. Rows have no id of their own, so
 * doubtsId is the only int key on a row, and nothing stops several rows from sharing it.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class MessageListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int pageNum;
        /**
         * Null until setList runs; getList returns the same reference.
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

            /**
             * Defaults to 0 when absent, which a reader cannot tell apart from an explicit 0.
             */
            private int doubtsId;
            private String answer;
            private String nickname;
            private String userPhoto;
            /**
             * Kept as a raw String; no parsing happens in this class.
             */
            private String createTime;

            public int getDoubtsId() {
                return doubtsId;
            }

            public void setDoubtsId(int doubtsId) {
                this.doubtsId = doubtsId;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
