/*
 * Wraps a NiceVideoPlayer from the inflated layout and drives it through this view's own control
 * bar, seek bar, time labels and pause screen, keeping the library's TxVideoPlayerController
 * attached but hidden. setDataSource passes the path to the player and starts a Handler tick every
 * 200 ms. Each tick mirrors position, duration and play state into the controls, applies a pending
 * seek and hides the bar 3 s after it was last shown. Taps toggle playback, forward full-screen
 * requests to the listener, or toggle the bar. Detaching from the window ends the tick loop and
 * releases the player.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.SystemViewUtils;
import com.telnoro.children.utils.ToastUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class VideoView2 extends FrameLayout implements View.OnClickListener {

    private VideoViewListener videoViewListener;
    private Context mContext;
    private NiceVideoPlayer mediaPlayer;
    private Surface mSurface;
    private SeekBar seekBar;
    private RelativeLayout rlControl;
    private TextView tvCurTime;
    private TextView tvCountTime;
    private ImageView ivPlay;
    private ImageView ivFullScreen;
    private ImageView ivPause;
    private FrameLayout flPause;
    private long showControlBarTime = 0;

    /**
     * mediaPlayer is set in init and never reassigned, so calls here reach the same player for the
     * life of the view; the position is a long in ms.
     */
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlay() {
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void setFullScreenImg(int resImg) {
        this.ivFullScreen.setImageResource(resImg);
    }

    public interface VideoViewListener {
        void onClickFullScreen();
    }

    public VideoView2(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public VideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Pending seek target in ms; 0 means nothing pending, so the next tick applies any non-zero
     * value once and then clears it.
     */
    private int seekPosition;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void init(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.video_view2, this);
        mediaPlayer = (NiceVideoPlayer) view.findViewById(R.id.ttv);
        // The library's controller is attached but hidden with GONE, leaving this view's own bar
        // as the visible controls.
        TxVideoPlayerController mController = new TxVideoPlayerController(mContext);
        mController.setVisibility(GONE);
        mediaPlayer.setController(mController);
        seekBar = view.findViewById(R.id.seekBar);
        rlControl = view.findViewById(R.id.rlControl);
        tvCurTime = view.findViewById(R.id.tvCurTime);
        tvCountTime = view.findViewById(R.id.tvCountTime);
        ivPlay = view.findViewById(R.id.ivPlay);
        ivFullScreen = view.findViewById(R.id.ivFullScreen);
        ivPause = view.findViewById(R.id.ivPause);
        flPause = view.findViewById(R.id.flPause);
        // Tapping the current-time label acts like the play button.
        tvCurTime.setOnClickListener(this);
        ivPause.setOnClickListener(this);

        showControlBarTime = System.currentTimeMillis();
        int statusWidth = ScreenUtils.px2dip(context, SystemViewUtils.getStatusBarHeight(context));
        rlControl.setPadding(statusWidth, 0, statusWidth, 0);
        ivFullScreen.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        mediaPlayer.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No null check here, because the player comes from the layout in init and is
                // never cleared.
                if (fromUser) {
                    // Same 0 to 1000 scale as the tick: progress 500 on a 90000 ms video seeks to
                    // 45000 ms.
                    float curP = progress * 1.0f / 1000.0f;
                    int targetPosition = (int) (curP * mediaPlayer.getDuration());
                    mediaPlayer.seekTo(targetPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Toggles: a player that is not playing is started and a playing one is paused; both the play
     * button and the time label call this.
     */
    public void play() {
        try {
            //从暂停状态恢复
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public void seekTo(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    /**
     * Tick loop on the constructing thread's looper; it ends once release sets handler to null,
     * since the guard then returns without queueing another message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (handler == null || mediaPlayer == null) {
                    return;
                }
                // Queued before the work, so an exception caught below does not stop the loop.
                handler.sendEmptyMessageDelayed(0, 200);

                if (System.currentTimeMillis() - showControlBarTime > 3000) {
                    // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                    rlControl.setVisibility(View.INVISIBLE);
                }
                if (seekPosition != 0) {
                    mediaPlayer.seekTo(seekPosition);
                    seekPosition = 0;
                }
                long position = mediaPlayer.getCurrentPosition();
                tvCurTime.setText(DateUtils.longToStringDate(position, "mm:ss"));
                long countTime = mediaPlayer.getDuration();
                tvCountTime.setText(DateUtils.longToStringDate(countTime, "mm:ss"));
                if (mediaPlayer.isPlaying()) {
                    ivPlay.setImageResource(R.mipmap.video_pause);
                    flPause.setVisibility(GONE);
                    // position is already long, so the product cannot overflow int: 60000 of
                    // 240000 ms gives 250. A zero duration throws and is caught below.
                    long time = position * 1000 / countTime;
                    seekBar.setProgress((int) time);
                } else {
                    ivPlay.setImageResource(R.mipmap.video_play);
                    flPause.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                Log.error("播放器", e);
            }
        }
    };

    private void release() {
        if (handler != null) {
            // Only messages whose token is this view are removed; the tick messages carry none, so
            // setting handler to null is what stops the loop at its next run.
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                // The player is paused rather than stopped before release; failures are only
                // logged.
                mediaPlayer.pause();
            }
            mediaPlayer.release();
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public void setDataSource(String mp4Path) {
        Log.error("播放器视频地址：" + mp4Path);
        if (StringUtils.isEmpty(mp4Path)) {
            ToastUtils.showError(mContext, "视频地址异常");
            return;
        }
        try {
            // No request headers are passed.
            mediaPlayer.setUp(mp4Path, null);
            // The tick loop starts 200 ms later without waiting for any prepared callback.
            handler.sendEmptyMessageDelayed(0, 200);
        } catch (Exception e) {
            Log.error("视频加载异常", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCurTime:
            case R.id.ivPlay:
                play();
                break;
            // On the pause screen a playing player is paused, an idle one is set going with
            // restart(), and any other state with start().
            case R.id.ivPause:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else if (mediaPlayer.isIdle()) {
                    mediaPlayer.restart();
                } else {
                    mediaPlayer.start();

                }
                break;
            case R.id.ivFullScreen:
                if (videoViewListener != null) {
                    videoViewListener.onClickFullScreen();
                }
                break;
            // R.id.ttv is the player's id here, so tapping the video toggles the bar, using
            // INVISIBLE like the tick, and restarts the 3 s timer when it shows the bar.
            case R.id.ttv:
                if (rlControl.getVisibility() == View.VISIBLE) {
                    rlControl.setVisibility(INVISIBLE);
                } else {
                    rlControl.setVisibility(View.VISIBLE);
                    showControlBarTime = System.currentTimeMillis();
                }
                break;
        }
    }
}
