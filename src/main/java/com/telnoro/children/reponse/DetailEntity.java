/*
 * Wraps a reply envelope around a data object holding one news entry. Only that entry's comment
 * count is modelled.
 */
package com.telnoro.children.reponse;

public class DetailEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private News news;

        public News getNews() {
            return news;
        }

        public void setNews(News news) {
            this.news = news;
        }

        public static class News {
            /**
             * The count is kept as a String, so any arithmetic on it needs parsing first.
             */
            private String commentsNum;

            public String getCommentsNum() {
                return commentsNum;
            }

            public void setCommentsNum(String commentsNum) {
                this.commentsNum = commentsNum;
            }
        }
    }
}
