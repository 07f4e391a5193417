/*
 * Event with no fields of its own, whose only code marks a successful login.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class LoginEvent extends BaseEvent {
    public static final int LOGIN_SUCCESS = 1;//登录成功

}
