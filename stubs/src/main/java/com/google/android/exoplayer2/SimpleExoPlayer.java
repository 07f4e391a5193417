// Stand-in for ExoPlayer 2.4's SimpleExoPlayer, handing playback on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private volatile boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long pendingSeekMs = -1;
    private volatile long bufferedMs;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        release();
        // Any MediaSource other than ExtractorMediaSource fails this cast, whereas the library
        // player accepts every kind of source.
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        Map<String, String> headers = new HashMap<>();
        // Only a DefaultDataSourceFactory's user agent reaches MediaPlayer, as a header; other
        // factories play no part in loading.
        if (source.dataSourceFactory instanceof DefaultDataSourceFactory) {
            headers.put("User-Agent", ((DefaultDataSourceFactory) source.dataSourceFactory).userAgent);
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                prepared = true;
                if (pendingSeekMs >= 0) {
                    player.seekTo((int) pendingSeekMs);
                    pendingSeekMs = -1;
                }
                if (playWhenReady) {
                    player.start();
                }
                for (EventListener l : listeners) {
                    l.onTimelineChanged(new Timeline(player.getDuration()), null);
                    l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                }
                changeState(STATE_READY);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                if (!prepared) {
                    return;
                }
                // The buffered position is estimated from MediaPlayer's percentage, so 40 percent
                // of a 300000 ms track gives 120000 ms.
                long buffered = (long) player.getDuration() * percent / 100;
                if (buffered != bufferedMs) {
                    bufferedMs = buffered;
                    for (EventListener l : listeners) {
                        l.onLoadingChanged(percent < 100);
                    }
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                changeState(STATE_ENDED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                fail("MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
        try {
            mp.setDataSource(context, source.uri, headers);
            mp.prepareAsync();
            changeState(STATE_BUFFERING);
            for (EventListener l : listeners) {
                l.onLoadingChanged(true);
            }
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
        }
    }

    private void fail(String message) {
        prepared = false;
        changeState(STATE_IDLE);
        ExoPlaybackException error = new ExoPlaybackException(message);
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
    }

    private void changeState(int newState) {
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                // Playing again after the end seeks to 0 here, while the library player stays
                // ended until it is told to seek.
                if (state == STATE_ENDED) {
                    mediaPlayer.seekTo(0);
                    state = STATE_READY;
                }
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            for (EventListener l : listeners) {
                l.onPositionDiscontinuity();
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public long getDuration() {
        // Gives 0 before preparation, where the library returns C.TIME_UNSET for an unknown
        // duration.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public synchronized long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getBufferedPosition() {
        return prepared ? bufferedMs : 0;
    }

    public synchronized void release() {
        prepared = false;
        bufferedMs = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
