package com.telnoro.children.base;

/**
 * EventBus事件基类
 */
public class BaseEvent {
    /** 事件类型，取值见各事件类的常量 */
    public int msgType;
}
