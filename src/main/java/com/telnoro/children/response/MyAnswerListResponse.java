/*
 * Holds one page under BaseResponse: a DataBean with pageNum and a list of ListBean rows. Each row
 * pairs its own id with a doubtsId, plus questions and answer strings. The two ids are independent
 * ints, so a row carries both keys at once.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class MyAnswerListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int pageNum;
        /**
         * Null until setList runs, and returned without copying.
         */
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
            /**
             * Separate from id above; both default to 0, so a 0 here may only mean the value was
             * never set.
             */
            private int doubtsId;
            private String questions;
            private String answer;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getDoubtsId() {
                return doubtsId;
            }

            public void setDoubtsId(int doubtsId) {
                this.doubtsId = doubtsId;
            }

            public String getQuestions() {
                return questions;
            }

            public void setQuestions(String questions) {
                this.questions = questions;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }
}
