// Stand-in for ExoPlayer 2.4's TrackGroupArray (the tracks a source exposes).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
