/*
 * Holds a reply whose data is a flat list of recommended course items. Each item carries identity,
 * display text, type, status, rating, price, contact and flag values. Every field is a String
 * stored as given, so flags, ratings and prices need parsing or text comparison by callers. The
 * list and any field stay null if never set.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class HomeRecommendList extends BaseEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One recommended item. It is a flat record with no nested objects.
     */
    public static class Data {
        private String id;
        private String photo;
        private String name;
        private String areaName;
        private String typeName;
        /**
         * The typeid and typeName fields are separate strings. Setting one leaves the other
         * unchanged.
         */
        private String typeid;
        /**
         * Kept as text, so callers compare its string value.
         */
        private String status;
        private String star;
        private String sketch;
        /**
         * A String, so it must be parsed before any calculation.
         */
        private String price;
        /**
         * The mechanismPhone and mechanismId fields are stored per item with no link to other
         * objects.
         */
        private String mechanismPhone;
        private String mechanismId;
        private String courseType;
        /**
         * A String rather than a boolean, so its meaning depends on the text compared against.
         */
        private String collection;
        private String characteristic;
        /**
         * Also a String flag, stored and returned as is.
         */
        private String buy;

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

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getSketch() {
            return sketch;
        }

        public void setSketch(String sketch) {
            this.sketch = sketch;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMechanismPhone() {
            return mechanismPhone;
        }

        public void setMechanismPhone(String mechanismPhone) {
            this.mechanismPhone = mechanismPhone;
        }

        public String getMechanismId() {
            return mechanismId;
        }

        public void setMechanismId(String mechanismId) {
            this.mechanismId = mechanismId;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        public String getBuy() {
            return buy;
        }

        public void setBuy(String buy) {
            this.buy = buy;
        }
    }
}
