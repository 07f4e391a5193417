/*
 * Holds what a course playback view needs as one DataBean: a follow flag, the course summary, its
 * lessons with a video string for each, and a list of other courses to recommend. Each part sits
 * in its own nested type, reached through getData() and then getCourse(), getLessonList() or
 * getRecommendCourseList(). Getters return the stored objects, not copies, and any part never set
 * reads null.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ExcellentCoursePlayResp extends BaseResponse {
    /**
     * Null until setData is called; chained calls such as getData().getCourse() need a check at
     * each level.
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
         * isAttention is an int on the outer DataBean, not on CourseBean, so it is read beside the
         * course rather than from it.
         */
        private int isAttention;
        private CourseBean course;
        private List<LessonListBean> lessonList;
        private List<RecommendCourseListBean> recommendCourseList;

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        public List<LessonListBean> getLessonList() {
            return lessonList;
        }

        public void setLessonList(List<LessonListBean> lessonList) {
            this.lessonList = lessonList;
        }

        public List<RecommendCourseListBean> getRecommendCourseList() {
            return recommendCourseList;
        }

        public void setRecommendCourseList(List<RecommendCourseListBean> recommendCourseList) {
            this.recommendCourseList = recommendCourseList;
        }

        /**
         * CourseBean has no course id field; among the types here only RecommendCourseListBean
         * entries carry one.
         */
        public static class CourseBean {
            private String courseName;
            private String coursePic;
            private String author;
            /**
             * price is a float, and lessonNum and soldQuantity are ints that read 0 when absent;
             * nothing here ties lessonNum to lessonList.size().
             */
            private float price;
            private int lessonNum;
            private int soldQuantity;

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

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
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

        /**
         * Each lesson holds a name, a video string and an isFree int; there is no id or duration
         * here, unlike the lesson entries of ExcellentCourseDetailResp.
         */
        public static class LessonListBean {
            private String name;
            /**
             * video is kept as plain text; nothing in this class checks or parses it.
             */
            private String video;
            private int isFree;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public int getIsFree() {
                return isFree;
            }

            public void setIsFree(int isFree) {
                this.isFree = isFree;
            }
        }

        /**
         * Each recommended course is just courseId, courseName and coursePic; price and counts are
         * not carried.
         */
        public static class RecommendCourseListBean {
            private int courseId;
            private String courseName;
            private String coursePic;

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
        }
    }
}
