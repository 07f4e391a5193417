// Stand-in for ExoPlayer 2.4's DataSource (only its Factory is used).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
