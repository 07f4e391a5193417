/*
 * Holds a recommendation-list result as a tree of plain mutable objects. The outer object keeps
 * one Data, and Data groups a single Recommend, a single Advertisement and two row lists whose
 * elements share the List1 field set. Nothing is computed or checked: each getter returns the
 * stored reference and each setter replaces it. A list handed to a setter is therefore the same
 * object later returned, and changes made through either side are seen by both. Every field starts
 * null until set.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MdhGetRecommendList extends BaseEntity {
    /**
     * Null until setData is called, so a caller reading data.getList() must guard against this and
     * against the inner list being null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Recommend recommend;
        private Advertisement advertisement;
        /**
         * Rows typed as List1. recommendList below holds rows of the subclass, and the two lists
         * are independent, so filling one leaves the other unchanged.
         */
        private List<List1> list;
        /**
         * Declared as List<RecommendList>, not List<List1>. Java generics are invariant, so this
         * list cannot be passed where a List<List1> is expected, even though each element is a
         * List1.
         */
        private List<RecommendList> recommendList;

        public Recommend getRecommend() {
            return recommend;
        }

        public void setRecommend(Recommend recommend) {
            this.recommend = recommend;
        }

        public Advertisement getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(Advertisement advertisement) {
            this.advertisement = advertisement;
        }

        public List<List1> getList() {
            return list;
        }

        public void setList(List<List1> list) {
            this.list = list;
        }

        public List<RecommendList> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<RecommendList> recommendList) {
            this.recommendList = recommendList;
        }

        /**
         * Wraps one String field, so reading it takes data.getRecommend().getRiches() with a null
         * check on getRecommend() first.
         */
        public static class Recommend {
            private String riches;

            public String getRiches() {
                return riches;
            }

            public void setRiches(String riches) {
                this.riches = riches;
            }
        }

        /**
         * One advertisement entry with four String fields; url and photo are held as given, with
         * no format check.
         */
        public static class Advertisement {
            private String id;
            private String title;
            private String photo;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Row type shared by list and, through RecommendList, by recommendList. All eight fields
         * are Strings, including commentsNum and views, so any counting or sorting on them needs
         * the caller to parse the text first. For example, as Strings "12" sorts after "100"
         * because '2' is greater than '0'.
         */
        public static class List1 {
            private String id;
            private String title;
            private String photo;
            private String summary;
            private String riches;
            private String commentsNum;
            private String views;
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getRiches() {
                return riches;
            }

            public void setRiches(String riches) {
                this.riches = riches;
            }

            public String getCommentsNum() {
                return commentsNum;
            }

            public void setCommentsNum(String commentsNum) {
                this.commentsNum = commentsNum;
            }

            public String getViews() {
                return views;
            }

            public void setViews(String views) {
                this.views = views;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }

        /** A recommended article: the same fields as a row of list. */
        public static class RecommendList extends List1 {
        }
    }
}
