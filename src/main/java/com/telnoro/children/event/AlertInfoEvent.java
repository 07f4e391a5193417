/*
 * Event carrying a photo string, with codes for an avatar change and a finished cut.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class AlertInfoEvent extends BaseEvent {
    public static final int ALERT_PHOTO = 1;//修改头像
    public static final int CUT_FINISH = 2;

    public String photo;
}
