/*
 * Presenter for the SMS login screen. startCountdown builds an Observable that, on an io thread,
 * first sends the code request and then emits the seconds from the given value down to 0, one per
 * second. The ticks reach updateCountdown on the main thread. The subscription is kept in
 * countdownDisposable so that cancelCountdown can dispose it. login follows the same sequence as
 * the password screen: show loading, send the request, hide loading, then call onLoginSuccess or
 * onNetworkError.
 */
package com.telnoro.children.ui.MyFragment.Land.PhoneLand;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import android.content.Context;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.LandEntity;

import java.util.Map;

public class PhoneMessageLandPresenter extends BasePresenter<PhoneMessageLandContract.View2> implements PhoneMessageLandContract.Presenter{
    /**
     * Set in onSubscribe each time a countdown starts, so a new countdown replaces the old
     * reference. It stays null until the first countdown, which cancelCountdown checks for.
     */
    private io.reactivex.disposables.Disposable countdownDisposable;

    public PhoneMessageLandPresenter(PhoneMessageLandContract.View2 view) {
        super(view);
    }

    @Override
    public void startCountdown(Context context, final int seconds, final String phone) {
        //倒计时
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int sec = seconds;
                //获取验证码
                sendVerificationCode(phone);
                // With seconds at 60 this emits 61 values, 60 down to 0, about one second apart,
                // so the tick for 0 arrives after roughly 60 seconds and enables the button again.
                for (; sec >= 0; sec--) {
                    try {
                        e.onNext(sec);
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                        return;
                    } catch (Exception ignored) {
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                LogUtils.log("倒计时：" + integer);
                if (integer >= 0) {
                    view.updateCountdown(integer);
                } else {
                    countdownDisposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //获取验证码
    private void sendVerificationCode(String phone) {
        // The phone number goes through ApiUrls.encode before being passed to the request.
        String encryptedPhone = ApiUrls.encode(phone);
        apiService.getVerificationCode(encryptedPhone)
                .subscribe(observe(new ApiCallback<GetMess>() {
                    @Override
                    public void onSuccess(GetMess result) {
                        view.onCodeSent(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        view.onCodeError();
                    }
                }, lifecycle));
    }

    @Override
    public void login(Map<String, Object> map) {
        view.showLoading();
        apiService.login(map)
                .subscribe(observe(new ApiCallback<LandEntity>() {
                    @Override
                    public void onSuccess(LandEntity result) {
                        view.hideLoading();
                        view.onLoginSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        view.hideLoading();
                        view.onNetworkError();
                    }
                }, lifecycle));
    }

    @Override
    public void cancelCountdown() {
        // Does nothing when no countdown has started yet. Otherwise disposing stops further ticks
        // from reaching the view.
        if (countdownDisposable != null) countdownDisposable.dispose();
    }
}
