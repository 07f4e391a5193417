/*
 * Response holding one profile summary in a single DataBean. It has a title and a description
 * string, two counts, and two values named like yes-or-no settings but held as ints rather than
 * booleans. Accessors only assign and return.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class PersonalHomepageResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String desc;
        /**
         * attentionNum and beAttentionNum are separate counters that default to 0; nothing here
         * keeps them in step.
         */
        private int attentionNum;
        private int beAttentionNum;
        /**
         * Held as an int, not a boolean, so callers compare the value themselves. The class
         * defines no constants and checks no range, and an unset value reads 0.
         */
        private int isTeacher;
        private int allowToApply;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getAttentionNum() {
            return attentionNum;
        }

        public void setAttentionNum(int attentionNum) {
            this.attentionNum = attentionNum;
        }

        public int getBeAttentionNum() {
            return beAttentionNum;
        }

        public void setBeAttentionNum(int beAttentionNum) {
            this.beAttentionNum = beAttentionNum;
        }

        public int getIsTeacher() {
            return isTeacher;
        }

        public void setIsTeacher(int isTeacher) {
            this.isTeacher = isTeacher;
        }

        public int getAllowToApply() {
            return allowToApply;
        }

        public void setAllowToApply(int allowToApply) {
            this.allowToApply = allowToApply;
        }
    }
}
