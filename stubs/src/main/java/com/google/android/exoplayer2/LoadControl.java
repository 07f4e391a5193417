// Stand-in for ExoPlayer 2.4's LoadControl (buffering policy; MediaPlayer buffers by itself).
package com.google.android.exoplayer2;

public interface LoadControl {
}
