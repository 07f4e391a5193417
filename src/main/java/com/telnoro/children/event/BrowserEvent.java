/*
 * Event for a photo upload (code 1) or cancelling it (code 2), carrying the photo string.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class BrowserEvent extends BaseEvent {
    public static final int UPLOAD_PHOTO = 1;//上传图片
    public static final int UPLOAD_CANCEL = 2;//取消上传

    public String photo;
}
