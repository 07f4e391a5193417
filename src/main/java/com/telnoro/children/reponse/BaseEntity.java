package com.telnoro.children.reponse;

/**
 * Envelope shared by the older screens' responses: "code" is "200" and "result" is "0" on success,
 * "massage" carries the server's message.
 */
public class BaseEntity {
    private String code;
    private String result;
    private String massage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }
}
