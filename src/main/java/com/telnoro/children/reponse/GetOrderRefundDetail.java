/*
 * Models a refund detail reply, reached through getData().getResult(). The single result holds the
 * order id, a name and icon, the total and refund amounts, a state, a countdown, three timestamps
 * and two remark/reply pairs. Every value is a String stored as given, so amounts, countdown and
 * times need parsing before use. Any level may be null if the reply omitted it.
 */
package com.telnoro.children.reponse;

public class GetOrderRefundDetail extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * A wrapper level, matching GetClassListByOrderId, so the payload sits at data.result.
         */
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /**
         * One refund record. There is no list of records.
         */
        public static class Result {
            private String orderId;
            private String name;
            private String icon;
            /**
             * Both totalAmount and refundNum are Strings, so comparing or subtracting them means
             * parsing each first.
             */
            private String totalAmount;
            private String refundNum;
            private String state;
            /**
             * Stored as text. Any timer built from it has to parse this value itself.
             */
            private String countDown;
            /**
             * The createTime, examineTime and refundTime fields are independent strings. No
             * ordering between them is enforced.
             */
            private String createTime;
            private String examineTime;
            private String refundTime;
            /**
             * The fields come in two remark/reply pairs, one and two. Each of the four is set and
             * read on its own.
             */
            private String remarkOne;
            private String replyOne;
            private String remarkTwo;
            private String replyTwo;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getRefundNum() {
                return refundNum;
            }

            public void setRefundNum(String refundNum) {
                this.refundNum = refundNum;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getCountDown() {
                return countDown;
            }

            public void setCountDown(String countDown) {
                this.countDown = countDown;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getExamineTime() {
                return examineTime;
            }

            public void setExamineTime(String examineTime) {
                this.examineTime = examineTime;
            }

            public String getRefundTime() {
                return refundTime;
            }

            public void setRefundTime(String refundTime) {
                this.refundTime = refundTime;
            }

            public String getRemarkOne() {
                return remarkOne;
            }

            public void setRemarkOne(String remarkOne) {
                this.remarkOne = remarkOne;
            }

            public String getReplyOne() {
                return replyOne;
            }

            public void setReplyOne(String replyOne) {
                this.replyOne = replyOne;
            }

            public String getRemarkTwo() {
                return remarkTwo;
            }

            public void setRemarkTwo(String remarkTwo) {
                this.remarkTwo = remarkTwo;
            }

            public String getReplyTwo() {
                return replyTwo;
            }

            public void setReplyTwo(String replyTwo) {
                this.replyTwo = replyTwo;
            }
        }
    }
}
