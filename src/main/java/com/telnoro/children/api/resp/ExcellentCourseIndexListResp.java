/*
 * Carries a list of entries that pair a course id with a teacher's name, title and photo, as the
 * payload over BaseResponse.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ExcellentCourseIndexListResp extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int courseId;
        /**
         * The three teacher fields have getters but no setters in this class, so only courseId can
         * be assigned through a method; the others stay null unless written some other way.
         */
        private String teacherName;
        private String teacherTitle;
        private String teacherPhoto;

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherTitle() {
            return teacherTitle;
        }

        public String getTeacherPhoto() {
            return teacherPhoto;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }
    }
}
