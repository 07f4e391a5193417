package com.telnoro.children.bean;

import java.io.Serializable;

/**
 * A type entry (id and name) passed between screens. other1 and other2 carry extra values, such as
 * the two gradient colours of an organisation type; they must be Serializable at run time.
 */
public class ItemBean implements Serializable {

    private int id;
    private String name;
    private Object other1;
    private Object other2;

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

    public Object getOther1() {
        return other1;
    }

    public void setOther1(Object other1) {
        this.other1 = other1;
    }

    public Object getOther2() {
        return other2;
    }

    public void setOther2(Object other2) {
        this.other2 = other2;
    }
}
