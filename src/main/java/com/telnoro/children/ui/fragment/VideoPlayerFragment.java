/*
 * Plays one video inside a paged view, starting it when the page becomes visible to the user and
 * pausing it when hidden. The creator sets the URL through setVideoUrl before onActivityCreated,
 * where init attaches a controller and, for http URLs, a preview image. The URL is saved in
 * onSaveInstanceState so a recreated fragment can still set up the player.
 */
package com.telnoro.children.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.telnoro.children.R;
import com.telnoro.children.base.BFragment;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.view.PlayerController;
import com.telnoro.children.view.VideoView3;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class VideoPlayerFragment extends BFragment {

    private String videoUrl;
    private int id;
    VideoView3 player;
    PlayerController playerController;
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Kept because the visibility hint can arrive before the player exists; init reads it to
     * decide whether to start playing.
     */
    private boolean isVisibleToUser;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.error(isVisibleToUser+"视频状态" +id);
        this.isVisibleToUser=isVisibleToUser;


        // player is null until initUI runs, so earlier visibility calls only record the flag.
        if(player!=null){
            if(isVisibleToUser){
                player.seekTo(1);//为了显示图片
                player.start();

            }else {
                player.seekTo(1);//为了显示图片
                player.pause();

            }
        }


    }


    @Override
    public void initUI(View view) {

        player = (VideoView3) view.findViewById(R.id.player);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A URL already set through setVideoUrl wins over the saved one.
        if(savedInstanceState!=null && videoUrl==null){
            videoUrl=savedInstanceState.getString("videoUrl");
        }
        init(player,videoUrl);
        Log.error("加载视频--------》》》》》》》》》" +id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoUrl", videoUrl);
    }

    @Override
    public void setOnClickListener() {


    }






    @Override
    public void noDoubleClick(View v) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player tracked by the library's shared manager when this fragment is
        // destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

    }

    private void init(NiceVideoPlayer niceVideoPlayer,String url) {

        playerController = new PlayerController(getContext()) {
            @Override
            public void fullScreen() {

            }
        };
         niceVideoPlayer.setController(playerController);
         niceVideoPlayer.setUp(url, null);


        // For http URLs the preview is loaded from the same URL with "?vframe/jpg/offset/1"
        // appended, into the controller's image view.
        if(url.startsWith("http")){
            playerController.imageView() .setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoad.loadNet(application,url+"?vframe/jpg/offset/1",  playerController.imageView());
        }

        if(isVisibleToUser){
            niceVideoPlayer.seekTo(1);//为了显示图片
            niceVideoPlayer.start();

        }
    }

    @Override
    public int layoutId() {
        return com.telnoro.children.R.layout.video_viewpager_view;
    }
}
