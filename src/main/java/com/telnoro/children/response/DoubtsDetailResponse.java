/*
 * Holds a single detail payload under BaseResponse: a DataBean with title and questions strings,
 * the isAnswer flag and a list of DoubtsResourcesBean items, each wrapping one photo string.
 * Getters return the stored references directly, and setters keep what they are given without
 * copying.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class DoubtsDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String questions;
        /**
         * Defaults to false when the payload never sets it; read through isIsAnswer.
         */
        private boolean isAnswer;
        /**
         * Null until setDoubtsResources runs, so a missing list and an empty one are distinct
         * states a caller must handle.
         */
        private List<DoubtsResourcesBean> doubtsResources;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQuestions() {
            return questions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public boolean isIsAnswer() {
            return isAnswer;
        }

        public void setIsAnswer(boolean isAnswer) {
            this.isAnswer = isAnswer;
        }

        public List<DoubtsResourcesBean> getDoubtsResources() {
            return doubtsResources;
        }

        public void setDoubtsResources(List<DoubtsResourcesBean> doubtsResources) {
            this.doubtsResources = doubtsResources;
        }

        public static class DoubtsResourcesBean {

            private String photo;

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
