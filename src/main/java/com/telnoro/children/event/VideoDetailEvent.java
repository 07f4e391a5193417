/*
 * Event carrying a video position and whether it is playing, with no type codes.
 */
package com.telnoro.children.event;

import com.telnoro.children.base.BaseEvent;

public class VideoDetailEvent extends BaseEvent {
    public int videoPosition;
    public boolean isPlay;
}
