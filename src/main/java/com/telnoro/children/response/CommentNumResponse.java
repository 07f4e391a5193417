/*
 * Wraps BaseResponse with a data object that holds three comment counters. Callers read the counts
 * through getData(). That call returns null when the response carries no data, so callers must
 * check it before reading a count.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class CommentNumResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Three int counters, each 0 unless set, so a missing count reads as 0 rather than null.
     */
    public static class DataBean {

        private int commentNumTotal;
        private int commentPhotoNum;
        private int commentConsumeNum;

        public int getCommentNumTotal() {
            return commentNumTotal;
        }

        public void setCommentNumTotal(int commentNumTotal) {
            this.commentNumTotal = commentNumTotal;
        }

        public int getCommentPhotoNum() {
            return commentPhotoNum;
        }

        public void setCommentPhotoNum(int commentPhotoNum) {
            this.commentPhotoNum = commentPhotoNum;
        }

        public int getCommentConsumeNum() {
            return commentConsumeNum;
        }

        public void setCommentConsumeNum(int commentConsumeNum) {
            this.commentConsumeNum = commentConsumeNum;
        }
    }
}
