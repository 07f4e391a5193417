// Stand-in for ExoPlayer 2.4's Timeline: one period of the given length.
package com.google.android.exoplayer2;

public final class Timeline {
    private final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return "Timeline[1 period, " + durationMs + " ms]";
    }
}
