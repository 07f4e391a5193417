/*
 * Event for uploading question pictures, carrying a list of images and one image path.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

import java.util.List;

public class AskQuestionEvent extends BaseEvent {
    public static final int UPLOAD_PHOTO = 1;//上传图片

    public List<String> imageList;
    public String imagePath;
}
