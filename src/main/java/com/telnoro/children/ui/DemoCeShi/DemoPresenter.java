/*
 * Loads the home data for the demo screen. loadHome subscribes to api.getHome() through
 * createSubscriber, passing the presenter's subscriptions, and on success hands the model's
 * HomeData list to the view.
 */
package com.telnoro.children.ui.DemoCeShi;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.Home;

import java.util.List;

public class DemoPresenter extends BasePresenter<DemoContract.View> implements DemoContract.Presenter {
    public DemoPresenter(DemoContract.View view) {
        super(view);
    }

    @Override
    public void loadHome() {
        api.getHome().subscribe(createSubscriber(new ApiCallback<Home>() {

            @Override
            public void onSuccess(Home model) {
                List<Home.HomeData> dataList = model.getHomeData();
                // The list is passed as is, even when null; showHomeData returns early on null or
                // empty.
                view.showHomeData(dataList);
            }
            @Override
            public void onError(String info) {
                // After the base error handling, the error info is shown in a toast.
                super.onError(info);
                ToastUtils.show("失败：" + info);
            }
        },subscriptions));
    }
}
