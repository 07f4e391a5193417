/*
 * Plays a video from a path or URL with the platform MediaPlayer, drawing onto a TextureView
 * beneath an overlay of a seek bar, time labels, play and full-screen buttons and a pause screen.
 * setDataSource replaces any player with a new one and prepares it asynchronously. Its prepared
 * callback starts a Handler tick that repeats every 200 ms, mirroring position, duration and play
 * state into the controls, applying a pending seek and hiding the control bar 3 s after it was
 * last shown. The Surface arrives separately from the TextureView listener, and whichever of
 * surface and player appears second is joined to the other. Detaching from the window ends the
 * ticks and releases the player.
 */
package com.telnoro.children.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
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

public class VideoView extends FrameLayout implements View.OnClickListener {

    private VideoViewListener videoViewListener;
    private Context mContext;
    private TextureView ttv;
    private Surface mSurface;
    private SeekBar seekBar;
    private RelativeLayout rlControl;
    private TextView tvCurTime;
    private TextView tvCountTime;
    private ImageView ivPlay;
    private ImageView ivFullScreen;
    private MediaPlayer mediaPlayer;
    private ImageView ivPause;
    private FrameLayout flPause;
    /**
     * Time in ms when the control bar was last shown; a tick hides the bar once more than 3000 ms
     * have passed since then, and a tap on the video resets it.
     */
    private long showControlBarTime = 0;

    /**
     * Reads straight from the player, so setDataSource must have created one first; the value is
     * in milliseconds.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlay() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Only a playing player is paused; the next tick then swaps the icon and shows the pause
     * screen.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }

    /**
     * Swaps the full-screen button's image; the view never changes that image by itself.
     */
    public void setFullScreenImg(int resImg) {
        this.ivFullScreen.setImageResource(resImg);
    }

    /**
     * The full-screen tap is the only event handed to the host; the view does not resize itself.
     */
    public interface VideoViewListener{
        void onClickFullScreen();
    }

    public VideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Pending seek target in ms from seekTo; the next tick applies it and resets it to 0, so 0
     * means nothing pending and seekTo(0) has no effect.
     */
    private int seekPosition;
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this the player is gone, so a later setDataSource is needed to play again.
        release();
    }

    private void init(Context context){
        mContext = context;
        View view = inflate(context, R.layout.video_view, this);
        ttv = view.findViewById(R.id.ttv);
        seekBar = view.findViewById(R.id.seekBar);
        rlControl = view.findViewById(R.id.rlControl);
        tvCurTime = view.findViewById(R.id.tvCurTime);
        tvCountTime = view.findViewById(R.id.tvCountTime);
        ivPlay = view.findViewById(R.id.ivPlay);
        ivFullScreen = view.findViewById(R.id.ivFullScreen);
        ivPause = view.findViewById(R.id.ivPause);
        flPause = view.findViewById(R.id.flPause);
        ivPause.setOnClickListener(this);

        showControlBarTime = System.currentTimeMillis();
        // The status bar height, passed through px2dip, becomes equal left and right padding of
        // the control bar.
        int statusWidth = ScreenUtils.px2dip(context, SystemViewUtils.getStatusBarHeight(context));
        rlControl.setPadding(statusWidth, 0, statusWidth, 0);
        ivFullScreen.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ttv.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser keeps the tick's own setProgress calls from seeking the player back,
                // and the null check covers drags before setDataSource or after release.
                if (fromUser && mediaPlayer != null) {
                    // Progress runs 0 to 1000, the same scale the tick writes; for example 250 on
                    // a 200000 ms video gives 0.25 * 200000 = 50000 ms.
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
        ttv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // If no player exists yet, setDataSource attaches this Surface when it creates
                // one.
                mSurface = new Surface(surface);
                if (mediaPlayer != null){
                    mediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The Surface is freed and cleared so a later setDataSource does not hand the
                // player a released one; returning true lets the TextureView release the
                // SurfaceTexture itself.
                if (mSurface != null){
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Starting a player that is not ready, or calling this before any player exists, throws; the
     * exception is logged instead of reaching the caller.
     */
    public void play() {
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Only records the target; it takes effect on the next tick, so not before the player is
     * prepared.
     */
    public void seekTo(int seekPosition){
        this.seekPosition = seekPosition;
    }
    /**
     * Bound to the looper of the thread that constructs the view; each empty message is one tick
     * of the refresh loop that onPrepared starts.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // release() clears queued ticks and the player, so a tick that still runs returns
                // here without rescheduling, which ends the loop.
                if (handler == null || mediaPlayer == null){
                    return;
                }
                // The next tick is queued before any work, so an exception caught below still
                // leaves the loop running.
                handler.sendEmptyMessageDelayed(0,200);

                if (System.currentTimeMillis() - showControlBarTime > 3000){
                    rlControl.setVisibility(View.GONE);
                }
                if (seekPosition != 0){
                    mediaPlayer.seekTo(seekPosition);
                    seekPosition = 0;
                }
                int position = mediaPlayer.getCurrentPosition();
                tvCurTime.setText(DateUtils.longToStringDate(position, "mm:ss"));
                long countTime = mediaPlayer.getDuration();
                tvCountTime.setText(DateUtils.longToStringDate(countTime, "mm:ss"));
                if (mediaPlayer.isPlaying()){
                    ivPlay.setImageResource(R.mipmap.video_pause);
                    flPause.setVisibility(GONE);
                    // Progress is per mille of the duration: 30000 ms of 120000 ms gives 30000 *
                    // 1000 / 120000 = 250. The 1000L keeps the product in long, so positions past
                    // about 2147483 ms do not overflow int. A duration of 0 throws here and is
                    // caught below.
                    long time = position * 1000L / countTime;
                    seekBar.setProgress((int) time);
                }else {
                    ivPlay.setImageResource(R.mipmap.video_play);
                    flPause.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                Log.error("播放器", e);
            }
        }
    };

    /**
     * Clears every queued tick (a null token matches all), stops and releases the player, and
     * nulls it so the tick and seek-bar guards see no player; an exception, as when no player was
     * ever created, is only logged.
     */
    private void release() {
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        try {
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        } catch (Exception e) {
            Log.error(e);
        }
        mediaPlayer = null;
    }

    public void setDataSource(String mp4Path){
        Log.error("播放器视频地址：" + mp4Path);
        // An empty path shows a toast and leaves the current player untouched.
        if (StringUtils.isEmpty(mp4Path)){
            ToastUtils.showError(mContext, "视频地址异常");
            return;
        }
        try {
            // The previous player is stopped and released before a new one replaces it.
            if (mediaPlayer != null){
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            Log.error("视频surface:" + mSurface);
            // mSurface may still be null here; the TextureView listener attaches it once the
            // texture becomes available.
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.error("视频缓存进度：" + percent);
                    // Buffering percent is scaled to the bar's 0 to 1000 range, so 40 becomes 400.
                    seekBar.setSecondaryProgress(percent * 10);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Preparation only starts the tick loop; playback waits for play() or a button
                    // tap.
                    handler.sendEmptyMessage(0);
                }
            });
            mediaPlayer.setDataSource(mp4Path);
            // Returns at once; the prepared callback above arrives later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.error("视频加载异常", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivPause:
                play();
                break;
            case R.id.ivPlay:
                try {
                    if (mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }else {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    Log.error(e);
                }
                break;
            case R.id.ivFullScreen:
                if (videoViewListener != null){
                    videoViewListener.onClickFullScreen();
                }
                break;
            case R.id.ttv:
                if (rlControl.getVisibility() == View.VISIBLE){
                    rlControl.setVisibility(View.GONE);
                }else {
                    rlControl.setVisibility(View.VISIBLE);
                    showControlBarTime = System.currentTimeMillis();
                }
                break;
        }
    }
}
