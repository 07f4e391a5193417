/*
 * Holds an order serial with creation and system times as strings in data; it mirrors
 * OrderPayPageResponse field for field, yet the two classes are unrelated types.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class OrderSaveResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, like the two time strings, so readers must handle a missing serial.
         */
        private String orderSn;
        private String createTime;
        private String systemTime;

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }
    }
}
