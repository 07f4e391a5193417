/*
 * Named group of ItemBeans with an id, built either by setting a whole list or by adding items one
 * at a time.
 */
package com.telnoro.children.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of ItemBeans, sent to another screen as one Serializable extra.
 */
public class ItemListBean implements Serializable {

    private int id;
    private String name;
    /**
     * Starts empty so addItemBean works on a fresh object; after setItemBeanList with null or an
     * unmodifiable list, addItemBean throws.
     */
    private List<ItemBean> itemBeanList = new ArrayList<>();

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

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public List<ItemBean> getItemBeanList() {
        return itemBeanList;
    }

    public void setItemBeanList(List<ItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
    }

    public void addItemBean(ItemBean itemBean) {
        itemBeanList.add(itemBean);
    }
}
