/*
 * Holds a star id together with a list of id/label pairs, wrapped in a single DataBean on top of
 * the shared response fields.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class StarResourceResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One id for the whole object; the labels inside carry their own ids, so two kinds of id
         * live here.
         */
        private int starId;
        private List<LabelListBean> labelList;

        public int getStarId() {
            return starId;
        }

        public void setStarId(int starId) {
            this.starId = starId;
        }

        public List<LabelListBean> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<LabelListBean> labelList) {
            this.labelList = labelList;
        }

        public static class LabelListBean {
            /**
             * Label id and text are set separately; nothing checks for duplicate ids or labels.
             */
            private int id;
            private String label;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }
        }
    }
}
