package com.telnoro.children.bean;

/**
 * A video of a star's page: a local file picked in VideoSelectorActivity or a remote resource.
 * time is the length in seconds (0 for remote videos).
 */
public class VideoBean {

    private String videoPath;
    private String thumbnail;
    private long time;

    public VideoBean() {
    }

    public VideoBean(String videoPath, String thumbnail, long time) {
        this.videoPath = videoPath;
        this.thumbnail = thumbnail;
        this.time = time;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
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
}
