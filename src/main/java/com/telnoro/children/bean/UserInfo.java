/*
 * Plain holder of the logged-in user's token, phone, nickname, avatar, sex and login time, with a
 * getter and setter per field and no checks; every field is null or 0 until set.
 */
package com.telnoro.children.bean;

/**
 * 已登录用户的信息，由Application保存到本地
 */
public class UserInfo {
    /** 接口请求的登录凭证 */
    private String authorization;
    private String phone;
    private String nickname;
    /** 头像地址 */
    private String userPhote;
    /** 性别，0为男 */
    private int sex;
    /**
     * Kept as a String, with no parsing or format check here.
     */
    private String loginTime;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPhote() {
        return userPhote;
    }

    public void setUserPhote(String userPhote) {
        this.userPhote = userPhote;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Only 0 has a stated meaning; other values pass through unchanged.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
