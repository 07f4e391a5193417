/*
 * Holds the detail of one course as a single DataBean payload: course facts, the teacher's
 * identity, the follow flags and a nested list of lessons. Callers reach lessons through
 * getData().getLessonList(), and each level returns the stored object itself, so edits made
 * through a getter change this response. Unset ints read 0, while unset Strings and the list read
 * null.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ExcellentCourseDetailResp extends BaseResponse {
    /**
     * Null until setData runs, so getData().getCourseName() throws NullPointerException on a
     * response whose payload was never filled.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * courseIsAttention and teacherIsAttention are two separate ints; setting one leaves the
         * other unchanged.
         */
        private int courseIsAttention;
        private int teacherIsAttention;
        /**
         * teacherUserId and teacherId are distinct fields, so code that needs one must not read
         * the other in its place.
         */
        private int teacherUserId;
        private int teacherId;
        /**
         * totalDuration is held as sent; it is not summed from the duration values of lessonList
         * entries, so the two can disagree.
         */
        private int totalDuration;
        private String coursePic;
        private String courseName;
        /**
         * lessonNum is independent of lessonList.size(): a lessonNum of 12 with a three-entry list
         * is kept as is.
         */
        private int lessonNum;
        private int soldQuantity;
        /**
         * price is a float, so a value such as 19.9 is held as the nearest binary float; format it
         * with rounding for display.
         */
        private float price;
        private String teacherPhoto;
        private String teacherName;
        private String teacherTitle;
        private String courseDesc;
        /**
         * Returned and stored by reference in the getter and setter below; null when absent, which
         * a loop over it must check first.
         */
        private List<LessonListBean> lessonList;

        public int getCourseIsAttention() {
            return courseIsAttention;
        }

        public void setCourseIsAttention(int courseIsAttention) {
            this.courseIsAttention = courseIsAttention;
        }

        public int getTeacherIsAttention() {
            return teacherIsAttention;
        }

        public void setTeacherIsAttention(int teacherIsAttention) {
            this.teacherIsAttention = teacherIsAttention;
        }

        public int getTeacherUserId() {
            return teacherUserId;
        }

        public void setTeacherUserId(int teacherUserId) {
            this.teacherUserId = teacherUserId;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public int getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(int totalDuration) {
            this.totalDuration = totalDuration;
        }

        public String getCoursePic() {
            return coursePic;
        }

        public void setCoursePic(String coursePic) {
            this.coursePic = coursePic;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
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

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getTeacherPhoto() {
            return teacherPhoto;
        }

        public void setTeacherPhoto(String teacherPhoto) {
            this.teacherPhoto = teacherPhoto;
        }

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

        public String getCourseDesc() {
            return courseDesc;
        }

        public void setCourseDesc(String courseDesc) {
            this.courseDesc = courseDesc;
        }

        public List<LessonListBean> getLessonList() {
            return lessonList;
        }

        public void setLessonList(List<LessonListBean> lessonList) {
            this.lessonList = lessonList;
        }

        public static class LessonListBean {
            private int id;
            private String name;
            private int duration;
            /**
             * isFree is an int, read per lesson; an entry whose value was never set reads 0.
             */
            private int isFree;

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

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getIsFree() {
                return isFree;
            }

            public void setIsFree(int isFree) {
                this.isFree = isFree;
            }
        }
    }
}
