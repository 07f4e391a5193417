/*
 * Event carrying a cut photo string, with one code for an avatar change.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class CutPhotoEvent extends BaseEvent {
    public static final int ALERT_PHOTO = 1;//更换头像

    public String photo;
}
