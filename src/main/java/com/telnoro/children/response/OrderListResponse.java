/*
 * Holds one page of orders in data: DataBean pairs pageNum with ListBean rows, each carrying
 * order, course and organisation identifiers, a step, payment and consume states with matching
 * text, a comment flag, course details, two prices and a list of resource paths. Each state
 * arrives as both a number and a string, and the class keeps them side by side without checking
 * that they agree.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive int, so a missing page number reads as 0.
         */
        private int pageNum;
        /**
         * Null until setList runs; getList returns this same list, so a caller appending rows
         * changes the bean.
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

            /**
             * orderId, courseId and orgId are primitive ints that default to 0, while orderSn and
             * orgCode are strings that default to null, so the two kinds of identifier show
             * absence differently.
             */
            private int orderId;
            private String orderSn;
            private int courseId;
            private int orgId;
            private String orgCode;
            /**
             * A primitive int here, while OrderBuyNowResponse holds step as a boxed Integer, so
             * passing a null step from there into setStep unboxes it and throws
             * NullPointerException.
             */
            private int step;
            /**
             * orderPayState and orderPayString have separate setters, so updating one leaves the
             * other unchanged; code that changes the number should set the text too to keep them
             * matching.
             */
            private int orderPayState;
            private String orderPayString;
            /**
             * consumeState and consumeStateString follow the same pairing as the pay state and are
             * independent fields.
             */
            private int consumeState;
            private String consumeStateString;
            /**
             * False when never set, so a row missing the flag reads the same as an explicit false.
             */
            private boolean canComment;
            private String courseName;
            private String orgName;
            /**
             * A primitive int like step, so an unset count reads as 0.
             */
            private int courseCount;
            /**
             * courseAge is a string, not a number, so no arithmetic is done on it here.
             */
            private String courseAge;
            private String courseTypeName;
            /**
             * The two prices are separate doubles stored as given: coursePrice 120.0 and
             * orderPrice 99.5 stay exactly those values, and a gap of 20.5 exists only if a reader
             * subtracts them.
             */
            private double coursePrice;
            private double orderPrice;
            private List<CourseResourceListBean> courseResourceList;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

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

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public int getOrderPayState() {
                return orderPayState;
            }

            public void setOrderPayState(int orderPayState) {
                this.orderPayState = orderPayState;
            }

            public String getOrderPayString() {
                return orderPayString;
            }

            public void setOrderPayString(String orderPayString) {
                this.orderPayString = orderPayString;
            }

            public int getConsumeState() {
                return consumeState;
            }

            public void setConsumeState(int consumeState) {
                this.consumeState = consumeState;
            }

            public String getConsumeStateString() {
                return consumeStateString;
            }

            public void setConsumeStateString(String consumeStateString) {
                this.consumeStateString = consumeStateString;
            }

            public boolean isCanComment() {
                return canComment;
            }

            public void setCanComment(boolean canComment) {
                this.canComment = canComment;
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

            public int getCourseCount() {
                return courseCount;
            }

            public void setCourseCount(int courseCount) {
                this.courseCount = courseCount;
            }

            public String getCourseAge() {
                return courseAge;
            }

            public void setCourseAge(String courseAge) {
                this.courseAge = courseAge;
            }

            public String getCourseTypeName() {
                return courseTypeName;
            }

            public void setCourseTypeName(String courseTypeName) {
                this.courseTypeName = courseTypeName;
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

            public List<CourseResourceListBean> getCourseResourceList() {
                return courseResourceList;
            }

            public void setCourseResourceList(List<CourseResourceListBean> courseResourceList) {
                this.courseResourceList = courseResourceList;
            }

            /**
             * Separate from OrderDetailResponse.DataBean.CourseResourceListBean despite the
             * identical single path field, so a list of one type cannot be assigned to a field
             * expecting the other.
             */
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
}
