/*
 * Models one detail record as plain beans. data combines an isCollect flag with three nested
 * objects: a CourseInfoDTOBean of descriptive, pricing and sharing fields with a photo list, an
 * OrgBean of name, score, address, coordinates and telephone, and a CommentDTOPageInfoVOBean
 * holding a total and a list of comment items. Those comment items repeat the fields of
 * CommentListResponse's items but are separate nested types. Every getter returns what its setter
 * stored, and nothing is validated, defaulted or derived.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class CourseDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive boolean that reads false when never set. The getter is named isIsCollect, so
         * the JavaBeans property is isCollect, matching this field.
         */
        private boolean isCollect;
        /**
         * The three nested objects stay null until their setters run, so a chain such as
         * getOrg().getName() throws NullPointerException on a response with no org.
         */
        private CourseInfoDTOBean courseInfoDTO;
        private OrgBean org;
        private CommentDTOPageInfoVOBean commentDTOPageInfoVO;

        public boolean isIsCollect() {
            return isCollect;
        }

        public void setIsCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        public CourseInfoDTOBean getCourseInfoDTO() {
            return courseInfoDTO;
        }

        public void setCourseInfoDTO(CourseInfoDTOBean courseInfoDTO) {
            this.courseInfoDTO = courseInfoDTO;
        }

        public OrgBean getOrg() {
            return org;
        }

        public void setOrg(OrgBean org) {
            this.org = org;
        }

        public CommentDTOPageInfoVOBean getCommentDTOPageInfoVO() {
            return commentDTOPageInfoVO;
        }

        public void setCommentDTOPageInfoVO(CommentDTOPageInfoVOBean commentDTOPageInfoVO) {
            this.commentDTOPageInfoVO = commentDTOPageInfoVO;
        }

        public static class CourseInfoDTOBean {

            /**
             * orgId and orgCode are stored separately, and nothing links them or checks that they
             * agree.
             */
            private int orgId;
            private String orgCode;
            private String name;
            /**
             * price and originalPrice are independent doubles, and nothing enforces an order
             * between them. originalPrice - price gives 20.0 for 100.0 and 80.0, but a negative
             * number if the larger value sits in price.
             */
            private double price;
            private double originalPrice;
            private String schoolAge;
            private String studentLevelName;
            /**
             * number and count are primitive ints that default to 0, and no relation between them
             * is enforced here.
             */
            private int number;
            private int count;
            /**
             * These descriptive texts are plain strings stored as given, and each may be null when
             * its setter was never called.
             */
            private String characteristic;
            private String sketch;
            private String target;
            private String tips;
            private String official;
            private String warmPrompt;
            /**
             * The four share fields are independent strings. Nothing builds shareUrl or
             * shareImgUrl from other fields or checks that they form valid addresses.
             */
            private String shareUrl;
            private String shareTitle;
            private String shareSketch;
            private String shareImgUrl;
            /**
             * Returned by getPhotos as the same reference, and null until setPhotos is called.
             */
            private List<PhotosBean> photos;

            public int getOrgId() {
                return orgId;
            }

            public void setOrgId(int orgId) {
                this.orgId = orgId;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public void setOrgCode(String orgCode) {
                this.orgCode = orgCode;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getSchoolAge() {
                return schoolAge;
            }

            public void setSchoolAge(String schoolAge) {
                this.schoolAge = schoolAge;
            }

            public String getStudentLevelName() {
                return studentLevelName;
            }

            public void setStudentLevelName(String studentLevelName) {
                this.studentLevelName = studentLevelName;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getCharacteristic() {
                return characteristic;
            }

            public void setCharacteristic(String characteristic) {
                this.characteristic = characteristic;
            }

            public String getSketch() {
                return sketch;
            }

            public void setSketch(String sketch) {
                this.sketch = sketch;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getOfficial() {
                return official;
            }

            public void setOfficial(String official) {
                this.official = official;
            }

            public String getWarmPrompt() {
                return warmPrompt;
            }

            public void setWarmPrompt(String warmPrompt) {
                this.warmPrompt = warmPrompt;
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

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * Holds one path string per photo. It has the same shape as the PhotosBean types in
             * the list responses but is a distinct class.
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

        /**
         * Groups the fields shown for the organisation in this detail record, all plain values
         * with no derived ones.
         */
        public static class OrgBean {

            private String name;
            /**
             * totalScore is a float, so it carries about 7 significant digits: 4.8f widened to
             * double reads 4.800000190734863. scoreNumber is a primitive int that defaults to 0.
             */
            private float totalScore;
            private int scoreNumber;
            /**
             * Kept as free text, with no parsing into parts.
             */
            private String detailedAddress;
            /**
             * lat and lng are doubles here, whereas AreaListResponse's StreetsBean holds them as
             * strings. Both default to 0.0 when never set, which is a valid coordinate pair, so an
             * absent location cannot be told apart from one at 0.0, 0.0.
             */
            private double lat;
            private double lng;
            /**
             * Held as a String, so leading zeros and symbols such as a plus sign are kept exactly
             * as stored.
             */
            private String telephone;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public float getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(float totalScore) {
                this.totalScore = totalScore;
            }

            public int getScoreNumber() {
                return scoreNumber;
            }

            public void setScoreNumber(int scoreNumber) {
                this.scoreNumber = scoreNumber;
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

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }

        /**
         * Holds a total and a list of comment items but no pageNum, unlike CommentListResponse's
         * DataBean.
         */
        public static class CommentDTOPageInfoVOBean {

            /**
             * total is independent of list.size(). A list of 3 items can carry a total of 25, and
             * nothing here reconciles the two.
             */
            private int total;
            /**
             * Null until setList is called, and returned by getList without copying.
             */
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Has the same fields as CommentListResponse.DataBean.ListBean, but the two are
             * unrelated classes, so converting between them means copying field by field.
             */
            public static class ListBean {

                private int id;
                private String content;
                private String userNickName;
                private String userPhoto;
                private String createTime;
                /**
                 * Primitive booleans that read false when never set.
                 */
                private boolean isConsumption;
                private boolean isBelongMe;
                private List<CommentResourcesBean> commentResources;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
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

                /**
                 * The accessor name isIsConsumption gives the JavaBeans property isConsumption,
                 * which matches the field name.
                 */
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

                public List<CommentResourcesBean> getCommentResources() {
                    return commentResources;
                }

                public void setCommentResources(List<CommentResourcesBean> commentResources) {
                    this.commentResources = commentResources;
                }

                /**
                 * Holds one path string per resource and is distinct from CommentListResponse's
                 * CommentResourcesBean.
                 */
                public static class CommentResourcesBean {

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
}
