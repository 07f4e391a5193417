/*
 * Holds a flat list in data of entries with an id, name, photo and the two strings
 * gradientRampStar and gradientRampEnd. All values are stored as given, and no string is parsed
 * here.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class OrgTypeListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A boxed Integer, unlike the int ids in the other responses, so a missing id is null, and
         * unboxing it into an int throws NullPointerException.
         */
        private Integer id;
        private String name;
        private String photo;
        /**
         * gradientRampStar and gradientRampEnd are separate strings and either can be null on its
         * own, so a reader using both must check each.
         */
        private String gradientRampStar;
        private String gradientRampEnd;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getGradientRampStar() {
            return gradientRampStar;
        }

        public void setGradientRampStar(String gradientRampStar) {
            this.gradientRampStar = gradientRampStar;
        }

        public String getGradientRampEnd() {
            return gradientRampEnd;
        }

        public void setGradientRampEnd(String gradientRampEnd) {
            this.gradientRampEnd = gradientRampEnd;
        }
    }
}
