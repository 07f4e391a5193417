/*
 * Holds a DataBean under BaseResponse with four int counters: orderNum, questionNum, answerNum and
 * annunciateNum, each read and written through a plain getter and setter.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class MyInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All four counters default to 0 when never set and accept any int, including negatives,
         * because the setters do no checks.
         */
        private int orderNum;
        private int questionNum;
        private int answerNum;
        private int annunciateNum;

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public int getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(int answerNum) {
            this.answerNum = answerNum;
        }

        public int getAnnunciateNum() {
            return annunciateNum;
        }

        public void setAnnunciateNum(int annunciateNum) {
            this.annunciateNum = annunciateNum;
        }
    }
}
