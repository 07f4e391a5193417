// Stand-in for NiceVideoPlayer's TxVideoPlayerController: cover image, play/pause button, seek bar and full-screen button.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Unlike TxVideoPlayerController, there is no title, time text, loading view or gesture control of
 * brightness, volume and position, only the cover, play button, seek bar and full-screen button.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final ImageView cover;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getDuration() > 0) {
                seekBar.setProgress((int) (1000 * player.getCurrentPosition() / player.getDuration()));
            }
            postDelayed(this, 500);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(size, size, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else if (player.isIdle()) {
                    player.start();
                } else {
                    player.restart();
                }
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setColorFilter(Color.WHITE);
        bar.addView(fullScreenButton, new LinearLayout.LayoutParams(size, size));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(value * player.getDuration() / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** The cover image shown until playback starts. */
    public ImageView imageView() {
        return cover;
    }

    /** Full-screen button: toggles the player in and out of full screen. */
    public void fullScreen() {
        if (player == null) {
            return;
        }
        if (player.isFullScreen()) {
            player.exitFullScreen();
        } else {
            player.enterFullScreen();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        boolean playing = playState == NiceVideoPlayer.STATE_PLAYING;
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (playState == NiceVideoPlayer.STATE_PLAYING) {
            cover.setVisibility(GONE);
        } else if (playState == NiceVideoPlayer.STATE_IDLE) {
            cover.setVisibility(VISIBLE);
            seekBar.setProgress(0);
        }
        removeCallbacks(progress);
        if (playing) {
            post(progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }
}
