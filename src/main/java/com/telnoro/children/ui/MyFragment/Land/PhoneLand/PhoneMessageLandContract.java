/*
 * Contract for logging in with a sent code: startCountdown takes a Context, a length in seconds
 * and the phone number, and cancelCountdown is its counterpart. The view takes updateCountdown
 * with an int seconds value and stopCountdown, alongside code-sent, code-error and login
 * callbacks.
 */
package com.telnoro.children.ui.MyFragment.Land.PhoneLand;

import android.content.Context;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.LandEntity;
import java.util.Map;

public class PhoneMessageLandContract {

    public interface View2 extends BaseView {
        void onLoginSuccess(LandEntity landEntity);
        void onNetworkError();
        void onCodeSent(GetMess operResult);
        void onCodeError();
        void stopCountdown();
        void updateCountdown(int seconds);
    }

    public interface Presenter extends BasePresenter2 {
        void startCountdown(Context context, int seconds, String phone);
        void login(Map<String, Object> map);
        void cancelCountdown();
    }
}
