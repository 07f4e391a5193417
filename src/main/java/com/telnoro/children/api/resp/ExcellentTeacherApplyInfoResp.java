/*
 * Holds one teacher application as a DataBean of name, title, description text, picture and a
 * status int, as the payload over BaseResponse.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class ExcellentTeacherApplyInfoResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String title;
        /**
         * desc and pic are kept as text and never checked here.
         */
        private String desc;
        private String pic;
        /**
         * status is a plain int with no named values in this class; an unset status reads 0, the
         * same as a sent 0.
         */
        private int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
