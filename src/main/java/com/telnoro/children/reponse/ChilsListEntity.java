/*
 * Response listing children under data, each entry a flat Data record of twelve string fields; the
 * status fields come from BaseEntity. No field is parsed here. Ids, flags, times and the isDelete
 * marker all stay strings, so any comparison or conversion is left to the caller.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class ChilsListEntity extends BaseEntity {
    /**
     * A list rather than one object; it can be null or empty, and this class treats the two no
     * differently.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own without an enclosing ChilsListEntity.
     */
    public static class Data {
        private String birthday;
        private String flag;
        private String gender;
        /**
         * createTime and updateTime are kept as received, with no date parsing.
         */
        private String createTime;
        /**
         * Held as text, so a caller testing it compares strings, not booleans.
         */
        private String isDelete;
        private String realNameInfoId;
        private String name;
        private String photo;
        private String updateTime;
        /**
         * Separate from userId and realNameInfoId; all three are strings, and none is checked
         * here.
         */
        private String id;
        private String relationship;
        private String userId;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getRealNameInfoId() {
            return realNameInfoId;
        }

        public void setRealNameInfoId(String realNameInfoId) {
            this.realNameInfoId = realNameInfoId;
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

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
