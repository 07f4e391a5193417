package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

/**
 * data is the order number of the new order.
 */
public class ExcellentSubmitOrderResp extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
