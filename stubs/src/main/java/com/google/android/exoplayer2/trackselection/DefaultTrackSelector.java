// Stand-in for ExoPlayer 2.4's DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
