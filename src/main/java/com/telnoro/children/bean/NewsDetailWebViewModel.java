package com.telnoro.children.bean;

import com.alibaba.fastjson.JSON;

/**
 * What the news detail page hands to the page's loadDatasourceFromNative script. toString gives
 * the JSON object literal that is put into the script call.
 */
public class NewsDetailWebViewModel {

    private String title;
    private String content;
    private int views;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
