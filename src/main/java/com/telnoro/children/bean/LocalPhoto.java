package com.telnoro.children.bean;

/**
 * An image or video found on the device by the selectors. time is a video's length in seconds.
 */
public class LocalPhoto {

    private String path;
    private String thumbnail;
    private long time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
