/*
 * Holds one teacher's detail record inside data: profile text, contact and address, collection and
 * score counters, coordinates, and a list of that teacher's courses with photo paths. Each nested
 * bean is a plain holder whose getters return what the setters stored; no value is checked,
 * converted or derived here. Strings and lists stay null and numbers stay 0 or 0.0 until set, so
 * callers must tell an absent value from a real zero themselves.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class TeacherDetailResponse extends BaseResponse {

    /**
     * Null until setData runs, and every read of the detail goes through it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The fields are independent; nothing here ties collectionNum to idCollect or totalScore to
     * scoreNumber.
     */
    public static class DataBean {

        private String nickName;
        private String photo;
        private String telephone;
        /**
         * types is a single String, not a list, so this bean does no splitting into separate
         * categories.
         */
        private String types;
        /**
         * Boolean property read through isIdCollect; it is false both when unset and when the
         * value is false.
         */
        private boolean idCollect;
        private int collectionNum;
        /**
         * totalScore and scoreNumber are separate ints. Any ratio a caller takes from them must
         * guard against a scoreNumber of 0, which is also the unset value. Int division also drops
         * the fraction: 9 over 2 gives 4.
         */
        private int totalScore;
        private int scoreNumber;
        private int experienceAge;
        private String principal;
        private String teachingIdea;
        private String experience;
        private String orgName;
        private String detailedAddress;
        /**
         * lat and lng are doubles that default to 0.0, so a missing location reads as the point
         * 0,0 rather than as absent.
         */
        private double lat;
        private double lng;
        /**
         * List of this teacher's courses; it may be null, and the getter hands back the stored
         * reference.
         */
        private List<CourseTeacherDTOListBean> courseTeacherDTOList;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public boolean isIdCollect() {
            return idCollect;
        }

        public void setIdCollect(boolean idCollect) {
            this.idCollect = idCollect;
        }

        public int getCollectionNum() {
            return collectionNum;
        }

        public void setCollectionNum(int collectionNum) {
            this.collectionNum = collectionNum;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public int getScoreNumber() {
            return scoreNumber;
        }

        public void setScoreNumber(int scoreNumber) {
            this.scoreNumber = scoreNumber;
        }

        public int getExperienceAge() {
            return experienceAge;
        }

        public void setExperienceAge(int experienceAge) {
            this.experienceAge = experienceAge;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getTeachingIdea() {
            return teachingIdea;
        }

        public void setTeachingIdea(String teachingIdea) {
            this.teachingIdea = teachingIdea;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public List<CourseTeacherDTOListBean> getCourseTeacherDTOList() {
            return courseTeacherDTOList;
        }

        public void setCourseTeacherDTOList(List<CourseTeacherDTOListBean> courseTeacherDTOList) {
            this.courseTeacherDTOList = courseTeacherDTOList;
        }

        /**
         * Has the same fields as RecommendListResponse.DataBean.ListBean without orgName, but it
         * is a distinct type, so its instances cannot be passed where that class is expected.
         */
        public static class CourseTeacherDTOListBean {

            private int id;
            private String name;
            private String typeName;
            private int count;
            /**
             * Price is kept as text here too, as in the recommend list.
             */
            private String price;
            private List<PhotosBean> photos;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * Its own PhotosBean type holding only path, distinct from the one in
             * RecommendListResponse.
             */
            public static class PhotosBean {

                private String path;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }
    }
}
