/*
 * Holds the result of creating a course order: Data carries outTradeNo, productId and totalFee as
 * Strings, set and read without conversion.
 */
package com.telnoro.children.reponse;

public class SaveCourseOrder extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String outTradeNo;
        private String productId;
        /**
         * A String, so any sum or comparison needs parsing by the caller; the class does not check
         * its format.
         */
        private String totalFee;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }
    }
}
