/*
 * Holds one page of recommended items as a chain of plain beans: data holds a page number, a total
 * and a list of items, and each item carries names, a count, a price and a list of photo paths.
 * Every field is written and read only through its setter and getter, with no checks or
 * conversion. Unset strings and lists stay null and unset ints stay 0.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class RecommendListResponse extends BaseResponse {

    /**
     * Null until setData is called, so callers must check it before reading the page.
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
         * pageNum and total are stored as given; nothing here relates total to the size of list.
         */
        private int pageNum;
        private int total;
        /**
         * May be null as well as empty, and getList returns the same list reference that was set,
         * so changes made through it show up here.
         */
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int id;
            private String name;
            private String typeName;
            private String orgName;
            private int count;
            /**
             * Price is kept as text, so any arithmetic on it needs the caller to parse it first.
             */
            private String price;
            private List<PhotosBean> photos;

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

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * A nested type separate from the PhotosBean inside TeacherDetailResponse, even though
             * both hold only path.
             */
            public static class PhotosBean {

                private String path;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }
    }
}
