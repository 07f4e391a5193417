/*
 * Runs a ViewPager as an endlessly looping, auto-advancing carousel over a list of views the
 * caller fills with addView or addViewToFirst. start() builds the adapter, then installs a touch
 * listener and a page-change listener, and then starts a CountDownTimer that moves the pager
 * forward one page per interval. Positions 0 and size-1 act as aliases of size-2 and 1: landing on
 * either one jumps back without animation, which makes the loop look seamless. Touching pauses the
 * timer, and a short tap reports a click with an index that has the padding removed. cancel()
 * clears the list and stops the timer.
 */
package com.telnoro.children.view;

import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telnoro.children.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelView {

    /**
     * The adapter is given this same list, so any later add or clear changes what the pager shows
     * once notifyDataSetChanged runs.
     */
    private List<View>             viewList;
    private ViewPager              viewPager;
    /**
     * This is read only when start() builds the WheelTimer, so setIntervalTime must come before
     * start() to take effect.
     */
    private long                   intervalMill = 3000;
    private WheelTimer             wheelTimer;
    private WheelListener          wheelListener;
    private OnClickItemListener    onClickItemListener;
    /**
     * The position start() opens on; it starts at 1, the first real page, and then tracks each
     * selected page.
     */
    private int                    pageIndex = 1;
    private ViewPagerAdapter       adapter;
    private boolean                touch;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a swipe.
     */
    private long                   touchTime;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 轮播
     * @param viewPager
     */
    public WheelView(ViewPager viewPager){
        // Clears any views and adapter an earlier carousel left on the pager before this one takes
        // it over.
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        init();
        this.viewPager = viewPager;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener){
        this.onClickItemListener = onClickItemListener;
    }

    public void setWheelListener(WheelListener wheelListener){
        this.wheelListener = wheelListener;
    }

    private void init(){
        viewList = new ArrayList<View>();
    }

    public void setIntervalTime(long mill){
        this.intervalMill = mill;
    }

    public void addView(View view){
        viewList.add(view);
    }

    public void addViewToFirst(View view){
        viewList.add(0,view);
    }

    /**
     * Does nothing before start(), because the adapter is only created there.
     */
    public void notifyDataSetChanged(){
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消
     */
    public void cancel(){
        // Acts only after a successful start(); clearing the shared list before notifying empties
        // the pager, and then the timer and page listener are dropped.
        if(wheelTimer != null){
            viewList.clear();
            adapter.notifyDataSetChanged();
            wheelTimer.cancelTimer();
            wheelTimer = null;
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    public void start(){
        // With zero or one view there is nothing to rotate, so no adapter, timer or listeners are
        // set up and cancel() stays a no-op.
        if (CollectionUtils.isEmpty(viewList) || viewList.size() == 1){
            return;
        }
        wheelTimer = new WheelTimer(viewPager);
        adapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pageIndex);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press stops auto-advance so the timer does not move the page under the
                // user's finger.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (wheelTimer != null) {
                        wheelTimer.pause();
                    }
                    touchTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long curTime = System.currentTimeMillis();
                    // A press released within 80 ms counts as a click; longer presses are treated
                    // as swipes and report nothing.
                    if (touchTime != 0 && curTime - touchTime < 80) {
                        if (onClickItemListener != null) {
                            // Three entries means one real page plus its two copies, so the click
                            // is always index 0.
                            if (viewList.size() == 3){
                                onClickItemListener.onClickItem(0);
                            } else {
                                // Example with entries [C,A,B,C,A] (size 5): position 2 gives
                                // click index 1, position 4 maps to 1 and gives 0, and position 0
                                // maps to 3 and gives 2.
                                int index = viewPager.getCurrentItem();
                                if (index == 0) {
                                    // 第一张的时候滑动到最后一张 即360度的时候滑到0度
                                    index = viewList.size() - 2;
                                } else if (index == viewList.size() - 1) {
                                    // 最后一张的时候滑动到第一张  即0度的时候滑到360度
                                    index = 1;
                                }
                                onClickItemListener.onClickItem(index - 1);
                            }
                        }
                    }
                    if (wheelTimer != null) {
                        wheelTimer.resume();
                    }
                }
                // Returning false leaves the event to the ViewPager so swiping still works.
                return false;
            }
        });
        // Removing the earlier listener keeps a repeated start() from stacking page listeners.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                // With size 5, selecting 0 jumps silently to 3 and selecting 4 jumps to 1, so each
                // edge copy is swapped for the real page it mirrors.
                if(pageIndex == 0){//0度的时候滑动到360度
                    viewPager.setCurrentItem(viewList.size()-2, false);
                }else if(pageIndex == viewList.size() - 1){//360度的时候滑动到0度
                    viewPager.setCurrentItem(1, false);
                }
                if(wheelListener != null){
                    if (viewList.size() == 3){
                        wheelListener.onWhell(1,1);
                    }else {
                        int selIndex = viewPager.getCurrentItem();
                        if (selIndex == 0) {
                            // 第一张的时候滑动到最后一张 即360度的时候滑到0度
                            selIndex = viewList.size() - 2;
                        } else if (selIndex == viewList.size() - 1) {
                            // 最后一张的时候滑动到第一张  即0度的时候滑到360度
                            selIndex = 1;
                        }
                        // Reports a 1-based position among the size-2 real pages; with size 5 at
                        // position 2 this is onWhell(2,3).
                        wheelListener.onWhell(selIndex,viewList.size()-2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Must come last so the first tick finds the adapter and listeners already in place.
        wheelTimer.startTimer();
    }

    class ViewPagerAdapter extends PagerAdapter{

        private List<View> viewList;

        public ViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = viewList.get(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Drives auto-advance: a countdown of 86,400,000 ms ticking every intervalMill, where the
     * whleel flag gates each tick and the first flag skips one tick.
     */
    class WheelTimer extends CountDownTimer {

        private boolean whleel = true;
        private boolean first = true;
        private ViewPager viewPager;
        public WheelTimer(ViewPager viewPager) {
            super(1000 * 60 * 60 * 24,intervalMill);
            this.viewPager = viewPager;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(!whleel){
                return;
            }
            // The tick right after startTimer or resume is skipped, so no page turns at once on
            // start or release.
            if(first){
                first = false;
                return;
            }
            int index = viewPager.getCurrentItem();
            index = index + 1;
            // Animated move forward; onPageSelected handles the wrap when this reaches the last
            // entry.
            viewPager.setCurrentItem(index);
        }

        @Override
        public void onFinish() {

        }

        public void startTimer(){
            whleel = true;
            first = true;
            super.start();
        }

        /**
         * The countdown keeps running; only the tick body is suppressed.
         */
        public void pause(){
            whleel = false;
        }

        public void resume(){
            whleel = true;
            first = true;
        }

        /**
         * Clears the flag as well as cancelling, so a tick still queued does nothing.
         */
        public void cancelTimer(){
            whleel = false;
            cancel();
        }
    }

    public interface WheelListener {
        void onWhell(int curIndex, int totalIndex);
    }

    public interface OnClickItemListener {
        void onClickItem(int pageIndex);
    }
}
