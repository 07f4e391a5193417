/*
 * Holds what precedes placing an order: a step value and a CourseBean with the course's name,
 * picture, author, price and counts. Callers read getData().getStep() and getData().getCourse().
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class ExcellentPreOrderResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * step is a boxed Integer, unlike the other ints in these types, so it can be null;
         * unboxing it, as in int s = getStep(), throws NullPointerException when it was never set.
         */
        private Integer step;
        private CourseBean course;

        public Integer getStep() {
            return step;
        }

        public void setStep(Integer step) {
            this.step = step;
        }

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        /**
         * This CourseBean has the same fields as ExcellentCoursePlayResp.DataBean.CourseBean but
         * is its own class, so objects of one cannot be passed where the other is expected.
         */
        public static class CourseBean {
            private String courseName;
            private String coursePic;
            private String author;
            /**
             * price is a float; lessonNum and soldQuantity read 0 when absent.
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
    }
}
