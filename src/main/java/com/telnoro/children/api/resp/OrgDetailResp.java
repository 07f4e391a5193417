/*
 * Response holding one organization's full profile in a single DataBean. It covers scalar details,
 * location, rating figures and share text, plus three nested lists of teacher, course and comment
 * entries, each a static nested type. Every accessor only assigns or returns its field, with no
 * derived values, copying or validation. Counts such as teacherNum are therefore kept exactly as
 * set and never recomputed from the lists. Primitive fields read 0 or false when unset, while the
 * boxed Float and Integer fields and every object field read null.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class OrgDetailResp extends BaseResponse {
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
         * Kept as text beside name; nothing here checks its format or uniqueness.
         */
        private String orgCode;
        /**
         * The getter is isIsCollect and the setter setIsCollect, so under JavaBeans naming the
         * property is isCollect, matching the field. Renaming either method changes that property
         * name.
         */
        private boolean isCollect;
        /**
         * Elements are boxed Integer values, so one may be null, and unboxing a null into an int
         * throws NullPointerException.
         */
        private List<Integer> typeIds;
        private String description;
        private String telephone;
        private String icon;
        /**
         * bannerList and label are plain string lists stored by reference. The getter returns the
         * same object, so changing it changes this bean.
         */
        private List<String> bannerList;
        private List<String> label;
        /**
         * Coordinates are primitive doubles here, so an unset position reads as 0.0, 0.0 and looks
         * the same as a real point at those values. NoticeDetailStatusIngResp stores its
         * coordinates as strings instead.
         */
        private double lat;
        private double lng;
        private String detailedAddress;
        private String areaName;
        /**
         * scoreNumber and totalScore are separate fields, and nothing here combines them. If a
         * caller divides totalScore by scoreNumber, as in 45.0 / 10 = 4.5, a scoreNumber of 0
         * gives Infinity, or NaN when totalScore is also 0. Double division does not throw.
         */
        private int scoreNumber;
        private double totalScore;
        private String businessHours;
        /**
         * Boxed Float, so it is null when unset, and auto-unboxing it into a float then throws
         * NullPointerException.
         */
        private Float scope;
        /**
         * classNumber and teacherNumber are boxed and nullable, while teacherNum and courseNum
         * below are primitive ints. teacherNumber and teacherNum are two independent fields, so
         * setting one leaves the other unchanged.
         */
        private Integer classNumber;
        private Integer teacherNumber;
        /**
         * Plain int counters that default to 0. They are not tied to the sizes of teacherList or
         * courseList and can differ from them.
         */
        private int teacherNum;
        private int courseNum;
        /**
         * The four share fields are independent strings; none is built from the others or from
         * name or icon.
         */
        private String shareUrl;
        private String shareTitle;
        private String shareSketch;
        private String shareImgUrl;
        /**
         * All three lists read null until set, so callers iterating them must check for null
         * first.
         */
        private List<TeacherListBean> teacherList;
        private List<CourseListBean> courseList;
        private List<CommentListBean> commentList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public boolean isIsCollect() {
            return isCollect;
        }

        public void setIsCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        public List<Integer> getTypeIds() {
            return typeIds;
        }

        public void setTypeIds(List<Integer> typeIds) {
            this.typeIds = typeIds;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<String> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<String> bannerList) {
            this.bannerList = bannerList;
        }

        public List<String> getLabel() {
            return label;
        }

        public void setLabel(List<String> label) {
            this.label = label;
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

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public int getScoreNumber() {
            return scoreNumber;
        }

        public void setScoreNumber(int scoreNumber) {
            this.scoreNumber = scoreNumber;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public void setBusinessHours(String businessHours) {
            this.businessHours = businessHours;
        }

        public Float getScope() {
            return scope;
        }

        public void setScope(Float scope) {
            this.scope = scope;
        }

        public Integer getClassNumber() {
            return classNumber;
        }

        public void setClassNumber(Integer classNumber) {
            this.classNumber = classNumber;
        }

        public Integer getTeacherNumber() {
            return teacherNumber;
        }

        public void setTeacherNumber(Integer teacherNumber) {
            this.teacherNumber = teacherNumber;
        }

        public int getTeacherNum() {
            return teacherNum;
        }

        public void setTeacherNum(int teacherNum) {
            this.teacherNum = teacherNum;
        }

        public int getCourseNum() {
            return courseNum;
        }

        public void setCourseNum(int courseNum) {
            this.courseNum = courseNum;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareSketch() {
            return shareSketch;
        }

        public void setShareSketch(String shareSketch) {
            this.shareSketch = shareSketch;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public void setTeacherList(List<TeacherListBean> teacherList) {
            this.teacherList = teacherList;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        /**
         * Teacher entry holding an id, a name, a photo and an experience figure.
         */
        public static class TeacherListBean {
            private int id;
            private String name;
            private String photo;
            /**
             * This field has a getter but no setter in this class, so code that fills the bean
             * through its setters leaves it at 0.
             */
            private int experienceAge;

            public int getExperienceAge() {
                return experienceAge;
            }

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

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }

        public static class CourseListBean {
            private int id;
            private String name;
            private String pic;
            /**
             * count is a primitive int that defaults to 0, while soldQuantity beside it is a boxed
             * Integer that reads null when unset; the two are separate values.
             */
            private int count;
            private Integer soldQuantity;
            /**
             * A double, so sums such as 0.1 + 0.2 give 0.30000000000000004, and exact money totals
             * need rounding or BigDecimal.
             */
            private double price;
            /**
             * Held as text rather than a number, so no numeric range is enforced.
             */
            private String schoolAge;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public Integer getSoldQuantity() {
                return soldQuantity;
            }

            public void setSoldQuantity(Integer soldQuantity) {
                this.soldQuantity = soldQuantity;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getSchoolAge() {
                return schoolAge;
            }

            public void setSchoolAge(String schoolAge) {
                this.schoolAge = schoolAge;
            }
        }

        /**
         * Comment entry holding author display fields, a time, the text, two boolean flags and a
         * list of photo strings.
         */
        public static class CommentListBean {
            private int id;
            private String userNickName;
            private String userPhoto;
            /**
             * Time is kept as an unparsed string, so any ordering by it needs parsing first.
             */
            private String createTime;
            private String content;
            /**
             * Both flags use is-prefixed field names, which gives the getters isIsConsumption and
             * isIsBelongMe. Under JavaBeans naming their properties are isConsumption and
             * isBelongMe, and both read false when unset.
             */
            private boolean isConsumption;
            private boolean isBelongMe;
            /**
             * Stored by reference and null until set, so an empty list and null are distinct
             * states here.
             */
            private List<String> photoList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public void setUserPhoto(String userPhoto) {
                this.userPhoto = userPhoto;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isIsConsumption() {
                return isConsumption;
            }

            public void setIsConsumption(boolean isConsumption) {
                this.isConsumption = isConsumption;
            }

            public boolean isIsBelongMe() {
                return isBelongMe;
            }

            public void setIsBelongMe(boolean isBelongMe) {
                this.isBelongMe = isBelongMe;
            }

            public List<String> getPhotoList() {
                return photoList;
            }

            public void setPhotoList(List<String> photoList) {
                this.photoList = photoList;
            }
        }
    }
}
