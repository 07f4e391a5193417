/*
 * Event for uploading comment pictures, with the same code and fields as AskQuestionEvent.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

import java.util.List;

public class CommentEvent extends BaseEvent {
    public static final int UPLOAD_PHOTO = 1;//上传图片

    public List<String> imageList;
    public String imagePath;
}
