/*
 * Carries one page of entries as plain beans. data holds pageNum, total and a list of ListBean
 * items. Each item holds id, img, name, typeName, areaName, score strings, a list of label
 * strings, subscribeNumber, a distance string and a list of CourseFlagDTOSBean name and courseType
 * pairs. Every getter returns what its setter stored, with no checks or conversion.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class CollectOrgListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int pageNum;
        /**
         * total is stored independently of list. Nothing here keeps it equal to list.size(), so a
         * page of 10 items can carry a total of 37.
         */
        private int total;
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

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

        public static class ListBean {

            private int id;
            private String img;
            private String name;
            private String typeName;
            private String areaName;
            /**
             * totalScore and scoreNumber are strings here, while CourseDetailResponse.OrgBean
             * holds them as float and int. Comparing them as text gives wrong orderings:
             * "10".compareTo("9") is negative, so "10" sorts before "9" unless the values are
             * parsed first.
             */
            private String totalScore;
            private String scoreNumber;
            /**
             * A list of plain strings. It stays null when never set, which differs from an empty
             * list, so callers that iterate it must check for null first.
             */
            private List<String> label;
            /**
             * Primitive int, so it defaults to 0 when absent.
             */
            private int subscribeNumber;
            /**
             * distance is kept as a String, and no unit or number format is imposed by this class.
             */
            private String distance;
            /**
             * getCourseFlagDTOS returns this same reference, so edits made through it show up in
             * this item.
             */
            private List<CourseFlagDTOSBean> courseFlagDTOS;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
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

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }

            public String getScoreNumber() {
                return scoreNumber;
            }

            public void setScoreNumber(String scoreNumber) {
                this.scoreNumber = scoreNumber;
            }

            public List<String> getLabel() {
                return label;
            }

            public void setLabel(List<String> label) {
                this.label = label;
            }

            public int getSubscribeNumber() {
                return subscribeNumber;
            }

            public void setSubscribeNumber(int subscribeNumber) {
                this.subscribeNumber = subscribeNumber;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public List<CourseFlagDTOSBean> getCourseFlagDTOS() {
                return courseFlagDTOS;
            }

            public void setCourseFlagDTOS(List<CourseFlagDTOSBean> courseFlagDTOS) {
                this.courseFlagDTOS = courseFlagDTOS;
            }

            /**
             * Pairs a name with a courseType, both held as strings. Nothing here restricts
             * courseType to a fixed set of values.
             */
            public static class CourseFlagDTOSBean {

                private String name;
                private String courseType;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCourseType() {
                    return courseType;
                }

                public void setCourseType(String courseType) {
                    this.courseType = courseType;
                }
            }
        }
    }
}
