/*
 * Loads the banner and recommendation pages for the first info tab and runs the banner's
 * auto-scroll. setupBanner builds one image page and one dot per banner item, installs the pager
 * adapter and page listener, and starts a Timer task. Every five seconds that task posts a message
 * to the handler, and the handler moves the pager one item forward unless the user is touching it.
 * Attaching the pager to a window restarts the scroll and detaching stops it. The timer, task and
 * handler are shared state between these steps. loadRecommendList follows the same show-loading,
 * subscribe, then report pattern as the banner request.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnoro.children.adapter.HomeViewPagerAdapter;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.listener.HomeViewPagerListener;
import com.telnoro.children.reponse.MdhGetBanner;
import com.telnoro.children.reponse.MdhGetRecommendList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告的轮播实现
 */

public class NewInfoTabOnePresenter extends BasePresenter<NewInfoTabOneContract.View2> implements NewInfoTabOneContract.Presenter {

    private List<ImageView> images;//滚动的图片集合
    private List<ImageView> dots;//灰色点集合

    private ViewPager viewPager;
    private ScrollTask scrollTask;//间隔执行图片滚动任务

    /**
     * Passed to HomeViewPagerListener. Nothing in this class changes it.
     */
    private boolean cyclic = true;//循环滚动和自动滚动的标志

    private int currentPage;//当前页数
    /**
     * Set by the pager's touch listener and read by the handler. While it is true, auto-scroll
     * steps are skipped without being delayed.
     */
    private boolean userTouching = false;//判断用户是否正在使用触摸

    private static int index;//记录从第几个界面开始滚动
    /**
     * Set to null by stopAutoScroll and rebuilt by startAutoScroll, because a cancelled Timer
     * cannot schedule new tasks.
     */
    private Timer timer = new Timer();


    public NewInfoTabOnePresenter(NewInfoTabOneContract.View2 view) {
        super(view);
    }

    /**
     * Built without an explicit Looper, so it is bound to the thread that constructs the
     * presenter. Timer ticks are handled there rather than on the timer thread. It reacts to every
     * message, whatever its code.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!userTouching) {
                currentPage = viewPager.getCurrentItem();
                // Moves forward one item and wraps at 100000. For example, 41 becomes 42, and
                // 99999 becomes 0.
                currentPage = (currentPage + 1) % 100000;

                viewPager.setCurrentItem(currentPage);
            }
            return true;
        }
    });

    /**
     * Runs on the Timer's own thread and only posts a message, so all pager changes happen on the
     * handler's thread.
     */
    public class ScrollTask extends TimerTask {

        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        public void run() {
            handler.sendEmptyMessage(4097);
        }

    }

    @Override
    public void loadBanner() {
        CommentRepository.getBanner().subscribe(createSubscriber(new ApiCallback<MdhGetBanner>() {
            @Override
            public void onSuccess(MdhGetBanner data) {
                view.showBanner(data);
            }

            @Override
            public void onError(String msgStr) {
                super.onError(msgStr);
                view.showBannerError();
            }
        }, tag));
    }

    @Override
    public void setupBanner(ViewPager viewPager, List<MdhGetBanner.Data> bd, LinearLayout dotLayout, Context context) {

        // New lists are built on each call, so a banner reload replaces the old pages and dots.
        images = new ArrayList<>();
        dots = new ArrayList<>();

        int len = bd.size();

        // The old dots are removed first, so a reload does not leave the previous set in the
        // layout.
        dotLayout.removeAllViews();

        for (int i = 0; i < len; i++) {

            ImageView dotView = new ImageView(context);
            // Each page's image is loaded from the item's photo value by the shared image loader.
            Application.imageLoader.displayImage(bd.get(i).getPhoto(), dotView);
            dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            images.add(dotView);

            dots.add(createDot(context, dotLayout));
        }

        viewPager.setAdapter(new HomeViewPagerAdapter(images));
        viewPager.addOnPageChangeListener(new HomeViewPagerListener(dots, cyclic, len));
        viewPager.setCurrentItem(index);

        this.viewPager = viewPager;

        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        break;
                }

                // Returning false leaves the swipe itself to the ViewPager. The listener only
                // records whether a touch is in progress.
                return false;
            }
        });

        // Stops the timer while the pager is off-screen and restarts it when the pager returns.
        this.viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAutoScroll();
            }
        });

        // Started here directly, because the attach callback fires only on later attachments, not
        // when the pager is already attached.
        startAutoScroll();
    }

    @Override
    public void loadRecommendList(int pageNum, String pageSize, String category) {
        view.showLoading();
        CommentRepository.getRecommendList(pageNum + "", pageSize, category).subscribe(createSubscriber(new ApiCallback<MdhGetRecommendList>() {
            @Override
            public void onSuccess(MdhGetRecommendList data) {
                view.showRecommendList(data);
                view.hideLoading();
            }

            @Override
            public void onError(String msgStr) {
                super.onError(msgStr);
                view.showLoadError();
                view.hideLoading();
            }

        }, tag));
    }

    private ImageView createDot(Context con, LinearLayout dotLayout) {
        ImageView ima = new ImageView(con);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each dot is an empty ImageView added to dotLayout and returned, so the caller can pass
        // it on in dots.
        dotLayout.addView(ima);

        return ima;
    }

    private void startAutoScroll() {
        if (timer == null) {
            timer = new Timer();
        }

        if (scrollTask != null) {
            // Cancels any earlier task so that repeated calls, such as setupBanner followed by an
            // attach, never leave two tasks stepping the pager.
            scrollTask.cancel();
        }

        scrollTask = new ScrollTask(handler);

        if (timer != null && scrollTask != null) {
            // The first step comes 5000 ms after the start, and then one follows every 5000 ms.
            timer.schedule(scrollTask, 5000, 5000);
        }
    }

    private void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        scrollTask = null;
        // Drops steps already queued, so none run after the pager is detached.
        handler.removeCallbacksAndMessages(null);
    }
}
