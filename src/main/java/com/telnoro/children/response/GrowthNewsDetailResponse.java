/*
 * Wraps a single string field, riches, inside a DataBean under BaseResponse, with a plain getter
 * and setter at each level.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class GrowthNewsDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setRiches runs.
         */
        private String riches;

        public String getRiches() {
            return riches;
        }

        public void setRiches(String riches) {
            this.riches = riches;
        }
    }
}
