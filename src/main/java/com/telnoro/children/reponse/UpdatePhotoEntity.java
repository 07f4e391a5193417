/*
 * Holds the result of a photo upload as one Data with a single url String, stored as set and null
 * until assigned.
 */
package com.telnoro.children.reponse;

public class UpdatePhotoEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
