/*
 * Carries one page of entries as plain beans. data holds a pageNum and a list of ListBean items.
 * Each item holds an id, photo, nickName, collectNumber, types, experienceAge and teachingIdea.
 * Getters return exactly what setters stored, and no field is validated or converted.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class CollectTeacherListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive int, so an unset page reads as 0.
         */
        private int pageNum;
        /**
         * Null until setList is called, and returned by getList without copying.
         */
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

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
            /**
             * collectNumber and experienceAge are primitive ints, so each reads 0 when never set
             * rather than null.
             */
            private int collectNumber;
            /**
             * types is a single String rather than a list, unlike label in CollectOrgListResponse,
             * so any parts it holds stay joined in one value.
             */
            private String types;
            private int experienceAge;
            private String teachingIdea;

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

            public int getCollectNumber() {
                return collectNumber;
            }

            public void setCollectNumber(int collectNumber) {
                this.collectNumber = collectNumber;
            }

            public String getTypes() {
                return types;
            }

            public void setTypes(String types) {
                this.types = types;
            }

            public int getExperienceAge() {
                return experienceAge;
            }

            public void setExperienceAge(int experienceAge) {
                this.experienceAge = experienceAge;
            }

            public String getTeachingIdea() {
                return teachingIdea;
            }

            public void setTeachingIdea(String teachingIdea) {
                this.teachingIdea = teachingIdea;
            }
        }
    }
}
