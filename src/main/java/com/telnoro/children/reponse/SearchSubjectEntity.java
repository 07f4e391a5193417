/*
 * Holds a flat list of person records in which data itself is a List<Data>, not wrapped in another
 * object. Each Data has six String fields for id, name, photo, gender, type name and
 * experienceAge, stored as set and returned as the same references.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class SearchSubjectEntity extends BaseEntity {
    /**
     * Null until setData. The getter returns this same list, so a caller who changes it also
     * changes this object.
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
        private String name;
        private String photo;
        private String gender;
        private String typeName;
        /**
         * Text; nothing converts it to a number.
         */
        private String experienceAge;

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

        public String getExperienceAge() {
            return experienceAge;
        }

        public void setExperienceAge(String experienceAge) {
            this.experienceAge = experienceAge;
        }
    }
}
