/*
 * Holds a reply whose data is a list of comment records. Each record carries the commenter's ids
 * and name, a photo, a star value, the text and a creation time. Unlike most sibling replies the
 * list sits directly under data with no wrapper object. Every value is stored as a String with no
 * parsing.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class DetailsGetCommentByCourseId extends BaseEntity {
    /**
     * Null until set. An empty list and a null list are distinct states the caller must handle.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String userid;
        private String userName;
        private String photo;
        /**
         * The rating is kept as a String, so it must be parsed before it can be shown as a number
         * of stars.
         */
        private String star;
        private String content;
        /**
         * Stored as received, with no date parsing.
         */
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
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
    }
}
