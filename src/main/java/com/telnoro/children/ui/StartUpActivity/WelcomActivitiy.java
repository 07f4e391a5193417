/*
 * Startup splash screen: onCreate shows the layout, installs a WelcomPresenter and hands it an
 * RxPermissions bound to this activity, and the presenter later calls goToMain to move on. The
 * back key is swallowed while the splash is showing.
 */
package com.telnoro.children.ui.StartUpActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;
import com.telnoro.children.ui.MainActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class WelcomActivitiy  extends BaseActivity<WelcomeContract.WelcomeContractPresenter> implements WelcomeContract.WelcomeContractView {

    RxPermissions permissions;

    @Override
    public void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        initWindow();

        setPresenter(new WelcomPresenter(this));
        // Created with this activity during onCreate and passed on; the presenter requests
        // permissions through it after its delay.
        permissions = new RxPermissions(this);
        presenter.scheduleStart(permissions);
    }

    @Override
    public void goToMain() {
        openActivity(MainActivity.class);
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onNoDoubleClick(View v) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://启动页屏蔽返回键
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onReload() {
        // Drops the presenter's timer reference before closing.
        presenter.releaseTimer();
        finish();
    }

}
