// Stand-in for ExoPlayer 2.4's ExoPlaybackException: a playback failure of the underlying MediaPlayer.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
