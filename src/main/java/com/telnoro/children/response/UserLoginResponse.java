/*
 * Holds a login result inside data: an authorization string and a user-info bean with phone,
 * nickname, photo, gender and login time. ThirdBindPhoneResponse and UserThirdLoginResponse extend
 * this class, so fields added or renamed here change their shape too.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class UserLoginResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * authorization is stored and returned exactly as given; nothing here checks or trims it.
         */
        private String authorization;
        private UserInfoBean userInfo;

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoBean {

            private String phone;
            private String nickname;
            private String photo;
            /**
             * gender is an int that defaults to 0 when unset, so an absent gender reads the same
             * as 0.
             */
            private int gender;
            /**
             * loginTime is kept as text, and any date handling is left to the caller.
             */
            private String loginTime;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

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

            public String getLoginTime() {
                return loginTime;
            }

            public void setLoginTime(String loginTime) {
                this.loginTime = loginTime;
            }
        }
    }
}
