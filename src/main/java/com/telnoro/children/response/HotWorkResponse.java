/*
 * Carries a list of strings as its data field under BaseResponse, stored and returned by
 * reference.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

/**
 * data holds the hot search words.
 */
public class HotWorkResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
