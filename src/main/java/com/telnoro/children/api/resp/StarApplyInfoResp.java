/*
 * Holds the details of one application as a single DataBean: personal fields, a description, a
 * three-level location given both as ids and as names, a creation time and a status code. Every
 * value is stored as set; the class only gets and sets.
 */
package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

public class StarApplyInfoResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * Gender and status are int codes whose meaning is not defined here; unset fields read as
         * 0.
         */
        private int gender;
        /**
         * Height is an int while weight is a double, so weight keeps a value such as 32.5 and
         * height does not.
         */
        private int height;
        private double weight;
        private String description;
        /**
         * Each location level is stored twice, as an id and a name, through separate setters, so
         * nothing here keeps a pair consistent; an unset id reads as 0 and an unset name as null.
         */
        private int provinceId;
        private String provinceName;
        private int cityId;
        private String cityName;
        private int areaId;
        private String areaName;
        /**
         * Kept as a string; no parsing or time zone handling happens here.
         */
        private String createTime;
        private int status;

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

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
