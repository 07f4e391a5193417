/*
 * Contract for registration: startCountdown takes a Context, a length in seconds, the TextView
 * that shows it and the phone number, and register sends the field map. The view gets a RegEntity
 * or a network error, a GetMess with its own request error, and disposeRequests. The presenter has
 * its own dispose.
 */
package com.telnoro.children.ui.MyFragment.Land.Register;

import android.content.Context;
import android.widget.TextView;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.RegEntity;
import java.util.Map;

public class RegContract {

    public interface View2 extends BaseView {
        void showRegResult(RegEntity data);
        void onNetworkError();
        void showMessage(GetMess data);
        void onRequestError();
        void disposeRequests();
    }

    public interface Presenter extends BasePresenter2 {
        void startCountdown(Context context, int seconds, TextView view, String phone);
        void register(Map<String, Object> map);
        void dispose();
    }
}
