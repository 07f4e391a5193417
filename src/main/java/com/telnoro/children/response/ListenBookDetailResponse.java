/*
 * Holds one DataBean under BaseResponse with name, photo and linkAddress strings and an isCollect
 * flag; accessors read and write the fields directly.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class ListenBookDetailResponse extends BaseResponse {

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
        /**
         * Kept as a plain String with no parsing or format check, so any value passes through
         * unchanged.
         */
        private String linkAddress;
        /**
         * Defaults to false when never set; exposed as isIsCollect and setIsCollect.
         */
        private boolean isCollect;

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

        public String getLinkAddress() {
            return linkAddress;
        }

        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }

        public boolean isIsCollect() {
            return isCollect;
        }

        public void setIsCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }
    }
}
