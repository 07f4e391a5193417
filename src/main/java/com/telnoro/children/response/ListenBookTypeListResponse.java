/*
 * Holds one page under BaseResponse: a DataBean with pageNum and a list of ListBean items. Each
 * item's fields (id, name, photo, playbackNum, duration) match the innermost item of
 * ListenBookIndexResponse, but the class is declared separately, so instances of one cannot be
 * assigned to the other.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class ListenBookTypeListResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when never set.
         */
        private int pageNum;
        /**
         * Null until setList runs; edits made through getList change the stored list, because no
         * copy is made.
         */
        private List<ListBean> list;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int id;
            private String name;
            private String photo;
            private int playbackNum;
            /**
             * Stored as set, with no conversion or check.
             */
            private int duration;

            public int getId() {
                return id;
            }

            public void setId(int id) {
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

            public int getPlaybackNum() {
                return playbackNum;
            }

            public void setPlaybackNum(int playbackNum) {
                this.playbackNum = playbackNum;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }
        }
    }
}
