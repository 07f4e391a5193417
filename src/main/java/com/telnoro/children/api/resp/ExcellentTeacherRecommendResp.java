/*
 * Carries a list of recommended teachers, each with a name, title, photo and nested list of their
 * courses, as the payload over BaseResponse. Callers walk getData() for the teachers and then each
 * getCourseList() for the courses, and both lists are returned by reference.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ExcellentTeacherRecommendResp extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A teacher entry has no id field; teachers in this list are told apart only by their text
     * fields and course lists.
     */
    public static class DataBean {
        private String teacherName;
        private String teacherTitle;
        private String teacherPhoto;
        /**
         * Null when a teacher came without courses set, so each teacher's list needs its own null
         * check.
         */
        private List<CourseListBean> courseList;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherTitle() {
            return teacherTitle;
        }

        public void setTeacherTitle(String teacherTitle) {
            this.teacherTitle = teacherTitle;
        }

        public String getTeacherPhoto() {
            return teacherPhoto;
        }

        public void setTeacherPhoto(String teacherPhoto) {
            this.teacherPhoto = teacherPhoto;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * CourseListBean uses id, name and pic where the other course types in this package use
         * courseId, courseName and coursePic, so code that handles both reads different getters.
         */
        public static class CourseListBean {
            private int id;
            private String name;
            private String pic;
            /**
             * price is a float; lessonNum and soldQuantity are ints that read 0 when absent.
             */
            private float price;
            private int lessonNum;
            private int soldQuantity;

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
}
