/*
 * Holds the parsed city list: one top-level data array whose entries each carry an id, a name, the
 * owning province's id and a pinyin spelling.
 */
package com.telnoro.children.bean;

import java.util.List;

/**
 * 城市列表，随应用发布在 res/raw/city.json
 */
public class CityBean {

    /**
     * Null until parsing sets it, and stays null if the JSON has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static so a JSON parser can create entries without an enclosing CityBean.
     */
    public static class DataBean {
        private int id;
        private String name;
        /** 所属省份id */
        private int provinceId;
        /** 城市名拼音，首字母大写，用于排序和搜索 */
        private String cityNamePinYin;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityNamePinYin() {
            return cityNamePinYin;
        }

        public void setCityNamePinYin(String cityNamePinYin) {
            this.cityNamePinYin = cityNamePinYin;
        }
    }
}
