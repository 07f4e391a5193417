/*
 * Response holding one child's archive, nested as data.childrenArchives. The code, result and
 * massage status fields come from BaseEntity. Nothing here sets defaults, so any object or field
 * the response lacks reads back as null.
 */
package com.telnoro.children.reponse;

public class ChilsInfoEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The only content of data, reached as getData().getChildrenArchives(); either step can be
         * null.
         */
        private ChildrenArchives childrenArchives;

        public ChildrenArchives getChildrenArchives() {
            return childrenArchives;
        }

        public void setChildrenArchives(ChildrenArchives childrenArchives) {
            this.childrenArchives = childrenArchives;
        }

        public static class ChildrenArchives {
            /**
             * All five values, gender and birthday included, are kept as the raw strings received,
             * with no parsing or checks.
             */
            private String name;
            private String gender;
            private String relationship;
            private String photo;
            private String birthday;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getRelationship() {
                return relationship;
            }

            public void setRelationship(String relationship) {
                this.relationship = relationship;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }
        }
    }
}
