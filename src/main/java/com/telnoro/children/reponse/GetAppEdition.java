/*
 * Wraps a reply envelope around a data object holding one edition entry. Only that entry's code is
 * modelled, reached through getData().getEdition().getCode().
 */
package com.telnoro.children.reponse;

public class GetAppEdition extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Edition edition;

        public Edition getEdition() {
            return edition;
        }

        public void setEdition(Edition edition) {
            this.edition = edition;
        }

        public static class Edition {
            /**
             * A String, so comparing it with a numeric version code needs parsing first.
             */
            private String code;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
