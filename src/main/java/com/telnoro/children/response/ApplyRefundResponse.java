/*
 * Holds refund-application details: one DataBean with courseName, orgName, a refundMoney amount
 * and a list of RefundReasonListBean entries, each an int id with its text. Values pass through
 * unchanged.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ApplyRefundResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String courseName;
        private String orgName;
        /**
         * A primitive double, so it reads 0.0 when never set rather than null, and callers cannot
         * tell a missing amount from zero. Formatting for display is left to the caller.
         */
        private double refundMoney;
        /**
         * Null until set. The getter returns the same list, so additions made through it change
         * this object.
         */
        private List<RefundReasonListBean> refundReasonList;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public double getRefundMoney() {
            return refundMoney;
        }

        public void setRefundMoney(double refundMoney) {
            this.refundMoney = refundMoney;
        }

        public List<RefundReasonListBean> getRefundReasonList() {
            return refundReasonList;
        }

        public void setRefundReasonList(List<RefundReasonListBean> refundReasonList) {
            this.refundReasonList = refundReasonList;
        }

        public static class RefundReasonListBean {

            /**
             * A primitive int that is 0 when never set, unlike the String field beside it, which
             * stays null.
             */
            private int id;
            private String refundReason;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRefundReason() {
                return refundReason;
            }

            public void setRefundReason(String refundReason) {
                this.refundReason = refundReason;
            }
        }
    }
}
