package com.telnoro.children.api.resp;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

/**
 * Banner of the star or notice tab; only the photo is shown.
 */
public class BannerResp extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
