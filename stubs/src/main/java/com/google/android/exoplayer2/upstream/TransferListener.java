// Stand-in for ExoPlayer 2.4's TransferListener.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
