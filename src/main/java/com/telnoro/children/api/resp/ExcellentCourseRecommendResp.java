/*
 * Carries a list of recommended courses as the payload over BaseResponse; each DataBean has the
 * course id, name, picture, price, lesson count and sold count, with no author field.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ExcellentCourseRecommendResp extends BaseResponse {
    /**
     * The list reference passes through setData and getData unchanged, so the caller and this
     * response share it; it is null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * courseId reads 0 when the entry was built without one.
         */
        private int courseId;
        private String courseName;
        private String coursePic;
        /**
         * price is a float, held as the nearest binary value; the int counts below read 0 when not
         * set.
         */
        private float price;
        private int lessonNum;
        private int soldQuantity;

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

        public String getCoursePic() {
            return coursePic;
        }

        public void setCoursePic(String coursePic) {
            this.coursePic = coursePic;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getLessonNum() {
            return lessonNum;
        }

        public void setLessonNum(int lessonNum) {
            this.lessonNum = lessonNum;
        }

        public int getSoldQuantity() {
            return soldQuantity;
        }

        public void setSoldQuantity(int soldQuantity) {
            this.soldQuantity = soldQuantity;
        }
    }
}
