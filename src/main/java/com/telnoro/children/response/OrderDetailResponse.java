/*
 * Holds the detail of a single order in data: a DataBean with course and organisation fields, an
 * order state code, a consume code and time, course and order prices, the order creation time and
 * a list of resource paths. Fields are independent values stored as given; nothing here maps the
 * state code to text or compares the two prices.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class OrderDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int courseId;
        private String courseName;
        private String orgName;
        private String qrcodeLink;
        /**
         * A bare int code whose meaning is not defined in this class; an unset value reads as 0.
         */
        private int orderState;
        /**
         * consumeCode and consumeTime are plain strings that stay null until set, so readers must
         * allow for either being missing.
         */
        private String consumeCode;
        private String consumeTime;
        /**
         * coursePrice and orderPrice are separate doubles and neither is derived from the other
         * here; for example, coursePrice 100.0 and orderPrice 80.0 yield a difference of 20.0 only
         * if a reader subtracts them.
         */
        private double coursePrice;
        private double orderPrice;
        private String orderCreateTime;
        /**
         * The list reference is returned as stored, so null and an empty list both reach callers
         * unchanged.
         */
        private List<CourseResourceListBean> courseResourceList;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getQrcodeLink() {
            return qrcodeLink;
        }

        public void setQrcodeLink(String qrcodeLink) {
            this.qrcodeLink = qrcodeLink;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getConsumeCode() {
            return consumeCode;
        }

        public void setConsumeCode(String consumeCode) {
            this.consumeCode = consumeCode;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }

        public double getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(double coursePrice) {
            this.coursePrice = coursePrice;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(double orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getOrderCreateTime() {
            return orderCreateTime;
        }

        public void setOrderCreateTime(String orderCreateTime) {
            this.orderCreateTime = orderCreateTime;
        }

        public List<CourseResourceListBean> getCourseResourceList() {
            return courseResourceList;
        }

        public void setCourseResourceList(List<CourseResourceListBean> courseResourceList) {
            this.courseResourceList = courseResourceList;
        }

        public static class CourseResourceListBean {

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
