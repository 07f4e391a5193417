/*
 * Holds one DataBean under BaseResponse with id, answer, photo, nickname and createTime. Its
 * fields match DoubtsAnswerResponse.ListBean, except that it has no isBelongMe flag and the class
 * is not Serializable.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class MyAnswerResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when never set.
         */
        private int id;
        private String answer;
        private String photo;
        private String nickname;
        /**
         * Kept as the raw String received; nothing here parses or validates it.
         */
        private String createTime;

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
    }
}
