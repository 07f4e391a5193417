package com.telnoro.children.reponse;

/**
 * A reply whose data is a plain string, such as an order number or a collect state.
 */
public class GetMessage extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
