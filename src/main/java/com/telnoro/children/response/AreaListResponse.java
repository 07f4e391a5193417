/*
 * Models a two-level list as plain mutable beans. The response holds a list of DataBean entries,
 * and each entry holds an int id, a name and its own list of StreetsBean entries. Each StreetsBean
 * pairs a name with lng and lat strings. No value is checked or converted here: each getter
 * returns whatever its setter last stored, or null or 0 if that setter was never called.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class AreaListResponse extends BaseResponse {

    /**
     * Stays null until setData is called, and getData returns this same list reference, so changes
     * made through it show up in this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        /**
         * getStreets returns the stored reference as-is, so a null here means no list was set,
         * which differs from an empty list.
         */
        private List<StreetsBean> streets;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<StreetsBean> getStreets() {
            return streets;
        }

        public void setStreets(List<StreetsBean> streets) {
            this.streets = streets;
        }

        public static class StreetsBean {

            private String name;
            /**
             * lng and lat are strings, so callers must parse them before doing arithmetic, and
             * nothing here rejects a blank or malformed value.
             */
            private String lng;
            private String lat;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }
        }
    }
}
