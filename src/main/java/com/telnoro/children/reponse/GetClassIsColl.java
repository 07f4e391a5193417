/*
 * Holds a reply whose data object has a single collection-state value.
 */
package com.telnoro.children.reponse;

public class GetClassIsColl extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Kept as a String rather than a boolean, so callers compare its text.
         */
        private String isCollection;

        public String getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(String isCollection) {
            this.isCollection = isCollection;
        }
    }
}
