/*
 * Issues the institution detail, favorite-status and favorite-toggle requests through the
 * inherited commentRepository, binds each to lifecycleProvider, and forwards results to the view's
 * callbacks. The detail and status requests share one loading dialog through requestStep:
 * whichever starts first shows it, and it is hidden after both have finished. The presenter also
 * builds the banner pager from photo URLs and fills the Bundle arguments for the class and teacher
 * fragments.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.adapter.CouresDetailsViewPagerAdapter;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.listener.CouresDetailsListenViewPagerListener;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.OrderEntity;
import com.telnoro.children.view.NoViewPager;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BasePresenter<OrderContract.View2> implements OrderContract.Presenter {
    /**
     * Starts true and is cleared when a banner has at most one image; it is passed to the
     * page-change listener.
     */
    private boolean canScroll = true;
    private List<View> bannerViews;
    private ViewPager viewPager;
    /**
     * Set while a finger is down or moving on the banner, and cleared on lift.
     */
    private boolean touching = false;
    /**
     * Counts the two initial requests: 0 before either starts, 1 once the first has started, 2
     * after one of them has completed.
     */
    private int requestStep = 0;

    public OrderPresenter(OrderContract.View2 view) {
        super(view);
    }

    @Override
    public void loadOrderDetail(String id) {
        // Only the first of the two initial loads shows the dialog. Traced from the activity:
        // loadOrderDetail moves 0 to 1 and shows it, and loadOrderStatus finds 1 and skips. The
        // first reply moves 1 to 2, and the second sees 2 and hides the dialog. This holds in
        // either arrival order and whether each succeeds or fails.
        if (requestStep == 0) {
            view.showLoading();
            requestStep = 1;
        }
        commentRepository.getOrderDetail(id).subscribe(bindLifecycle(new ApiCallback<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity result) {
                OrderPresenter.this.view.showOrderDetail(result);
                // The same completion step runs on success and on error, so a failure still counts
                // toward hiding the dialog.
                if (requestStep == 2) {
                    view.hideLoading();
                } else {
                    requestStep += 1;
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                view.showNoData();
                if (requestStep == 2) {
                    view.hideLoading();
                } else {
                    requestStep += 1;
                }
            }
        }, lifecycleProvider));
    }

    @Override
    public void loadOrderStatus(String orderId) {
        String orderStatusUrl = ApiUrls.getOrderStatusUrl(orderId);
        // Uses the same step logic as loadOrderDetail; see the trace there.
        if (requestStep == 0) {
            view.showLoading();
            requestStep = 1;
        }
        commentRepository.getOrderStatus(orderStatusUrl).subscribe(bindLifecycle(new ApiCallback<GetMessage>() {
            @Override
            public void onSuccess(final GetMessage result) {
                OrderPresenter.this.view.onCollectStatus(result);
                if (requestStep == 2) {
                    view.hideLoading();
                } else {
                    requestStep += 1;
                }
            }

            @Override
            public void onError(final String msg) {
                super.onError(msg);
                OrderPresenter.this.view.onOrderStatusError();
                if (requestStep == 2) {
                    view.hideLoading();
                } else {
                    requestStep += 1;
                }
            }

        }, lifecycleProvider));
    }

    @Override
    public void toggleCollect(boolean collection, String orderId) {
        String collectUrl;
        // The current state picks the flag passed to the URL builder: 1 when already collected, 0
        // when not.
        if (collection) {
            collectUrl = ApiUrls.Base_ClickeCollOrder_URL(1, orderId);
        } else {
            collectUrl = ApiUrls.Base_ClickeCollOrder_URL(0, orderId);
        }
        // Unlike the initial loads, this request shows and hides the dialog on its own, without
        // step counting.
        view.showLoading();
        commentRepository.collectOrder(collectUrl).subscribe(bindLifecycle(new ApiCallback<GetMess>() {
            @Override
            public void onSuccess(GetMess result) {
                OrderPresenter.this.view.onCollectResult(result);
                view.hideLoading();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                OrderPresenter.this.view.showCollectError();
                view.hideLoading();
            }
        }, lifecycleProvider));
    }

    @Override
    public void setupBanner(NoViewPager bannerViewPager, TextView bannerSizeText, Context context, List<String> photoUrls) {
        bannerViews = new ArrayList<>();
        int photosSize = photoUrls.size();
        // Creates one ImageView per URL, stretched to fill its page.
        for (int i = 0; i < photoUrls.size(); i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = photoUrls.get(i);
            Application.imageLoader.displayImage(url, img);
            bannerViews.add(img);
        }
        // With zero or one image, paging is turned off on the pager.
        if (bannerViews.size() <= 1) {
            canScroll = false;
            bannerViewPager.setScroll(false);
        } else {
            bannerViewPager.setScroll(true);
        }
        bannerViewPager.setAdapter(new CouresDetailsViewPagerAdapter(bannerViews));
        bannerViewPager.addOnPageChangeListener(new CouresDetailsListenViewPagerListener(bannerSizeText, canScroll, photosSize));
        bannerViewPager.setCurrentItem(0);
        viewPager = bannerViewPager;
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                }
                // Returning false leaves the events to the pager, so swiping still works.
                return false;
            }
        });
    }

    @Override
    public void setTeacherArgs(Fragment fragment, Context context, String isSuccess, String orderId) {
        Bundle teacherArgs = new Bundle();
        if (isSuccess.equals("false")) {
            teacherArgs.putString("isSuccess", "false");
        } else {
            teacherArgs.putString("isSuccess", "true");
            teacherArgs.putString("orderId", orderId);
        }
        fragment.setArguments(teacherArgs);
    }

    @Override
    public void setClassArgs(Fragment fragment, Context context, String isSuccess, String orderId) {
        Bundle classArgs = new Bundle();
        if (isSuccess.equals("false")) {
            classArgs.putString("isSuccess", "false");
        } else {
            classArgs.putString("isSuccess", "true");
            classArgs.putString("orderId", orderId);
        }
        fragment.setArguments(classArgs);
    }
}
