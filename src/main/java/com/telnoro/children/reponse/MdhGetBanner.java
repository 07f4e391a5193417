/*
 * Holds banner entries as a list placed directly in data, with no Data wrapper in between; each
 * entry is an id, photo, title and url stored as text.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MdhGetBanner extends BaseEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String photo;
        private String title;
        /**
         * Read back exactly as stored; nothing here checks that it is well formed or non-null.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
