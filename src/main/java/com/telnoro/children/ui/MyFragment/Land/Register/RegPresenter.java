/*
 * Runs the sign-up requests for RegActivity and a resend countdown on the get-code label.
 * startCountdown disables and greys the label, then subscribes to an observable that sends the
 * verification-code request on an io thread and emits one value per second down to zero. Those
 * values are applied on the main thread, and zero restores the label. register opens the loading
 * dialog and reports back through showRegResult or onNetworkError. The countdown subscription is
 * kept in disposable so that dispose can stop it.
 */
package com.telnoro.children.ui.MyFragment.Land.Register;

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
import com.telnoro.children.reponse.RegEntity;

import java.util.Map;

public class RegPresenter extends BasePresenter<RegContract.View2> implements RegContract.Presenter {

    /**
     * Set in onSubscribe; each new countdown overwrites it with its own subscription.
     */
    private Disposable disposable;

    public RegPresenter(RegContract.View2 view) {
        super(view);
    }

    @Override
    public void startCountdown(final Context context, final int seconds, final TextView view, final String phone) {
        view.setEnabled(false);
        view.setTextColor(context.getResources().getColor(R.color.text_hui4));
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The code request is issued here, inside subscribe, so it starts on the io thread
                // at the moment the countdown is subscribed.
                int temSeconds = seconds;
                //发送请求获取验证码
                sendVerifyCode(phone);
                // Emits seconds down to 0 inclusive with a one-second pause after each, so seconds
                // = 60 gives 61 values over about 61 seconds. The post-decrement runs before
                // onNext, so the count still advances if emission throws. Other exceptions are
                // swallowed and the loop continues, while an interrupt ends it.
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
                // A positive value shows the remaining seconds; for example, 42 gives (42秒)后重发.
                // Zero disposes the subscription, restores the blue get-code text and re-enables
                // the label.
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
        // The phone number passes through ApiUrls.encode before sending. A successful reply is
        // toasted via showMessage; a failure shows onRequestError.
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
                        view.showMessage(entity);
                    }

                }, requestTag));
    }

    @Override
    public void register(Map<String, Object> map) {
        // The loading dialog opened here is closed in both callbacks before the result or the
        // error is shown.
        view.showLoading();
        CommentRepository.register(map)
                .subscribe(bindRequest(new ApiCallback<RegEntity>() {
                    @Override
                    public void onFailure(String failMsg) {
                        super.onFailure(failMsg);
                        view.hideLoading();
                        view.onNetworkError();
                    }

                    @Override
                    public void onSuccess(RegEntity entity) {
                        view.hideLoading();
                        view.showRegResult(entity);
                    }

                }, requestTag));
    }

    @Override
    public void dispose() {
        // disposable is null until a countdown has been subscribed, so calling dispose before any
        // get-code click does nothing.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
