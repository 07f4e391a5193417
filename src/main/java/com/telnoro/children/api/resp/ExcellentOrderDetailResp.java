/*
 * Holds one order's detail as a DataBean: the amount paid and a nested CourseVOBean that describes
 * the bought course by name, picture, author and counts. Callers reach the course facts through
 * getData().getCourseVO().
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class ExcellentOrderDetailResp extends BaseResponse {
    /**
     * Null until setData is called.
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
         * payedPrice is the only money field here; CourseVOBean has no price, so the amount shown
         * for the order comes from this level.
         */
        private float payedPrice;
        /**
         * Null until setCourseVO runs; getCourseVO returns the stored object, so edits made
         * through it change this response.
         */
        private CourseVOBean courseVO;

        public float getPayedPrice() {
            return payedPrice;
        }

        public void setPayedPrice(float payedPrice) {
            this.payedPrice = payedPrice;
        }

        public CourseVOBean getCourseVO() {
            return courseVO;
        }

        public void setCourseVO(CourseVOBean courseVO) {
            this.courseVO = courseVO;
        }

        public static class CourseVOBean {
            private String courseName;
            private String coursePic;
            private String author;
            /**
             * lessonNum and soldQuantity are ints held as given; an unset one reads 0.
             */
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
