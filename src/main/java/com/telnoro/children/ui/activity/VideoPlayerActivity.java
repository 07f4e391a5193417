/*
 * Full-screen player built in code: a VideoView becomes the content view, loads the URL and seeks
 * to the position from the extras, and closes when its full-screen button is tapped. On destroy it
 * posts a VideoDetailEvent with the play state and position, so VideoDetailActivity continues from
 * the same point. Through CustomAdapt, isBaseOnWidth returning false makes AutoSize scale by
 * height, with designInDpWidth as the size in dp.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telnoro.children.BuildConfig;
import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.event.VideoDetailEvent;
import com.telnoro.children.view.VideoView;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayerActivity extends BaseActivity implements CustomAdapt {

    private VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code rather than inflated, which is why layoutId returns 0 and initUI is empty.
        videoView = new VideoView(this);
        videoView.setFullScreenImg(R.mipmap.video_fullscreen_exit);
        videoView.setVideoViewListener(new VideoView.VideoViewListener() {
            @Override
            public void onClickFullScreen() {
                finish();
            }
        });
        setContentView(videoView);

        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("videoUrl");
        videoView.setDataSource(videoUrl);

        // Read under the same "currentPostion" key that VideoDetailActivity writes; 0 starts from
        // the beginning.
        int currentPostion = intent.getIntExtra("currentPostion",0);
        videoView.seekTo(currentPostion);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Built after super.onDestroy from the still-held videoView, capturing its state at close.
        VideoDetailEvent videoDetailEvent = new VideoDetailEvent();
        videoDetailEvent.isPlay = videoView.isPlay();
        videoDetailEvent.videoPosition = videoView.getCurrentPosition();
        EventBus.getDefault().post(videoDetailEvent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return BuildConfig.designInDpWidth;
    }

    @Override
    public void noDoubleClick(View v) {

    }

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void setOnClickListener() {

    }
}
