/*
 * Holds course search results: Data wraps courseList, a List of CourseList rows, each with seven
 * String fields for id, name, photo, price, area and type names, and star. It has the same fields
 * as OrderListEntity's rows minus distance, yet the types are unrelated, so a row of one cannot be
 * passed as the other. Getters return stored references, and setters replace them.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class SearchClassEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until setCourseList runs, so callers can tell an unset result from an empty one.
         */
        private List<CourseList> courseList;

        public List<CourseList> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseList> courseList) {
            this.courseList = courseList;
        }

        public static class CourseList {
            private String id;
            private String name;
            private String photo;
            private String price;
            private String areaName;
            private String typeName;
            /**
             * Stored as text, so rating comparisons need parsing first, and nothing limits the
             * value to a range.
             */
            private String star;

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
        }
    }
}
