/*
 * Drives the splash delay and the permission prompt: scheduleStart arms a one-shot Timer whose
 * task calls requestPermissions, and the subscriber counts one result per requested permission.
 * When the second result arrives it tells the view to open the main screen. A refused permission
 * only produces a toast, so startup goes on whether permissions are granted or not.
 */
package com.telnoro.children.ui.StartUpActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomPresenter extends BasePresenter<WelcomeContract.WelcomeContractView> implements WelcomeContract.WelcomeContractPresenter {

    /**
     * Set by scheduleStart and cleared by releaseTimer.
     */
    public Timer timer = null;

    public WelcomPresenter(WelcomeContract.WelcomeContractView contractView) {
        super(contractView);
    }

    /**
     * Waits 2000 ms (2 s), then asks for the two permissions. A TimerTask runs on the Timer's own
     * background thread, so the request is subscribed on the main thread. Each call creates a new Timer.
     */
    @Override
    public void scheduleStart(final RxPermissions permissions) {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                requestPermissions(permissions);
            }
        };
        timer.schedule(task,2000);
    }

    /**
     * Static, so it is shared by every presenter instance; requestPermissions resets it to 0 at
     * the start of each request.
     */
    private static int grantCount = 0;

    public void requestPermissions(RxPermissions permissions) {
        grantCount = 0;
        // requestEach emits one Permission per name, two here, in the order given.
        permissions.requestEach("android.permission.ACCESS_FINE_LOCATION","android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        LogUtils.log("ce==");
                        // Each branch advances grantCount once: the first result moves it from 0
                        // to 1, and the second sees 1 and calls goToMain. E.g. location granted (0
                        // to 1) then storage refused (sees 1) still leads to the main screen.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (grantCount==1) {
                                view.goToMain();
                            }
                            grantCount ++;

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            if (permission.name.contains("ACCESS_FINE_LOCATION")) {
                                ToastUtils.show("你拒绝了定位权限，将有一定的影响！");
                            } else if (permission.name.contains("WRITE_EXTERNAL_STORAGE")) {
                                ToastUtils.show("你拒绝了写入文件权限，将有一定的影响！");
                            }
                            // Same counting as the granted branch; the toast above names the
                            // refused permission.
                            if (grantCount==1) {
                                view.goToMain();
                            }
                            grantCount ++;
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』，提醒用户手动打开权限
                            if (permission.name.contains("ACCESS_FINE_LOCATION")) {
                                ToastUtils.show("你拒绝了定位权限，将有一定的影响,且不会再有该提示！");
                            } else if (permission.name.contains("WRITE_EXTERNAL_STORAGE")) {
                                ToastUtils.show("你拒绝了写入文件权限，将有一定的影响,且不会再有该提示！");
                            }
                            // A permanent refusal is counted the same way, so no answer can hold
                            // up startup.
                            if (grantCount==1) {
                                view.goToMain();
                            }
                            grantCount ++;
                        }
                    }
                });

    }

    @Override
    public void releaseTimer() {
        // Clears the field; the next scheduleStart creates a new Timer anyway.
        timer = null;
    }
}
