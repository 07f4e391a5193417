/*
 * Event carrying a chosen city name under its one code, CITY_NAME.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class SelectOrgEvent extends BaseEvent {

    public static final int CITY_NAME = 1;//城市选择

    public String cityName;
}
