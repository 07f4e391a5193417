/*
 * Holds the result of saving an order: one Data with an id and an orderSn, both Strings kept
 * exactly as set, each null until its setter runs.
 */
package com.telnoro.children.reponse;

public class MdhSaveOrder extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String orderSn;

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
    }
}
