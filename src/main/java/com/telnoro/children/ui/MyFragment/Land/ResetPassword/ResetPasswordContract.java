/*
 * Contract for resetting a password: startCountdown takes a Context, a length in seconds, the
 * TextView that shows the count and a phone number, and resetPassword sends the field map. The
 * view has two GetMess callbacks, each with its own error, plus disposeRequests.
 */
package com.telnoro.children.ui.MyFragment.Land.ResetPassword;

import android.content.Context;
import android.widget.TextView;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMess;
import java.util.Map;

public class ResetPasswordContract {

    public interface View2 extends BaseView {
        void showMessage(GetMess data);
        void onNetworkError();
        void showRequestMessage(GetMess data);
        void onRequestError();
        void disposeRequests();
    }

    public interface Presenter extends BasePresenter2 {
        void startCountdown(Context context, int seconds, TextView view, String phone);
        void resetPassword(Map<String, Object> map);
    }
}
