/*
 * Event returning a list of picked image strings, with codes 1 to 4 that tell apart the cases that
 * asked for the pick.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

import java.util.List;

public class ImageSelectorCallEvent extends BaseEvent {

    public static final int ADD_CHILDREN = 1;
    public static final int PUBLISH_SOCIAL = 2;
    public static final int CHILDREN_PAGE_ADD_IMAGE = 3;
    public static final int MODE_CARD = 4;

    public List<String> imageList;
}
