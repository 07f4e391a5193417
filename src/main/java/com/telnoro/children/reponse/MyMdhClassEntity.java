/*
 * Holds a list of records under one extra level: the outer object keeps a Data, and Data keeps the
 * List1 rows. Reaching a row is therefore getData().getList().get(i), and each step may be null.
 * Each row has eight String fields for ids, name, photo, price, status and creation time. Getters
 * return stored references, and setters replace them without copying or checking.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MyMdhClassEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until setList runs. An empty list and a null one are different states, and readers
         * must expect both.
         */
        private List<List1> list;

        public List<List1> getList() {
            return list;
        }

        public void setList(List<List1> list) {
            this.list = list;
        }

        /**
         * Distinct from the List1 classes nested in other types here despite the shared simple
         * name. Code that uses more than one needs the enclosing names to tell them apart, e.g.
         * MyMdhClassEntity.Data.List1.
         */
        public static class List1 {
            private String id;
            private String orderSn;
            private String belongId;
            private String name;
            private String photo;
            private String price;
            private String status;
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public String getBelongId() {
                return belongId;
            }

            public void setBelongId(String belongId) {
                this.belongId = belongId;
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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
