package com.telnoro.children.response;

/**
 * A third-party login's answer: the login record of UserLoginResponse. On code 608 (no bound phone) key identifies the
 * third-party login for BindPhoneActivity.
 */
public class UserThirdLoginResponse extends UserLoginResponse {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
