/*
 * Shows the first-run guide: a pager of three full-screen pages, each pairing one picture with one
 * background colour by index. Tapping the picture on the last page opens the main screen and
 * closes the guide. The status bar is set to dark text.
 */
package com.telnoro.children.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.utils.Log;
import com.telnoro.children.view.CusViewPager;

/**
 * 用户引导页
 */


public class GuideActivity extends BaseActivity {
    private ViewPager vp;

    private CusViewPager cusViewPager;

    private int[] imageArr;
    private int[] bgColorArr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Wrapped in try/catch so an error from the immersion library is only logged and the
            // guide still builds.
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        } catch (Exception e) {
            Log.error("沉浸式状态栏报错", e);
        }

        // vp must already be bound by initUI at this point.
        cusViewPager = new CusViewPager(vp);
        imageArr = new int[]{R.mipmap.open_1_pic,
                R.mipmap.open_2_pic,
                R.mipmap.open_3_pic};
        // Must have at least as many entries as imageArr, since both arrays are read with the same
        // index.
        bgColorArr = new int[]{R.color.guid1, R.color.guid2, R.color.guid3};
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < imageArr.length; i++) {
            View view = layoutInflater.inflate(R.layout.guide_item, null);
            view.setBackgroundResource(bgColorArr[i]);
            ImageView ivPage = view.findViewById(R.id.iv);
            ivPage.setImageResource(imageArr[i]);
            cusViewPager.addView(view);
            // Only the last page's picture gets a listener; the earlier pages are left by swiping.
            if (i == imageArr.length - 1) {
                ivPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(application, MainActivity.class);
                        startActivity(intent);
                        // finish removes the guide from the back stack, so pressing back in
                        // MainActivity does not return to it.
                        finish();
                    }
                });
            }
        }
        // Pages are added one by one, so the pager is refreshed once after all three exist.
        cusViewPager.notifyDataSetChanged();
    }

    @Override
    public void initStatus() {
        // Only clears the base class's initStatus flag; the status bar is styled with ImmersionBar
        // in onCreate.
        initStatus = false;
    }

    @Override
    public void initUI() {
        vp = findViewById(R.id.vp);
    }

    @Override
    public void setOnClickListener() {

    }

    @Override
    public void noDoubleClick(View v) {

    }

    @Override
    public int layoutId() {
        return R.layout.guide_activity;
    }
}
