/*
 * Holds order comments as List1 rows inside Data. Each row adds a star field to the id, nickname,
 * photo, content and createTime fields that the rows in MdhGetCommentList also have.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MdhGetOrderCommentList extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until setList runs; getData and then getList must both be null-checked before
         * iterating.
         */
        private List<List1> list;

        public List<List1> getList() {
            return list;
        }

        public void setList(List<List1> list) {
            this.list = list;
        }

        /**
         * A distinct class from MdhGetCommentList.List1, even though most fields match.
         */
        public static class List1 {
            private String id;
            private String nickname;
            private String photo;
            private String content;
            private String createTime;
            /**
             * Held as text with no range enforced; using it as a number needs parsing, so "4"
             * becomes 4, and parsing null or non-numeric text throws NumberFormatException.
             */
            private String star;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }
        }
    }
}
