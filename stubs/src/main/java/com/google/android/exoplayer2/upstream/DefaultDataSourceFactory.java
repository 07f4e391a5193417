// Stand-in for ExoPlayer 2.4's DefaultDataSourceFactory: remembers the context and user agent for MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }
}
