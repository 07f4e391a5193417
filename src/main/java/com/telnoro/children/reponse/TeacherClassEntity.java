/*
 * Holds a flat List<Data> of course-like rows, each with eight String fields for id, name, photo,
 * price, collection, area and type names, and star. Compared with SearchClassEntity's rows it adds
 * collection and drops the Data wrapper, so callers read getData().get(i) directly. Values are
 * stored and returned unchanged.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class TeacherClassEntity extends BaseEntity {
    /**
     * Null until set, and returned by reference.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String name;
        private String photo;
        /**
         * Price as text; parse it before any arithmetic.
         */
        private String price;
        /**
         * The class places no rule on its content; whatever text is set is returned.
         */
        private String collection;
        private String areaName;
        private String typeName;
        private String star;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }
    }
}
