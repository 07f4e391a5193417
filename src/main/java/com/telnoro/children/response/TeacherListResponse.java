/*
 * Holds a list of teacher summaries inside data: id, photo, nickname, types, collection count,
 * experience, teaching idea and a collected flag. Unlike RecommendListResponse.DataBean, it
 * carries no page number or total, so paging cannot be read from this response.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class TeacherListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, so an unset list and an empty one are different cases for callers.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int id;
            private String photo;
            private String nickName;
            private String types;
            /**
             * Named collectNumber here, while TeacherDetailResponse uses collectionNum for its
             * counter, so code that moves values between the two beans must map the names.
             */
            private int collectNumber;
            private String experience;
            private String teachingIdea;
            /**
             * Field isCollect is reached through isIsCollect and setIsCollect. Under JavaBeans
             * naming that pair maps to the property isCollect, which matches the field, so
             * renaming the accessors changes what bean-based tools see.
             */
            private boolean isCollect;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getTypes() {
                return types;
            }

            public void setTypes(String types) {
                this.types = types;
            }

            public int getCollectNumber() {
                return collectNumber;
            }

            public void setCollectNumber(int collectNumber) {
                this.collectNumber = collectNumber;
            }

            public String getExperience() {
                return experience;
            }

            public void setExperience(String experience) {
                this.experience = experience;
            }

            public String getTeachingIdea() {
                return teachingIdea;
            }

            public void setTeachingIdea(String teachingIdea) {
                this.teachingIdea = teachingIdea;
            }

            public boolean isIsCollect() {
                return isCollect;
            }

            public void setIsCollect(boolean isCollect) {
                this.isCollect = isCollect;
            }
        }
    }
}
