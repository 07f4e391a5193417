/*
 * Holds a two-level tree under BaseResponse: data is a List of DataBean directly, not a wrapper
 * object. Each DataBean has an id, name, icon and a list of GrowthTypeDTOSBean children with their
 * own id and name. Callers walk the outer list, then each inner list, and must check both for
 * null.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class GrowthNewsTypeListResponse extends BaseResponse {

    /**
     * A list rather than a single DataBean, so getData().get(0) reaches the first entry, and null
     * means nothing was set.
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
        private String icon;
        /**
         * Null until setGrowthTypeDTOS runs; the getter returns the stored list itself.
         */
        private List<GrowthTypeDTOSBean> growthTypeDTOS;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<GrowthTypeDTOSBean> getGrowthTypeDTOS() {
            return growthTypeDTOS;
        }

        public void setGrowthTypeDTOS(List<GrowthTypeDTOSBean> growthTypeDTOS) {
            this.growthTypeDTOS = growthTypeDTOS;
        }

        public static class GrowthTypeDTOSBean {

            private int id;
            private String name;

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
        }
    }
}
