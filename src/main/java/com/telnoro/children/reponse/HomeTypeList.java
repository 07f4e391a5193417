/*
 * Holds a reply whose data is a list of type entries, each with an id, a photo and a name. The
 * list is null until set and is stored without copying.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class HomeTypeList extends BaseEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Has the same three fields in the same order as banner entries, but with name in place of
     * title.
     */
    public static class Data {
        private String id;
        private String photo;
        private String name;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
