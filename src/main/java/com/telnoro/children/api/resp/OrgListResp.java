/*
 * Response holding one page of organization summaries. Its DataBean adds total and lastPage to the
 * page number and the list of ListBean rows, so unlike the other list responses the object itself
 * can tell a caller whether another page follows. Rows carry display strings, a label list, course
 * fields and a distance, all set and read through plain accessors.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class OrgListResp extends BaseResponse {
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
         * A primitive count that defaults to 0. Nothing checks it against the list, and
         * list.size() gives only this page's rows.
         */
        private int total;
        /**
         * Defaults to false when unset, and false reads as more pages remaining. A paging loop
         * that stops on this flag alone would never stop if the flag was never set.
         */
        private boolean lastPage;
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

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private String name;
            private String img;
            private String typeName;
            private String areaName;
            /**
             * scoreNumber and totalScore are strings in this row type, whereas
             * OrgDetailResp.DataBean holds the same names as int and double. Converting between
             * the two needs parsing, for example Integer.parseInt("12"), which throws
             * NumberFormatException on text that is not a number.
             */
            private String scoreNumber;
            private String totalScore;
            private List<String> label;
            private String courseName;
            /**
             * Primitive int whose values have no meaning fixed in this class; it reads 0 when
             * unset.
             */
            private int courseType;
            /**
             * Primitive int count, 0 when unset.
             */
            private int subscribeNumber;
            /**
             * A double with no unit stated here. When unset it reads 0.0, which looks the same as
             * a genuine zero distance.
             */
            private double distance;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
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

            public String getScoreNumber() {
                return scoreNumber;
            }

            public void setScoreNumber(String scoreNumber) {
                this.scoreNumber = scoreNumber;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }

            public List<String> getLabel() {
                return label;
            }

            public void setLabel(List<String> label) {
                this.label = label;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getCourseType() {
                return courseType;
            }

            public void setCourseType(int courseType) {
                this.courseType = courseType;
            }

            public int getSubscribeNumber() {
                return subscribeNumber;
            }

            public void setSubscribeNumber(int subscribeNumber) {
                this.subscribeNumber = subscribeNumber;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }
        }
    }
}
