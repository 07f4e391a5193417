/*
 * Response carrying one page of posts. DataBean holds a page number and a list of ListBean posts,
 * and each post nests a list of ResourceListBean wrappers that hold one resource string each.
 * Accessors pass references through unchanged.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class MySocialListResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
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
            private int id;
            /**
             * Text body of the post, kept as given, including null.
             */
            private String context;
            /**
             * Time is kept as an unparsed string with no format applied, so ordering or comparing
             * posts by it needs parsing first.
             */
            private String createTime;
            /**
             * Null if never set. Each element wraps one string in an object rather than the list
             * holding strings directly, so the first resource is read as
             * getResourceList().get(0).getResource().
             */
            private List<ResourceListBean> resourceList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public List<ResourceListBean> getResourceList() {
                return resourceList;
            }

            public void setResourceList(List<ResourceListBean> resourceList) {
                this.resourceList = resourceList;
            }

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
