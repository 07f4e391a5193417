/*
 * Holds one detailed person record, reached as getData().getTeacherDetail(). It has ten String
 * fields covering identity, photo, gender, a type name and its parentTypeName, experienceAge,
 * description and two counts. It carries SearchSubjectEntity.Data's fields plus parentTypeName,
 * description, studentNum and courseCount, but the types are unrelated. One cannot be passed as
 * the other, and copying between them goes field by field. Nothing is derived or checked, and
 * every field starts null.
 */
package com.telnoro.children.reponse;

public class TeacherDetails extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until set, so a reader has to check it before reaching the detail fields.
         */
        private TeacherDetail teacherDetail;

        public TeacherDetail getTeacherDetail() {
            return teacherDetail;
        }

        public void setTeacherDetail(TeacherDetail teacherDetail) {
            this.teacherDetail = teacherDetail;
        }

        public static class TeacherDetail {
            private String id;
            private String name;
            private String photo;
            private String gender;
            private String typeName;
            /**
             * Stored separately from typeName; the class does not link the two or check that one
             * is set when the other is.
             */
            private String parentTypeName;
            private String experienceAge;
            /**
             * Free text, returned exactly as set, including null.
             */
            private String description;
            /**
             * studentNum and courseCount are text, so adding "3" and "4" with + gives "34"; parse
             * them before arithmetic.
             */
            private String studentNum;
            private String courseCount;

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

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getParentTypeName() {
                return parentTypeName;
            }

            public void setParentTypeName(String parentTypeName) {
                this.parentTypeName = parentTypeName;
            }

            public String getExperienceAge() {
                return experienceAge;
            }

            public void setExperienceAge(String experienceAge) {
                this.experienceAge = experienceAge;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getStudentNum() {
                return studentNum;
            }

            public void setStudentNum(String studentNum) {
                this.studentNum = studentNum;
            }

            public String getCourseCount() {
                return courseCount;
            }

            public void setCourseCount(String courseCount) {
                this.courseCount = courseCount;
            }
        }
    }
}
