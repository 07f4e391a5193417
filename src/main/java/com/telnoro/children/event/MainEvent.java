/*
 * Event with codes 1 to 3 for login, city switch and logout, and no fields of its own.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class MainEvent extends BaseEvent {

    public static final int LOGIN_SUCCESS = 1;//登录成功
    public static final int TOGGLE_CITY = 2;//切换城市
    public static final int LOGIN_OUT = 3;//退出登录
}
