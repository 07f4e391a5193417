/*
 * Response body for one page of courses the user follows. data holds the page number and that
 * page's list, and each list entry carries a course's id, name, picture and an ordered value.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

/**
 * One page of the courses the user follows.
 */
public class BookrackResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The page number the server reports for this list.
         */
        private int pageNum;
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
             * Stored as an int, while the course calls in AppService and CommentRepository take
             * String ids, so it needs String.valueOf first, e.g. 42 becomes "42".
             */
            private int courseId;
            private String courseName;
            private String coursePic;
            /**
             * Stored as the int the server sends; this class gives it no meaning.
             */
            private int ordered;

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

            public int getOrdered() {
                return ordered;
            }

            public void setOrdered(int ordered) {
                this.ordered = ordered;
            }
        }
    }
}
