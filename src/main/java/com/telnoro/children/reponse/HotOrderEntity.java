/*
 * Holds a reply whose data is a list of entries, each with identity, contact, rating, count and
 * description fields. Every field is a String set and returned as is. Counts and the star value
 * must be parsed before any arithmetic. The list, and any field, is null until set.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class HotOrderEntity extends BaseEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One list entry. It is a flat record of Strings with no nesting.
     */
    public static class Data {
        private String id;
        private String photo;
        private String name;
        private String typeName;
        private String star;
        /**
         * Stored apart from detailedAddress. The two are independent and neither is built from the
         * other.
         */
        private String address;
        private String telephone;
        /**
         * The teacherNum, studentNum and courseNum fields are Strings. Totals across entries
         * require parsing each value.
         */
        private String teacherNum;
        private String studentNum;
        /**
         * A second image string kept beside photo. The two are set separately.
         */
        private String icon;
        private String courseNum;
        /**
         * Free text, stored as given.
         */
        private String description;
        private String detailedAddress;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getTeacherNum() {
            return teacherNum;
        }

        public void setTeacherNum(String teacherNum) {
            this.teacherNum = teacherNum;
        }

        public String getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(String studentNum) {
            this.studentNum = studentNum;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }
    }
}
