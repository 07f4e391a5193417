package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

/**
 * data is the id of the new label.
 */
public class StarAddLabelResp extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
