/*
 * Holds a set of listing rows: Data wraps a List of List1, and each row has eight String fields
 * for id, name, photo, price, area and type names, star and distance. The class only stores
 * values, so nothing converts price, star or distance to numbers. Lists are returned by reference
 * rather than copied.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class OrderListEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until setList is called; callers need to treat null and empty separately.
         */
        private List<List1> list;

        public List<List1> getList() {
            return list;
        }

        public void setList(List<List1> list) {
            this.list = list;
        }

        public static class List1 {
            private String id;
            private String name;
            private String photo;
            /**
             * Kept as a String exactly as set.
             */
            private String price;
            private String areaName;
            private String typeName;
            private String star;
            /**
             * Text like every other field here, so ordering rows by distance needs each value
             * parsed. Sorted as Strings, "9" would come after "10".
             */
            private String distance;

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
