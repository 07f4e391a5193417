/*
 * Holds one page of ranked courses: DataBean carries the page number, a total and the list of
 * items, and each ListBean gives a course's id, name, picture, author, price and counts. Callers
 * read getData().getList() for the rows and the two ints for paging.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ExcellentCourseRankListResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * pageNum and total are stored as sent and never derived from list; for example, a
         * 10-entry list with a total of 25 is kept as is, and whether more pages exist is left to
         * the caller.
         */
        private int pageNum;
        private int total;
        /**
         * Stored and returned by reference; null when no list was set, so iteration must check for
         * null.
         */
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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * ListBean has the same field names as ExcellentCourseHotResp.DataBean but is a separate
         * type, so an item of one cannot be assigned to the other without copying each field.
         */
        public static class ListBean {
            private int courseId;
            private String courseName;
            private String coursePic;
            private String author;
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
