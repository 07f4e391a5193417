/*
 * Holds a DataBean under BaseResponse with nickname, photo and an int gender, each read and
 * written through a plain getter and setter.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class ModifyUserInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String nickname;
        private String photo;
        /**
         * A plain int with no range check; its values are not interpreted in this class, and it is
         * 0 when never set.
         */
        private int gender;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }
}
