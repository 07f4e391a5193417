package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

/**
 * data is the upload token that the file uploader needs.
 */
public class UploadFileTokenResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
