/*
 * Carries one page of entries as plain beans. data holds a pageNum and a list of ListBean items.
 * Each item holds an id, name, typeName, count, quantity, price, schoolAge and a list of
 * PhotosBean path strings. No value is validated or converted: every getter returns what its
 * setter stored, or the Java default when that setter was never called.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class CollectCourseListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * pageNum is a primitive int, so a page that was never set reads as 0, and that cannot be
         * told apart from a real page 0.
         */
        private int pageNum;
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

        public static class ListBean {

            private int id;
            private String name;
            private String typeName;
            /**
             * count is a primitive int and defaults to 0. quantity below is an Integer and stays
             * null when never set, so code like int q = getQuantity() throws NullPointerException
             * when it is unboxed.
             */
            private int count;
            private Integer quantity;
            /**
             * price is a double here, while CourseListResponse keeps its list price as a String.
             * Double arithmetic can show binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double price;
            private String schoolAge;
            /**
             * getPhotos hands back this exact list, so a caller that adds to it changes this
             * item's photos.
             */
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

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public Integer getQuantity() {
                return quantity;
            }

            public void setQuantity(Integer quantity) {
                this.quantity = quantity;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getSchoolAge() {
                return schoolAge;
            }

            public void setSchoolAge(String schoolAge) {
                this.schoolAge = schoolAge;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * Holds a single path string per photo, with no other fields.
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
