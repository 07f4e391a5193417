/*
 * Startup contract: the presenter schedules the start with an RxPermissions instance and releases
 * its timer. The view does not extend BaseView and has only goToMain.
 */
package com.telnoro.children.ui.StartUpActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telnoro.children.base.BasePresenter2;

public class WelcomeContract {

    public interface WelcomeContractView {
        void goToMain();
    }

    public interface WelcomeContractPresenter extends BasePresenter2 {
        void scheduleStart(RxPermissions permissions);
        void releaseTimer();
    }
}
