/*
 * Holds a list of order-like records, each a flat Data with nine String fields covering ids,
 * course details, amount, state and creation time. Unlike the types here that wrap a single Data,
 * data is a List<Data> directly, so callers iterate it without an intermediate object. The getter
 * returns the stored list itself and the setter keeps the caller's reference, so no copy is made.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MyClassEntity extends BaseEntity {
    /**
     * Null until set, which is a separate state from an empty list; code iterating it has to
     * handle both.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String sonOrderId;
        private String orderSn;
        private String belongId;
        private String courseName;
        private String coursePhoto;
        /**
         * Kept as text, so arithmetic such as summing amounts requires parsing, and nothing here
         * validates the format.
         */
        private String orderAmount;
        private String state;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSonOrderId() {
            return sonOrderId;
        }

        public void setSonOrderId(String sonOrderId) {
            this.sonOrderId = sonOrderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getBelongId() {
            return belongId;
        }

        public void setBelongId(String belongId) {
            this.belongId = belongId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCoursePhoto() {
            return coursePhoto;
        }

        public void setCoursePhoto(String coursePhoto) {
            this.coursePhoto = coursePhoto;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
