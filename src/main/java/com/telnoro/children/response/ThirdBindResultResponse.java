/*
 * Wraps BaseResponse with a data object of int flags, one per third-party account.
 * AccountInfoActivity reads wx and qq and treats 0 as bound and any other value as unbound.
 * getData() may return null, and that activity skips all label updates when it does.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

public class ThirdBindResultResponse extends BaseResponse{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int wx;
        private int aliPay;
        private int weiBo;
        private int qq;

        public int getWx() {
            return wx;
        }

        public void setWx(int wx) {
            this.wx = wx;
        }

        public int getAliPay() {
            return aliPay;
        }

        public void setAliPay(int aliPay) {
            this.aliPay = aliPay;
        }

        public int getWeiBo() {
            return weiBo;
        }

        public void setWeiBo(int weiBo) {
            this.weiBo = weiBo;
        }

        public int getQq() {
            return qq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }
    }
}
