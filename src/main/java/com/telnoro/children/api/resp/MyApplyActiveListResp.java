/*
 * Response holding one page of records. The data field points to a DataBean with a page number and
 * a list of ListBean rows, and each row pairs personal attributes with the fields of a linked
 * annunciate record. Every accessor only assigns or returns its field, so values come back exactly
 * as they were set.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class MyApplyActiveListResp extends BaseResponse {
    /**
     * Null until setData runs, so callers must check it before reaching getData().getList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive, so an unset page number reads as 0 rather than null; nothing here compares
         * it with the list.
         */
        private int pageNum;
        /**
         * The list reference is kept as given, so adding to or clearing the returned list changes
         * this bean's contents.
         */
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested class, so rows can be created without any outer DataBean instance.
         */
        public static class ListBean {
            private int id;
            private String name;
            /**
             * Stored as a bare int; the class gives particular values no meaning and never
             * validates them.
             */
            private int gender;
            private int height;
            private int weight;
            private String cityName;
            /**
             * The annunciate fields are set apart from the row's own id, so annunciateId and id
             * can hold unrelated values.
             */
            private int annunciateId;
            private String annunciateName;
            private String annunciateType;
            private int annunciateStatus;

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

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public int getAnnunciateId() {
                return annunciateId;
            }

            public void setAnnunciateId(int annunciateId) {
                this.annunciateId = annunciateId;
            }

            public String getAnnunciateName() {
                return annunciateName;
            }

            public void setAnnunciateName(String annunciateName) {
                this.annunciateName = annunciateName;
            }

            public String getAnnunciateType() {
                return annunciateType;
            }

            public void setAnnunciateType(String annunciateType) {
                this.annunciateType = annunciateType;
            }

            public int getAnnunciateStatus() {
                return annunciateStatus;
            }

            public void setAnnunciateStatus(int annunciateStatus) {
                this.annunciateStatus = annunciateStatus;
            }
        }
    }
}
