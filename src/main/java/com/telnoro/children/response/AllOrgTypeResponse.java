/*
 * Holds a two-level grouping: data is a list of named DataBean groups, each owning a list of
 * SysOrgTypesBean entries with an id, name and photo. Reaching an entry takes
 * getData().get(i).getSysOrgTypes().get(j), and both lists may be null until set.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class AllOrgTypeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        /**
         * Returned by reference, so changes through the getter's result alter this group.
         */
        private List<SysOrgTypesBean> sysOrgTypes;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SysOrgTypesBean> getSysOrgTypes() {
            return sysOrgTypes;
        }

        public void setSysOrgTypes(List<SysOrgTypesBean> sysOrgTypes) {
            this.sysOrgTypes = sysOrgTypes;
        }

        public static class SysOrgTypesBean {

            /**
             * A primitive int, so it reads 0 when never set; an unset id and a real id of 0 cannot
             * be told apart.
             */
            private int id;
            private String name;
            private String photo;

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

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
