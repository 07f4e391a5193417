/*
 * Drives the refund screen through three API calls and a minute-based countdown. Each request
 * shows the loading dialog, subscribes through createObserver with the base class's lifecycle, and
 * on reply hides the dialog and hands the result or the failure to the view. The countdown
 * Disposable is the only state that startCountDown and stopCountDown share.
 */
package com.telnoro.children.ui.MyFragment.MyRefunds;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.GetOrderRefundDetail;
import com.telnoro.children.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public class MyRefundsPresenter extends BasePresenter<RefundContract.View2> implements RefundContract.Presenter {
    private Observable subscription = null;

    public MyRefundsPresenter(RefundContract.View2 view) {
        super(view);
    }

    /**
     * A failure goes to showLoadError, which shows the empty layout, and a success goes to
     * showRefundDetail, with the dialog hidden first in both cases.
     */
    @Override
    public void requestRefundDetail(String orderSn) {
        view.showLoading();
        apiService.getOrderRefundDetail(orderSn).subscribe(createObserver(new ApiCallback<GetOrderRefundDetail>() {
            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
                view.showLoadError();
            }

            @Override
            public void onSuccess(GetOrderRefundDetail getOrderRefundDetail) {
                view.hideLoading();
                view.showRefundDetail(getOrderRefundDetail);
            }
        }, lifecycle));
    }

    /**
     * Differs from requestConfirmRefund only in the API call. The activity passes the orderId from
     * the detail reply, replies go to showResult and failures go to showServiceError.
     */
    @Override
    public void requestCancelRefund(String orderSn) {
        view.showLoading();
        apiService.cancelRefund(orderSn).subscribe(createObserver(new ApiCallback<GetMessage>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                view.showServiceError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage getMessage) {
                view.showResult(getMessage);
                view.hideLoading();
            }
        }, lifecycle));
    }

    @Override
    public void requestConfirmRefund(String orderSn) {
        view.showLoading();
        apiService.confirmRefund(orderSn).subscribe(createObserver(new ApiCallback<GetMessage>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                view.showServiceError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage getMessage) {
                view.showResult(getMessage);
                view.hideLoading();
            }
        }, lifecycle));
    }

    private io.reactivex.disposables.Disposable countDownDisposable;

    @Override
    public void startCountDown(int countNumber) {
        // countNumber is treated as minutes, and the 60L factor makes the product a long.
        final Long totalSeconds = new Long(countNumber * 60L);
        LogUtils.log("倒计时开始：" + totalSeconds);
        // Emits 0, 1, … totalSeconds-1, the first value at once and then one per second, delivered
        // on the main thread because the callbacks update views. Example: countNumber 1500 gives
        // 90000 s, so the first tick shows 1 day, 1 hour and 0 minutes.
        countDownDisposable = Flowable.intervalRange(0L, totalSeconds.longValue(), 0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onTick((Long) o);
                    }

                    public void onTick(Long time) throws Exception {
                        LogUtils.log("倒计时：" + time);

                        // Remaining seconds are totalSeconds - time, split by integer division
                        // into whole days, the hours left below a day and the minutes left below
                        // an hour.
                        Long day = (totalSeconds - time) / 60 / 60 / 24;
                        Long hour = (totalSeconds - time) / 60 / 60 - (day * 24);
                        Long minute = (totalSeconds - time) / 60 % 60;
                        Long second = (totalSeconds - time) % 60;

                        view.showCountDown(String.valueOf(day), String.valueOf(hour), String.valueOf(minute));
                    }

                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.log("结束：");
                        view.showCountDown(String.valueOf(0), String.valueOf(0), String.valueOf(0));
                    }
                })
                .subscribe();

    }

    /**
     * Does nothing when no countdown has been started.
     */
    @Override
    public void stopCountDown() {
        if (countDownDisposable != null)
            countDownDisposable.dispose();
    }

}
