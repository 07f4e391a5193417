package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class NoticeStarSignupDetailResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private int gender;
        private int height;
        private int weight;
        private String provinceName;
        private String cityName;
        private String phone;
        private String modelCard;
        private String selfIntroduce;
        private String productVideo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getModelCard() {
            return modelCard;
        }

        public void setModelCard(String modelCard) {
            this.modelCard = modelCard;
        }

        public String getSelfIntroduce() {
            return selfIntroduce;
        }

        public void setSelfIntroduce(String selfIntroduce) {
            this.selfIntroduce = selfIntroduce;
        }

        public String getProductVideo() {
            return productVideo;
        }

        public void setProductVideo(String productVideo) {
            this.productVideo = productVideo;
        }
    }
}
