/*
 * Presenter for the home screen: each load method fetches one home section through
 * mCommentRepository and forwards the reply to the view's show method, or calls the matching hide
 * method on failure. A static counter shared by the four loads decides when the loading dialog
 * appears and closes. setupBanner fills the banner pager with one image and one dot per entry and
 * starts a timer that advances the page every five seconds through a handler, pausing while the
 * user touches the pager. onDestroy cancels the timer and clears the banner references, after
 * which auto-scroll cannot restart.
 */
package com.telnoro.children.ui.HomeFragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnoro.children.adapter.HomeViewPagerAdapter;
import com.telnoro.children.adapter.HomeTypeAdapter;
import com.telnoro.children.adapter.HomeRecommendAdapter;
import com.telnoro.children.adapter.HotOrderAdapter;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.listener.HomeViewPagerListener;
import com.telnoro.children.reponse.GetAppEdition;
import com.telnoro.children.reponse.HomeGetBanner;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.reponse.HotOrderEntity;
import com.telnoro.children.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter{

    //加载状态
    private static int loadState = 0;
    private static boolean stateFlag=false;

    //声明高德定位所需变量
    public AMapLocationClient locationClient = null;
    public AMapLocationListener locationListener = null;
    public AMapLocationClientOption locationOption = null;



    /**
     * Banner page images and indicator dots, rebuilt from scratch on every setupBanner call.
     */
    private List<ImageView> pageViews;
    private List<ImageView> dotViews;
    private int currentPage;
    private ViewPager bannerPager;
    private PagerScrollTask autoScrollTask;
    /**
     * Passed to the page listener when it is built; nothing here changes it.
     */
    private boolean autoScroll = true;
    private Timer timer = new Timer();
    /**
     * Set by the pager's touch listener so that timer ticks skip advancing while a finger is down
     * or moving.
     */
    private boolean userTouching = false;
    private HomeViewPagerListener pageListener;

    /**
     * Built with the Looper of the thread that creates the presenter, so ticks posted from the
     * Timer thread move the pager on that thread; the message code is not checked. The page index
     * wraps at 100000, e.g. item 4 goes to 5 and item 99999 goes back to 0.
     */
    Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // bannerPager is null before the first setupBanner and after onDestroy, so ticks then
            // do nothing.
            if(!userTouching && bannerPager != null){
                currentPage = bannerPager.getCurrentItem();
                currentPage = (currentPage+1)%(100000);
                bannerPager.setCurrentItem(currentPage);
            }
            return true;
        }
    });

    public HomePresenter(HomeContract.View mainView) {
        super(mainView);
    }

    /**
     * Shows the loading dialog and hides it again on the grid's first pre-draw after the adapter
     * is set; the listener removes itself so it runs once, and returning false cancels that one
     * draw pass.
     */
    @Override
    public void bindTypeGrid(List<HomeTypeList.Data> data, final CustomGridView gridView, Context context) {
        gridView.setAdapter(new HomeTypeAdapter(context,data));
        mView.showLoading();
        gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                gridView.getViewTreeObserver().removeOnPreDrawListener(this);
                mView.hideLoading();
                return false;

            }
        });
    }

    /**
     * Only sets a new adapter; the loading dialog for this grid is handled by the load counter.
     */
    @Override
    public void bindRecommendGrid(List<HomeRecommendList.Data> data, CustomGridView grid, Context context) {
        grid.setAdapter(new HomeRecommendAdapter(context,data));
    }

    @Override
    public void bindHotOrderGrid(List<HotOrderEntity.Data> data, CustomGridView grid, Context context) {
        grid.setAdapter(new HotOrderAdapter(context,data));
    }

    /**
     * Ignores the context and always sets the same fixed city name as the search hint; no location
     * lookup happens here.
     */
    @Override
    public void loadCity(final Context context) {
       mView.setSearchHint("杭州市");
    }

    /**
     * Marks a start before subscribing and a finish in whichever callback runs, so the counter
     * sees one start and one finish per call.
     */
    @Override
    public void loadTypeList() {
        updateLoadState(1);
        mCommentRepository.getHomeTypeList()
                .subscribe(createSubscriber(new ApiCallback<HomeTypeList>() {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        mView.hideTypeGrid();
                        updateLoadState(2);
                    }
                    @Override
                    public void onSuccess(HomeTypeList response) {
                        mView.showTypeList(response);
                        updateLoadState(2);
                    }
                }, mContext));

    }

    @Override
    public void loadBanner() {
        updateLoadState(1);
        mCommentRepository.getHomeBanner()
                .subscribe(createSubscriber(new ApiCallback<HomeGetBanner>() {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        mView.hideBanner();
                        updateLoadState(2);
                    }
                    @Override
                    public void onSuccess(HomeGetBanner response) {
                        mView.showBanner(response);
                        updateLoadState(2);
                    }
                }, mContext));
    }

    /**
     * Besides the counter, this load shows the dialog directly, so the dialog appears even when
     * the counter is already past 0.
     */
    @Override
    public void loadRecommendList() {
        updateLoadState(1);
        mView.showLoading();
        mCommentRepository.getHomeRecommendList()
               .subscribe(createSubscriber(new ApiCallback<HomeRecommendList>() {
                   @Override
                   public void onFailure(String msg) {
                       super.onFailure(msg);
                       mView.hideRecommendList();
                       updateLoadState(2);
                   }
                   @Override
                   public void onSuccess(HomeRecommendList response) {
                       mView.showRecommendList(response);
                       updateLoadState(2);
                   }
               }, mContext));
    }

    @Override
    public void loadHotOrderList() {
        updateLoadState(1);
        mCommentRepository.getHotOrderList()
                .subscribe(createSubscriber(new ApiCallback<HotOrderEntity>() {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        mView.hideHotOrderList();
                        updateLoadState(2);
                    }
                    @Override
                    public void onSuccess(HotOrderEntity response) {
                        mView.showHotOrderList(response);
                        updateLoadState(2);
                    }
                }, mContext));
    }

    /**
     * Same one-shot pre-draw hook as in bindTypeGrid, but without showing the dialog first;
     * HomeFragment adds it to the type grid after bindTypeGrid, so both hooks fire on that grid's
     * first pre-draw.
     */
    @Override
    public void bindGridPreDraw(final CustomGridView grid) {
        grid.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                grid.getViewTreeObserver().removeOnPreDrawListener(this);
                mView.hideLoading();
                return false;

            }
        });
    }

    /**
     * Not counted by updateLoadState, so the version check neither opens nor holds the loading
     * dialog; a failure reaches the view as onNetworkError.
     */
    @Override
    public void checkAppVersion(Context context) {
        mCommentRepository.getAppEdition()
                .subscribe(createSubscriber(new ApiCallback<GetAppEdition>() {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        mView.onNetworkError();

                    }

                    @Override
                    public void onSuccess(GetAppEdition response) {
                        mView.checkVersion(response);
                    }
                }, mContext));
    }


    /**
     * Clears the dot layout first so repeated calls don't stack dots, then creates one image page
     * and one dot per entry; an empty list gives an adapter with no pages. The previous page
     * listener is removed before the new one is added, so only one listener drives the current
     * dots. The touch listener returns false so the pager still handles swipes itself.
     */
    @Override
    public void setupBanner(ViewPager view, List<HomeGetBanner.Data> data, LinearLayout layout, Context context) {
        pageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
        int dataSize=data.size();
        layout.removeAllViews();

        for(int i=0;i<dataSize;i++) {
            ImageView imgView = new ImageView(context);
            Application.imageLoader.displayImage(data.get(i).getPhoto(),imgView);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pageViews.add(imgView);
            dotViews.add(createDot(context,layout));
        }

        HomeViewPagerAdapter viewPagerAdpter = new HomeViewPagerAdapter(pageViews);
        view.setAdapter(viewPagerAdpter);
        if(pageListener != null)
            view.removeOnPageChangeListener(pageListener);
        pageListener = new HomeViewPagerListener(dotViews,autoScroll,dataSize);
        view.addOnPageChangeListener(pageListener);
        view.setCurrentItem(0);
        bannerPager = view;
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        break;
                }
                return false;
            }

        });
        // Restarting here resets the five-second delay after every banner reload.
        startAutoScroll();
    }

    /**
     * 开始自动滚动
     */
    private void startAutoScroll() {
        // A null handler means onDestroy already ran, so scrolling is not restarted after
        // teardown.
        if(scrollHandler == null)
            return;
        if(timer == null)
            timer = new Timer();
        // Cancels the previous task so repeated setupBanner calls never leave two tasks ticking on
        // the same timer.
        if(autoScrollTask != null)
            autoScrollTask.cancel();
        autoScrollTask = new PagerScrollTask(scrollHandler);
        if(timer != null && autoScrollTask != null)
            timer.schedule(autoScrollTask, 5000, 5000);
    }

    /*
    记录加载状态，全部加载完毕后关闭加载等待框
	 */
    private void updateLoadState(int i){
        // A value of 1 marks a request start and 2 marks a finish. Only a start at state 0 shows
        // the dialog. With four loads, the first start moves the state 0→1, finishes move it to 2,
        // 3 and 4, and the fourth finish hides the dialog. The counter is static and goes back
        // to 0 when the dialog is hidden, so a later round shows it again.
        if(i==1){
            if(loadState==0){
                loadState++;
                mView.showLoading();
            }
        }else if(i==2){
            if(loadState==4){
                mView.hideLoading();
                loadState = 0;
            }else {
                loadState++;
            }
        }
    }

    /**
     * Creates an ImageView, appends it to the indicator layout and returns it for the dot list
     * passed to the page listener.
     */
    private ImageView createDot(Context context, LinearLayout layout){
        ImageView imageView = new ImageView(context);


        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(imageView);

        return imageView;
    }

    @Override
    public void onDestroy() {
        // 停止自动滚动，避免销毁后定时任务访问已置空的 ViewPager
        if (timer != null) {
            timer.cancel();
        }
        // Dropping the handler makes any later startAutoScroll return early, and clearing
        // bannerPager makes a tick already queued in the handler do nothing.
        pageViews = null;
        bannerPager = null;
        timer = null;
        scrollHandler = null;
        autoScrollTask = null;

    }




    /*
    滚动任务
	 */
    public class PagerScrollTask extends TimerTask {
        Handler handler = null;

        public PagerScrollTask(Handler handler){
            this.handler = handler;

        }

        /**
         * Runs on the Timer's background thread, so it only posts a message instead of touching
         * the ViewPager; the handler side chooses the next page.
         */
        @Override
        public void run() {
            handler.sendEmptyMessage(4097);

        }

    }
}
