/*
 * Carries one refund's details inside data: the fee and the start time as text and the state as an
 * int, each set and read through plain accessors.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class RefundDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String refundFee;
        private String refundBeginTime;
        /**
         * refundState is 0 until set, so an absent value reads the same as a state of 0.
         */
        private int refundState;

        public String getRefundFee() {
            return refundFee;
        }

        public void setRefundFee(String refundFee) {
            this.refundFee = refundFee;
        }

        public String getRefundBeginTime() {
            return refundBeginTime;
        }

        public void setRefundBeginTime(String refundBeginTime) {
            this.refundBeginTime = refundBeginTime;
        }

        public int getRefundState() {
            return refundState;
        }

        public void setRefundState(int refundState) {
            this.refundState = refundState;
        }
    }
}
