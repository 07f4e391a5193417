/*
 * Holds one page of posts: a page number and a list of entries, each with an id, author name and
 * image, text, creation time, comment and like counters, a viewer flag and a list of attached
 * resources. Entry fields mirror the single-post detail response, except that the detail adds a
 * visit counter and liker images while entries here add an id.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class XkaSocialListResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * No total count comes with the page, unlike the comment page response.
         */
        private int pageNum;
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
            /**
             * The only field that tells posts apart; the detail response carries no id of its own.
             */
            private int id;
            private String name;
            private String photo;
            private String content;
            private String createTime;
            /**
             * Counters are ints, so an unset value and a real zero both read as 0.
             */
            private int commentNum;
            private int likeNum;
            /**
             * Int flag with no meaning set here.
             */
            private int isLike;
            /**
             * Null until set; each entry wraps one resource string.
             */
            private List<ResourceListBean> resourceList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            /**
             * A separate type from the nested class of the same name in the detail response, so
             * the two are not interchangeable even though their shape matches.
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
        }
    }
}
