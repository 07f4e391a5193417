/*
 * Event returning a list of picked VideoBean items, with codes 1 to 3 that tell apart the three
 * cases that asked for them.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;
import com.telnoro.children.bean.VideoBean;

import java.util.List;

public class VideoSelectorCallEvent extends BaseEvent {

    public static final int STAR_UPLOAD_VIDEO = 1;
    public static final int NOTICE_SIGN_VIDEO_1 = 2;
    public static final int NOTICE_SIGN_VIDEO_2 = 3;

    public List<VideoBean> videoList;
}
