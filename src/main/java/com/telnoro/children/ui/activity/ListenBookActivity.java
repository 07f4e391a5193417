/*
 * Plays listen-book audio tracks chosen from an id array passed in the starting intent, with
 * play/pause, seeking, previous/next and a favourite toggle. onCreate reads the ids and start
 * index, wires the seek bar and calls loadData. loadData fetches the current id's details, fills
 * the title, cover and favourite icon, and builds a new MediaPlayer that prepares asynchronously.
 * A once-a-second Handler message mirrors the player into the play button, animation, time labels
 * and seek bar. The prepared flag gates both that loop and the user controls, and previous/next
 * just move the index and call loadData again.
 */
package com.telnoro.children.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.response.CollectListenBookResponse;
import com.telnoro.children.response.ListenBookDetailResponse;
import com.telnoro.children.utils.DateUtils;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.ToastUtils;

import java.io.IOException;

/**
 *听书详情页
 */

public class ListenBookActivity extends BaseActivity {
    private TextView tvBack, tvTitle, tvCurTime, tvCountTime;
    private ImageView iv, ivPlay, ivLeft, ivRight, miv, ivLove;
    private SeekBar seekBar;
    private MediaPlayer mediaPlayer;
    /**
     * prepared turns true only in the current player's onPrepared and is reset before each
     * replacement; destroyed is set in onDestroy so a late detail response leaves the views alone.
     */
    private boolean prepared, destroyed;
    /**
     * isAddOne records that the audience count was raised for the current track, so replaying it
     * sends no second request; track changes reset it.
     */
    private boolean isCollect, isAddOne = false;
    /**
     * id always equals ids[index], the track being shown.
     */
    private int id, ids[];
    private int index;
    private AnimationDrawable animationDrawable;
    private final int COLLECT = 0, COLLECT_CANCEL = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // ids must be non-null and index (default 0) inside its bounds, or the array access
        // throws.
        ids = intent.getIntArrayExtra("ids");
        index = intent.getIntExtra("index", 0);
        id = ids[index];

        // seekBar is used right after super.onCreate, so it must already be assigned by then.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The tick's own setProgress calls arrive with fromUser false, so only real drags
                // seek and the loop does not feed back into itself.
                if (!fromUser || mediaPlayer == null || !prepared) {
                    return;
                }

                // Progress is turned into a fraction of the bar, e.g. max 200000 and progress
                // 50000 give 0.25, so seekTo gets a quarter of the duration; once a tick has set
                // max to the duration, this equals progress in milliseconds.
                float msec = progress * 1f / seekBar.getMax();

                int time = (int) (mediaPlayer.getDuration() * msec);
                mediaPlayer.seekTo(time);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        loadData();
    }

    private void loadData() {
        // On failure nothing changes: the previous track's player and views stay as they were.
        ApiService.apiService(application).listenBookDetail(id, new ApiListener<ListenBookDetailResponse>() {
            @Override
            public void onFailure(ListenBookDetailResponse response, String message) {

            }

            @Override
            public void onSuccess(ListenBookDetailResponse baseResponse) {
                if (destroyed) {
                    return;
                }
                ListenBookDetailResponse.DataBean data = baseResponse.getData();
                // A response without data leaves the screen and player untouched.
                if (data != null) {
                    isCollect = data.isIsCollect();
                    if (isCollect) {
                        ivLove.setImageResource(R.mipmap.collect);
                    } else {
                        ivLove.setImageResource(R.mipmap.love_noback_u);
                    }

                    tvTitle.setText(data.getName());

                    ImageLoad.loadNet(ListenBookActivity.this, data.getPhoto(), iv);

                    // The previous player is released before its replacement is built, so only one
                    // player exists at a time. The new player prepares in the background and is not
                    // started, so after a track switch the user presses play.
                    try {
                        prepared = false;
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(data.getLinkAddress());
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                prepared = true;
                                // Dropping any pending tick before queueing one keeps a single
                                // update loop, even if an earlier tick is still waiting.
                                handler.removeMessages(1);
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }
                        });
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Only errors during loading show a toast; errors after
                                // preparation are silent, and returning false marks the error as
                                // unhandled for MediaPlayer.
                                if (!prepared) {
                                    ToastUtils.showError(application, "音频加载失败");
                                }
                                return false;
                            }
                        });
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // setDataSource failed, so the player is released and nulled; ticks and
                        // clicks then treat it as absent.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        ToastUtils.showError(application, "音频加载失败");
                    }
                }
            }


        });
        // This tick usually fires before the new player is prepared and so does not reschedule;
        // onPrepared is what restarts the loop.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // A tick reschedules itself only while a prepared player exists. A tick that finds
                // none ends the loop.
                if (mediaPlayer != null && prepared) {
                    //设置播放按钮图片
                    if (mediaPlayer.isPlaying()) {
                        ivPlay.setImageResource(R.mipmap.play_stop);
                        animationDrawable.start();
                    } else {
                        ivPlay.setImageResource(R.mipmap.play_icon);
                        animationDrawable.stop();
                    }


                    //更新播放时间和进度
                    int duration = mediaPlayer.getDuration();
                    int curPostion = mediaPlayer.getCurrentPosition();

                    tvCurTime.setText(DateUtils.secondsToMusicTime(curPostion / 1000));
                    tvCountTime.setText(DateUtils.secondsToMusicTime(duration / 1000));

                    // The bar's max is the duration in milliseconds, so its progress units are
                    // milliseconds too.
                    seekBar.setMax(duration);
                    seekBar.setProgress(curPostion);

                    //循环发送

                    handler.sendEmptyMessageDelayed(1, 1000);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.error("音频播放错误", e);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;

        // Pending ticks are dropped so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            handler = null;
        }
    }

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivPlay:
                // 音频尚未加载完成
                if (mediaPlayer == null || !prepared) {
                    // Clicks are ignored until the current player has prepared.
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    animationDrawable.stop();
                    ivPlay.setImageResource(R.mipmap.play_icon);

                } else {
                    // isAddOne is set only on success, so a failed request is retried on the next
                    // play, and a second play before the reply sends another.
                    if (!isAddOne) {
                        ApiService.apiService(application).listenBookAddAudience(id, new ApiListener<BaseResponse>() {
                            @Override
                            public void onFailure(BaseResponse response, String message) {

                            }

                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                isAddOne = true;
                            }
                        });

                    }

                    mediaPlayer.start();
                    animationDrawable.start();
                    ivPlay.setImageResource(R.mipmap.play_stop);
                }
                break;
            case R.id.ivLeft:
                upMusic();
                break;
            case R.id.ivRight:
                nextMusic();
                break;
            case R.id.ivLove:
                // collect runs only when skipActivityCheckLogin returns true.
                if (skipActivityCheckLogin(null)) {
                    collect();
                }
                break;
        }
    }

    private void collect() {
        // The current state goes to the server as 1 (collected) or 0; the local flag and icon flip
        // only on success.
        int i = isCollect ? 1 : 0;
        ApiService.apiService(application).collectListenBook(id, i, new ApiListener<CollectListenBookResponse>() {
            @Override
            public void onFailure(CollectListenBookResponse response, String message) {
                ToastUtils.showError(application, message);
            }

            @Override
            public void onSuccess(CollectListenBookResponse baseResponse) {
                if (isCollect) {
                    isCollect = false;
                    ivLove.setImageResource(R.mipmap.love_noback_u);
                    ToastUtils.showRight(application, "取消收藏成功");
                } else {
                    isCollect = true;
                    ivLove.setImageResource(R.mipmap.collect);
                    ToastUtils.showRight(application, "收藏成功");
                }
            }
        });
    }

    /**
     * Steps back with wrap-around, e.g. with 3 ids index 0 becomes -1 and then 2.
     */
    private void upMusic() {
        isAddOne = false;

        index--;
        if (index < 0) {
            index = ids.length - 1;
        }

        id = ids[index];

        loadData();
    }

    /**
     * Steps forward with wrap-around, e.g. with 3 ids index 2 becomes 3, equals the length and
     * resets to 0.
     */
    private void nextMusic() {
        isAddOne = false;

        index++;
        if (index == ids.length) {
            index = 0;
        }

        id = ids[index];

        loadData();
    }

    @Override
    public void initUI() {
        miv = findViewById(R.id.miv);
        // The miv image's drawable must be an AnimationDrawable or this cast throws.
        animationDrawable = (AnimationDrawable) miv.getDrawable();
        tvBack = findViewById(R.id.tvBack);
        tvTitle = findViewById(R.id.tvTitle);
        iv = findViewById(R.id.ivMusic);
        ivPlay = findViewById(R.id.ivPlay);
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        seekBar = findViewById(R.id.sb);
        tvCurTime = findViewById(R.id.tvCurTime);
        tvCountTime = findViewById(R.id.tvCountTime);
        ivLove = findViewById(R.id.ivLove);
    }

    @Override
    public void setOnClickListener() {
        tvBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivLove.setOnClickListener(this);
    }


    @Override
    public int layoutId() {
        return R.layout.listen_book_activity;
    }
}
