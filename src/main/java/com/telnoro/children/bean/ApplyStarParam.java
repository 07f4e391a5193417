/*
 * Body of an apply-star request: the child's id, name, gender, height and weight, the province,
 * city and area each given by id and by name, and a description. It has setters only, so the
 * fields are read solely by the serializer.
 */
package com.telnoro.children.bean;

/**
 * Request body of applyStar; Gson writes the fields under these names.
 */
public class ApplyStarParam {

    /**
     * Int fields left unset are sent as 0, since primitives cannot be null.
     */
    private int childId;
    private String name;
    private int gender;
    private int height;
    private int weight;
    /**
     * Each place level is carried twice, as id and name; nothing here ties the pair together, so
     * both must come from the same selection.
     */
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int areaId;
    private String areaName;
    private String description;

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
