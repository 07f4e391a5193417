/*
 * Marks the ViewPager's current page in a row of dot ImageViews. Dot 0 gets the xz drawable at
 * construction and the others get un_xz; on each selection every dot is reset to un_xz and the
 * wrapped position's dot is set to xz. Selections are ignored when circleEnabled is false or
 * itemCount is 0.
 */
package com.telnoro.children.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.telnoro.children.R;
import com.telnoro.children.utils.LogUtils;

import java.util.List;

public class NewInfoListenViewPagerListener implements ViewPager.OnPageChangeListener {

    private List<ImageView> dots;
    private boolean circleEnabled;
    private int itemDatasLen = 0;

    public NewInfoListenViewPagerListener(List<ImageView> dots, boolean circleEnabled, int itemCount) {
        this.dots = dots;
        this.circleEnabled = circleEnabled;
        itemDatasLen = itemCount;
        // Sets the dots for page 0 before the first selection callback arrives.
        for (int i = 0; i < dots.size(); i++) {
            if (i == 0) {
                dots.get(i).setBackgroundResource(R.drawable.xz);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.un_xz);//默认圆点
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (circleEnabled) {
            // 操作dots实现其余item的切换更新
            if (itemDatasLen != 0) {
                // Wraps by the dot count: with 4 dots, position 9 gives 9 % 4 = 1, the second dot.
                position = position % dots.size();
                LogUtils.log("当前是第：" + position + "页");
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setBackgroundResource(R.drawable.un_xz);//默认圆点
                }
                dots.get(position).setBackgroundResource(R.drawable.xz);//选中状态
            }
        }
    }

}
