/*
 * Subclasses the NiceVideoPlayer view without changing its behaviour, offering its code and XML
 * constructors under this package.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class VideoView3 extends NiceVideoPlayer {

    public VideoView3(Context context) {
        super(context);
    }

    public VideoView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
