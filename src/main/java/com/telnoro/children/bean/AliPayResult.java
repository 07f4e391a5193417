package com.telnoro.children.bean;

/**
 * The result map of an Alipay payment, filled by fastjson from the map's keys. resultStatus
 * "9000" means paid; memo is the SDK's message for any other status.
 */
public class AliPayResult {

    private String resultStatus;
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
