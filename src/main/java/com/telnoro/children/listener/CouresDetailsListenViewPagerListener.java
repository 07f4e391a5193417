/*
 * Keeps a "page/total" counter in a TextView in step with a ViewPager, wrapping the selected
 * position by pageCount so a pager with more positions than pages still reads 1 to pageCount.
 */
package com.telnoro.children.listener;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telnoro.children.utils.LogUtils;

public class CouresDetailsListenViewPagerListener implements ViewPager.OnPageChangeListener {

    private TextView pageLabel;
    private boolean counterEnabled;
    private int pageCount;

    public CouresDetailsListenViewPagerListener(TextView text, boolean counterEnabled, int pageCount) {
        pageLabel = text;
        this.counterEnabled = counterEnabled;
        this.pageCount = pageCount;
        pageLabel.setText("1/" + pageCount);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(counterEnabled){
            if(pageCount != 0){
                // With pageCount 3, position 7 gives 7 % 3 = 1 and the label reads "2/3"; a zero
                // count skips this, since % 0 would throw.
                position = position%pageCount;
                LogUtils.log("当前是第："+position+"页");
                pageLabel.setText(position+1+"/"+pageCount);
            }
        }
    }

}
