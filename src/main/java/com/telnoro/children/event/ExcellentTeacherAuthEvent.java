/*
 * Event for a passed teacher authentication, carrying one picture string.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class ExcellentTeacherAuthEvent extends BaseEvent {

    public static final int AUTH = 1;//认证通过

    public String pic;
}
