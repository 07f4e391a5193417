/*
 * Holds one item's detail in data: a DataBean with title, riches, view, support and comment
 * counts, a creation time, an isSupport flag and three share strings. Each field is a plain value
 * set and read through its own accessor pair, and none is computed from another.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class NewsDetailResponse extends BaseResponse {

    /**
     * Null until setData runs; a reader that skips the check gets a NullPointerException on the
     * first DataBean getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String riches;
        /**
         * views, supportNum and commentNum are primitive ints, so any count left unset reads as 0,
         * the same as a real zero.
         */
        private int views;
        private String createTime;
        private int supportNum;
        private int commentNum;
        /**
         * Read through isIsSupport and written through setIsSupport; false when never set.
         */
        private boolean isSupport;
        /**
         * The three share strings are independent fields; setting one leaves the other two null
         * until they are set as well.
         */
        private String shareUrl;
        private String shareSketch;
        private String shareImgUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRiches() {
            return riches;
        }

        public void setRiches(String riches) {
            this.riches = riches;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(int supportNum) {
            this.supportNum = supportNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public boolean isIsSupport() {
            return isSupport;
        }

        public void setIsSupport(boolean isSupport) {
            this.isSupport = isSupport;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareSketch() {
            return shareSketch;
        }

        public void setShareSketch(String shareSketch) {
            this.shareSketch = shareSketch;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }
    }
}
