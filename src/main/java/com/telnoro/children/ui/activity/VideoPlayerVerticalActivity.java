/*
 * Vertical swipe feed of videos: each URL in the urlList extra becomes one VideoPlayerFragment,
 * given that URL and its list position as id, and paged by VerticalViewPager starting at the index
 * extra. Playback is shared through NiceVideoPlayerManager. onStop releases its current player,
 * and a back press goes to the manager first, leaving the screen only when the manager returns
 * false.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ui.fragment.VideoPlayerFragment;
import com.telnoro.children.view.VerticalViewPager;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerVerticalActivity extends BaseActivity {

    private VerticalViewPager vp;
    private List<Fragment> fragmentList;
    private int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // urlList is required; without it the loop below throws on size().
        List<String> urlList = intent.getStringArrayListExtra("urlList");
        index = intent.getIntExtra("index", 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentList = new ArrayList<>();
        for(int i=0;i<urlList.size();i++){
            String url = urlList.get(i);
            VideoPlayerFragment videoPlayFragment = new VideoPlayerFragment();
            videoPlayFragment.setVideoUrl(url);
            // Each fragment gets its list position as id, the same number the pager uses for its
            // page.
            videoPlayFragment.setId(i);
            fragmentList.add(videoPlayFragment);
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragmentManager,fragmentList);
        vp.setAdapter(viewPagerAdapter);
        vp.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Returns the fragments built in onCreate instead of creating new ones, so page i is always
     * the fragment for URL i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of an exception.
            return fragmentList != null ? fragmentList.size() : 0;
        }
    }

    @Override
    public void noDoubleClick(View v) {
        if(v.getId() == R.id.ivBack){
            finish();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.video_player_vertical_activity;
    }

    @Override
    public void initUI() {
        // The back button's listener is set here, which is why setOnClickListener stays empty.
        findViewById(R.id.ivBack).setOnClickListener(this);
        vp = findViewById(R.id.vp);
    }

    @Override
    public void setOnClickListener() {

    }

}
