/*
 * Holds one profile in full as a single DataBean: name, image, body measures, birthday and city as
 * text, a description, a like counter with a viewer flag, and three lists for pictures, labels and
 * videos. Pictures and labels are bare strings, while each video is an object with a name and a
 * resource string. Values are stored as set and only read back.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class StarDetailResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String photo;
        private int height;
        /**
         * Weight is a double and height an int, so only weight holds a fractional part.
         */
        private double weight;
        /**
         * Birthday is a string, so any date arithmetic needs the caller to parse it first.
         */
        private String birthday;
        /**
         * Only the city name is kept, unlike the application response, which also carries ids for
         * each location level.
         */
        private String cityName;
        private String description;
        /**
         * An int rather than a boolean, with no meaning set here; like likeNum, it reads 0 when
         * never set.
         */
        private int isLike;
        private int likeNum;
        /**
         * Each of the three lists is null until its setter runs, so check before iterating.
         */
        private List<String> picList;
        private List<String> labelList;
        private List<VideoListBean> videoList;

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

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public List<String> getPicList() {
            return picList;
        }

        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        /**
         * Pairs a display name with a resource string for each video.
         */
        public static class VideoListBean {
            private String name;
            private String resource;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getResource() {
                return resource;
            }

            public void setResource(String resource) {
                this.resource = resource;
            }
        }
    }
}
