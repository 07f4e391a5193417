/*
 * Holds one comment's text and its attached pictures as a list of ResourseBean, through plain
 * getters and setters with no checks.
 */
package com.telnoro.children.bean;

import java.util.List;

public class CommentBean {

    private String content;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getPicList; it stays null until set.
     */
    private List<ResourseBean> picList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ResourseBean> getPicList() {
        return picList;
    }

    public void setPicList(List<ResourseBean> picList) {
        this.picList = picList;
    }
}
