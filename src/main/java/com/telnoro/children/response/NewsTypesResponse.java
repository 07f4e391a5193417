/*
 * Holds a two-level tree in data: each DataBean has an id, a name and a list of NewsTypeDTOSBean
 * children that carry only an id and a name. NewsTypeResponse holds a single level of the same
 * id-and-name shape.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class NewsTypesResponse extends BaseResponse {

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
         * Children go one level deep only, since NewsTypeDTOSBean has no list of its own; this
         * list is null until set.
         */
        private List<NewsTypeDTOSBean> newsTypeDTOS;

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

        public List<NewsTypeDTOSBean> getNewsTypeDTOS() {
            return newsTypeDTOS;
        }

        public void setNewsTypeDTOS(List<NewsTypeDTOSBean> newsTypeDTOS) {
            this.newsTypeDTOS = newsTypeDTOS;
        }

        public static class NewsTypeDTOSBean {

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
