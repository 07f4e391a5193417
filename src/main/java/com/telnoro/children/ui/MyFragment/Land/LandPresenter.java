/*
 * Runs the password login request for LandActivity. It shows the loading dialog, calls
 * apiService.login with the given map, and routes the result back through observe together with
 * lifecycle. Both outcomes hide the loading dialog first and then report either the LandEntity or
 * a network error.
 */
package com.telnoro.children.ui.MyFragment.Land;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.LandEntity;

import java.util.Map;

public class LandPresenter extends BasePresenter<LandContract.View2> implements LandContract.Presenter  {
    public LandPresenter(LandContract.View2 view) {
        super(view);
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
}
