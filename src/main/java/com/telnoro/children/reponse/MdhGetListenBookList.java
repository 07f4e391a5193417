/*
 * Holds a listen-book response in Data: a message string, a single MdhListenBook and a list of
 * ListenBookList rows. The single item and the rows have the same five text fields but are two
 * separate classes, so code that handles both needs two paths or a copy. Nothing is parsed or
 * checked; each field reads back what was stored, or null.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MdhGetListenBookList extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * A plain string held inside Data; nothing here reads or branches on it.
         */
        private String message;
        /**
         * A single record set separately from listenBookList; it may be null while the list is
         * filled, or the other way round.
         */
        private MdhListenBook mdhListenBook;
        /**
         * Null until setListenBookList runs, and then the very list passed in, with no copy.
         */
        private List<ListenBookList> listenBookList;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public MdhListenBook getMdhListenBook() {
            return mdhListenBook;
        }

        public void setMdhListenBook(MdhListenBook mdhListenBook) {
            this.mdhListenBook = mdhListenBook;
        }

        public List<ListenBookList> getListenBookList() {
            return listenBookList;
        }

        public void setListenBookList(List<ListenBookList> listenBookList) {
            this.listenBookList = listenBookList;
        }

        /**
         * Same fields as ListenBookList but not related to it by type, so a value of one cannot be
         * assigned to the other.
         */
        public static class MdhListenBook {
            private String id;
            private String name;
            private String photo;
            /**
             * Stored unchanged; nothing here checks that it holds a usable address.
             */
            private String linkAddress;
            private String summary;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getLinkAddress() {
                return linkAddress;
            }

            public void setLinkAddress(String linkAddress) {
                this.linkAddress = linkAddress;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }

        /**
         * One row of the list; no rule here keeps its id distinct from the single MdhListenBook's
         * id or from other rows.
         */
        public static class ListenBookList {
            private String id;
            private String name;
            private String photo;
            private String linkAddress;
            private String summary;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getLinkAddress() {
                return linkAddress;
            }

            public void setLinkAddress(String linkAddress) {
                this.linkAddress = linkAddress;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }
    }
}
