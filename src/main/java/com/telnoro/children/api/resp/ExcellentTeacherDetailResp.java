/*
 * Holds one teacher's profile as a DataBean: identity, photo, title, description, a follow flag,
 * two follow counts and a list of label strings. Every value is set and read through plain
 * accessors, and no field is derived from another.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ExcellentTeacherDetailResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int teacherUserId;
        /**
         * isAttention and the two counts are separate fields; changing isAttention through its
         * setter does not adjust attentionNum or beAttentionNum, so a count stays as sent unless
         * it is set too.
         */
        private int isAttention;
        private String teacherName;
        private String teacherPhoto;
        private String teacherTitle;
        private String desc;
        /**
         * attentionNum and beAttentionNum are distinct counts held as sent; an unset one reads 0.
         */
        private int attentionNum;
        private int beAttentionNum;
        /**
         * labelList is stored and returned by reference and is null when absent; an empty list and
         * a missing one are different cases for a caller that checks only for null.
         */
        private List<String> labelList;

        public int getTeacherUserId() {
            return teacherUserId;
        }

        public void setTeacherUserId(int teacherUserId) {
            this.teacherUserId = teacherUserId;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherPhoto() {
            return teacherPhoto;
        }

        public void setTeacherPhoto(String teacherPhoto) {
            this.teacherPhoto = teacherPhoto;
        }

        public String getTeacherTitle() {
            return teacherTitle;
        }

        public void setTeacherTitle(String teacherTitle) {
            this.teacherTitle = teacherTitle;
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

        public List<String> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }
    }
}
