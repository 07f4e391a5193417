/*
 * Event type that adds no codes or fields to BaseEvent.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class SettingEvent extends BaseEvent {
}
