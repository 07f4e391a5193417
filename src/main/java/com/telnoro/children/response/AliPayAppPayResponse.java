package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

/**
 * data is the signed order string handed to the payment SDK.
 */
public class AliPayAppPayResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
