/*
 * Holds a single institution record under Data, reached as getData().getInstitution(). Institution
 * keeps String fields for identity, name, icon, a main photo, counts, description and address,
 * plus photoList for several images. All fields are plain references: getters hand back what was
 * stored and setters overwrite it. Nothing derives one field from another, and nothing is
 * validated.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class OrderEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Institution institution;

        public Institution getInstitution() {
            return institution;
        }

        public void setInstitution(Institution institution) {
            this.institution = institution;
        }

        public static class Institution {
            private String id;
            private String name;
            private String icon;
            /**
             * A single photo kept independently of photoList. The class does not require it to
             * appear in that list or keep the two in step.
             */
            private String photo;
            /**
             * The getter returns this same List object, so adding to the returned list changes the
             * institution's state. Null until set.
             */
            private List<String> photoList;
            /**
             * teacherNum and courseNum are Strings, so comparing them as numbers needs parsing
             * first; as text, "9" is greater than "10".
             */
            private String teacherNum;
            private String courseNum;
            private String description;
            private String address;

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

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public List<String> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<String> photoList) {
                this.photoList = photoList;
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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
