/*
 * Runs the password reset requests for ResetPasswordActivity and the resend countdown on its
 * get-code label. startCountdown greys and disables the label, then subscribes to an observable
 * that sends the verification-code request from an io thread and emits a value each second down to
 * zero. The main thread turns each value into label text until zero re-enables the label.
 * resetPassword opens the loading dialog, sends the map and reports back through showMessage or
 * onNetworkError. The countdown subscription is held in disposable.
 */
package com.telnoro.children.ui.MyFragment.Land.ResetPassword;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMess;

import java.util.Map;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordContract.View2> implements ResetPasswordContract.Presenter {

    /**
     * Latest countdown subscription, set in onSubscribe and disposed when the count reaches zero.
     */
    private Disposable disposable;

    public ResetPasswordPresenter(ResetPasswordContract.View2 view) {
        super(view);
    }

    @Override
    public void startCountdown(final Context context, final int seconds, final TextView view, final String phone) {
        view.setEnabled(false);
        view.setTextColor(context.getResources().getColor(R.color.text_hui4));
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The code request is sent here, inside subscribe, so it runs on the io thread
                // when the countdown is subscribed.
                int temSeconds = seconds;
                //发送请求获取验证码
                sendVerifyCode(phone);
                // Counts from seconds down to 0 inclusive with a one-second sleep after each
                // value, so 60 yields 61 emissions over about 61 seconds. An interrupt during the
                // sleep ends the loop. Other exceptions are swallowed, and because the decrement
                // has already happened, the count still moves on.
                while (temSeconds >= 0) {
                    try {
                        e.onNext(temSeconds--);
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        return;
                    } catch (Exception ex) {

                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Integer value) {
                LogUtils.log("倒计时：" + value);
                // A positive value shows the remaining seconds, for example (5秒)后重发 at 5. Zero
                // disposes the subscription and restores the blue get-code text and the enabled
                // state.
                if (value > 0) {
                    view.setText("(" + value + "秒)后重发");
                } else {
                    disposable.dispose();
                    view.setTextColor(context.getResources().getColor(R.color.royalblue));
                    view.setText(context.getResources().getString(R.string.getvercode_txt));
                    view.setEnabled(true);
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

    private void sendVerifyCode(String phone) {
        // The reply goes to showRequestMessage rather than showMessage, so a successful code
        // request never closes the screen, even if its message contains 成功.
        String mess = ApiUrls.encode(phone);
        CommentRepository.getVerifyCode(mess)
                .subscribe(bindRequest(new ApiCallback<GetMess>() {
                    @Override
                    public void onFailure(String failMsg) {
                        super.onFailure(failMsg);
                        view.onRequestError();
                    }

                    @Override
                    public void onSuccess(GetMess entity) {
                        view.showRequestMessage(entity);
                    }

                }, requestTag));
    }

    @Override
    public void resetPassword(Map<String, Object> map) {
        // Both callbacks close the loading dialog opened here. On success the entity goes to
        // showMessage, which finishes the activity when the message reports success.
        view.showLoading();
        CommentRepository.resetPassword(map)
                .subscribe(bindRequest(new ApiCallback<GetMess>() {
                    @Override
                    public void onFailure(String failMsg) {
                        super.onFailure(failMsg);
                        view.hideLoading();
                        view.onNetworkError();
                    }

                    @Override
                    public void onSuccess(GetMess entity) {
                        view.hideLoading();
                        view.showMessage(entity);
                    }

                }, requestTag));
    }
}
