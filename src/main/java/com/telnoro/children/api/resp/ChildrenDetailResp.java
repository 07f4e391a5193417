/*
 * Holds one child's profile as the data payload on top of the common BaseResponse fields; callers
 * read getData() and then the flat getters of DataBean.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class ChildrenDetailResp extends BaseResponse {
    /**
     * Stays null until setData is called; getData returns this same reference, not a copy.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * gender and relationship are plain ints, so an unset value reads 0 and cannot be told
         * apart from a sent 0.
         */
        private int gender;
        /**
         * birthday is kept as text; no date parsing happens here.
         */
        private String birthday;
        private String photo;
        private int relationship;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getRelationship() {
            return relationship;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }
    }
}
