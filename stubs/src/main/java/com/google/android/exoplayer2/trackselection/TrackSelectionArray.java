// Stand-in for ExoPlayer 2.4's TrackSelectionArray (the selected tracks, one per renderer).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
