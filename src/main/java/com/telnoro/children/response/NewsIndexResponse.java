/*
 * Holds two lists in one data payload: newsDTOS of NewsDTOSBean items with id, title, photo and
 * three counters, and listenBookDTOList of ListenBookDTOListBean items with id, name, photo, a
 * playback count and a duration. The two lists are independent fields with no link between their
 * entries, and each getter returns the stored list object itself.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.util.List;

public class NewsIndexResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setNewsDTOS is called; an unset list and an empty one are different states
         * for callers that iterate it.
         */
        private List<NewsDTOSBean> newsDTOS;
        /**
         * Also null until set; filling one list never touches the other.
         */
        private List<ListenBookDTOListBean> listenBookDTOList;

        public List<NewsDTOSBean> getNewsDTOS() {
            return newsDTOS;
        }

        public void setNewsDTOS(List<NewsDTOSBean> newsDTOS) {
            this.newsDTOS = newsDTOS;
        }

        public List<ListenBookDTOListBean> getListenBookDTOList() {
            return listenBookDTOList;
        }

        public void setListenBookDTOList(List<ListenBookDTOListBean> listenBookDTOList) {
            this.listenBookDTOList = listenBookDTOList;
        }

        public static class NewsDTOSBean {

            private int id;
            private String title;
            private String photo;
            /**
             * views, commentNum and supportNum are primitive ints, so an item with none of them
             * set shows 0 for each.
             */
            private int views;
            private int commentNum;
            private int supportNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getViews() {
                return views;
            }

            public void setViews(int views) {
                this.views = views;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public int getSupportNum() {
                return supportNum;
            }

            public void setSupportNum(int supportNum) {
                this.supportNum = supportNum;
            }
        }

        /**
         * Shares the id and photo field names with NewsDTOSBean but is a separate class, so the
         * two kinds of item cannot share one typed list.
         */
        public static class ListenBookDTOListBean {

            private int id;
            private String name;
            private String photo;
            private int playbackNum;
            /**
             * Stored as a bare int with no unit attached here, so any conversion for display is
             * left to the reader; unset, it reads as 0.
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
