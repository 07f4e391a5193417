/*
 * Contract for logging in from a field map: the view gets a LandEntity on success or a network
 * error. stopCountdown is a separate data-less hook.
 */
package com.telnoro.children.ui.MyFragment.Land;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.LandEntity;
import java.util.Map;

public class LandContract {

    public interface View2 extends BaseView {
        void onLoginSuccess(LandEntity landEntity);
        void onNetworkError();
        void stopCountdown();
    }

    public interface Presenter extends BasePresenter2 {
        void login(Map<String, Object> map);
    }
}
