package com.telnoro.children.bean;

/**
 * The JSON the QQ login SDK returns on success, parsed with fastjson; only the openid is read.
 */
public class QQLoginResult {

    private String openid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
