/*
 * Holds search results for institutions: Data wraps educationList, whose rows carry ten String
 * fields. These cover identity, name, icon, address, type, star, teacher and course counts, and a
 * latitude and longitude. All values pass through unchanged and the class does no parsing, so any
 * distance or map work needs the caller to convert the coordinate strings. Lists are handed back
 * by reference, not copied.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class SearchOrderEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until set; readers must allow for both null and empty.
         */
        private List<EducationList> educationList;

        public List<EducationList> getEducationList() {
            return educationList;
        }

        public void setEducationList(List<EducationList> educationList) {
            this.educationList = educationList;
        }

        public static class EducationList {
            private String id;
            private String name;
            private String icon;
            private String address;
            private String typeName;
            private String star;
            /**
             * Counts held as text; as Strings, "5" compares above "12".
             */
            private String teacherNum;
            private String courseNum;
            /**
             * latitude and longitude are two separate Strings with nothing tying them together, so
             * one can be set while the other stays null. Code that uses them as a point should
             * check both. Converting with Double.parseDouble throws NumberFormatException on
             * non-numeric text and NullPointerException on null.
             */
            private String latitude;
            private String longitude;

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

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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

            public String getTeacherNum() {
                return teacherNum;
            }

            public void setTeacherNum(String teacherNum) {
                this.teacherNum = teacherNum;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }
    }
}
