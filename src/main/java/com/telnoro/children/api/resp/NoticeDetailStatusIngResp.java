/*
 * Response holding one notice's details in a single DataBean made up only of strings. It covers
 * the name, photo, date, address, type name and description, plus a latitude and longitude pair.
 * It has no nested lists and no logic beyond plain accessors.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class NoticeDetailStatusIngResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String photo;
        private String beginDate;
        private String address;
        /**
         * Carries the type's display name as text with no id beside it, unlike
         * NoticeTypeListResp.DataBean, which pairs an id with a name.
         */
        private String typeName;
        private String description;
        /**
         * Coordinates are strings here and are set separately, so nothing keeps lat and lng
         * paired. Using them as numbers needs parsing, for example with Double.parseDouble, which
         * throws NullPointerException on null and NumberFormatException on text that is not a
         * number.
         */
        private String lat;
        private String lng;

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

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
