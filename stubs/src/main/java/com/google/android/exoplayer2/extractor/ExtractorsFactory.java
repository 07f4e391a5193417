// Stand-in for ExoPlayer 2.4's ExtractorsFactory (MediaPlayer detects the container itself).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
