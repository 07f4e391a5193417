/*
 * Response whose payload is a list of result records under data, reached as getData().getResult();
 * the status fields come from BaseEntity. Each Result is a flat set of eight strings, price and
 * createTime included, left unparsed for the caller.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class CollEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Nested one level deeper than in ChilsListEntity, since the list sits in data.result;
         * either data or result can be null.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }

        public void setResult(List<Result> result) {
            this.result = result;
        }

        public static class Result {
            /**
             * id and belongId are two separate string values; neither is checked or converted
             * here.
             */
            private String id;
            private String belongId;
            private String name;
            private String title;
            private String photo;
            /**
             * A string, so arithmetic needs an explicit parse by the caller; for example, the text
             * 12.50 becomes a number only then.
             */
            private String price;
            private String address;
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBelongId() {
                return belongId;
            }

            public void setBelongId(String belongId) {
                this.belongId = belongId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
