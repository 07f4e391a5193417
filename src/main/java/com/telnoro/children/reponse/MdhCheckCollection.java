/*
 * Wraps a check response whose only payload is one result string inside Data, next to the
 * inherited BaseEntity fields.
 */
package com.telnoro.children.reponse;

public class MdhCheckCollection extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
