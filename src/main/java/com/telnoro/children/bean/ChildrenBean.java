package com.telnoro.children.bean;

import java.io.Serializable;

/**
 * One child (or star) offered by ChildrenPopup. Serializable because the chosen one travels in an
 * Intent extra.
 */
public class ChildrenBean implements Serializable {

    private int id;
    private String name;
    private String photo;

    public ChildrenBean(int id, String name, String photo) {
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
