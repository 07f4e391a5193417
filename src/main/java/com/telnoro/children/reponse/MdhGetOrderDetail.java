/*
 * Holds one order inside Data as a single MdhOrder, which carries the order's text fields and its
 * own list of class entries. Values pass through plain get and set pairs; counts, price, time and
 * status are all strings, so nothing here computes a ratio or checks state. The path to a class
 * entry is getData().getMdhOrder().getMdhClassDtoList(), and each step may be null.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MdhGetOrderDetail extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Only one order per response; null until setMdhOrder runs.
         */
        private MdhOrder mdhOrder;

        public MdhOrder getMdhOrder() {
            return mdhOrder;
        }

        public void setMdhOrder(MdhOrder mdhOrder) {
            this.mdhOrder = mdhOrder;
        }

        public static class MdhOrder {
            private String id;
            private String name;
            private String photo;
            /**
             * Text, so totals across orders need parsing before adding.
             */
            private String price;
            /**
             * classCount and classTotal are both text and not tied to each other here; a ratio
             * such as 3 of 10 needs both parsed, and nothing here keeps classCount at or below
             * classTotal.
             */
            private String classCount;
            private String classTotal;
            private String openClassTime;
            /**
             * A free string; no set of allowed order states is defined or checked here.
             */
            private String status;
            /**
             * Its length is not linked to classCount or classTotal by this code.
             */
            private List<MdhClassDtoList> mdhClassDtoList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getClassCount() {
                return classCount;
            }

            public void setClassCount(String classCount) {
                this.classCount = classCount;
            }

            public String getClassTotal() {
                return classTotal;
            }

            public void setClassTotal(String classTotal) {
                this.classTotal = classTotal;
            }

            public String getOpenClassTime() {
                return openClassTime;
            }

            public void setOpenClassTime(String openClassTime) {
                this.openClassTime = openClassTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<MdhClassDtoList> getMdhClassDtoList() {
                return mdhClassDtoList;
            }

            public void setMdhClassDtoList(List<MdhClassDtoList> mdhClassDtoList) {
                this.mdhClassDtoList = mdhClassDtoList;
            }

            /**
             * One class entry of an order, holding only id, title and createTime. It has the same
             * simple name as the nested class in MdhGetCourseDetail but fewer fields and is a
             * separate type, so code using both must qualify each by its outer class.
             */
            public static class MdhClassDtoList {
                private String id;
                private String title;
                private String createTime;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
