// Stand-in for NiceVideoPlayer's NiceVideoPlayerController: the overlay that drives a player and follows its state.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer player;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    /** Called on every state change with one of NiceVideoPlayer.STATE_*. */
    protected abstract void onPlayStateChanged(int playState);
}
