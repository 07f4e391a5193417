package com.telnoro.children.Entity;

import java.io.Serializable;

/**
 * A child picked as a course attendee; passed between the sign-up screens in a bundle.
 */
public class ChilsEntity implements Serializable {
    private String id;
    private String chilsName;
    private String chilsImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChilsName() {
        return chilsName;
    }

    public void setChilsName(String chilsName) {
        this.chilsName = chilsName;
    }

    public String getChilsImg() {
        return chilsImg;
    }

    public void setChilsImg(String chilsImg) {
        this.chilsImg = chilsImg;
    }
}
