/*
 * Describes one post in full: author name and image, text, creation time, three counters, an int
 * flag for the viewer, attached resources and the images of users who liked it. Data only flows in
 * through the setters of the single DataBean and out through its getters; nothing here computes or
 * checks values.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class SocialDetailResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String photo;
        private String content;
        private String createTime;
        /**
         * The counters are plain ints; a missing value reads as 0, which looks the same as a real
         * zero count.
         */
        private int commentNum;
        private int likeNum;
        private int visitNum;
        /**
         * Kept as an int, not a boolean, and this class gives its values no meaning, so callers
         * compare it against the values they expect.
         */
        private int isLike;
        /**
         * Null until set; each entry wraps a single resource string.
         */
        private List<ResourceListBean> resourceList;
        private List<LikeUserListBean> likeUserList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getVisitNum() {
            return visitNum;
        }

        public void setVisitNum(int visitNum) {
            this.visitNum = visitNum;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public List<ResourceListBean> getResourceList() {
            return resourceList;
        }

        public void setResourceList(List<ResourceListBean> resourceList) {
            this.resourceList = resourceList;
        }

        public List<LikeUserListBean> getLikeUserList() {
            return likeUserList;
        }

        public void setLikeUserList(List<LikeUserListBean> likeUserList) {
            this.likeUserList = likeUserList;
        }

        /**
         * One-field wrapper, so the list holds objects rather than bare strings.
         */
        public static class ResourceListBean {
            private String resource;

            public String getResource() {
                return resource;
            }

            public void setResource(String resource) {
                this.resource = resource;
            }
        }

        /**
         * Only the liker's image string is kept, so nothing here identifies which user liked the
         * post.
         */
        public static class LikeUserListBean {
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
