/*
 * Holds the result of registration as one Data with a userId and a userKey, both Strings stored as
 * set and null until assigned. No logic sits on top of the two fields.
 */
package com.telnoro.children.reponse;

public class RegEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String userId;
        private String userKey;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }
    }
}
