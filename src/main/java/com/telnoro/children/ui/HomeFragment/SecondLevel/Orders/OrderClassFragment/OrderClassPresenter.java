/*
 * Loads an order's classes for the view and turns a list tap into a CourseDetailsActivity launch.
 * loadClasses shows the loading dialog and subscribes to the repository, with the callback
 * registered through bindCallback and disposables. On either outcome the callback hides the dialog
 * before passing the result, or the empty state, to the view.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderClassFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.TeacherClassEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:OrderClassPresenter
 */

public class OrderClassPresenter extends BasePresenter<OrderClassContract.View> implements OrderClassContract.Presenter {

    public OrderClassPresenter(OrderClassContract.View view) {
        super(view);
    }

    @Override
    public void loadClasses(String orderId) {
        view.showLoading();
        repository.getOrderClasses(orderId)
                .subscribe(bindCallback(new ApiCallback<TeacherClassEntity>() {
                    @Override
                    public void onError(String msg) {
                        // The base ApiCallback handling runs first, and then the view is updated.
                        super.onError(msg);
                        view.hideLoading();
                        view.showEmpty();
                    }

                    @Override
                    public void onSuccess(TeacherClassEntity res) {
                        view.hideLoading();
                        view.showClasses(res);
                    }
                }, disposables));
    }

    @Override
    public void setItemClickListener(ListView listView, final Context context) {
        // A ListView holds one item listener, so calling this after each loaded page replaces the
        // previous listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while building the intent, such as a null photo, is reported so
                // the tap does not crash the app.
                try {
                    // Reading the item through the parent's adapter keeps position matched to the
                    // rows the ListView shows.
                    TeacherClassEntity.Data data = (TeacherClassEntity.Data) parent.getAdapter().getItem(position);
                    String photo = data.getPhoto(); //图片地址
                    // Relative paths get the image base URL prepended, so "a/b.jpg" becomes
                    // imageBaseUrl + "/a/b.jpg"; a photo that already contains the base URL is
                    // kept as is.
                    if (!photo.contains(ApiUrls.imageBaseUrl)) {
                        photo = ApiUrls.imageBaseUrl + "/" + photo;
                    }
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // collection is true only for the exact string "true"; null, empty or any
                    // other value gives false.
                    if (StringUtils.isEmpty(data.getCollection())) {
                        bundle.putBoolean("collection", false);
                    } else {
                        if (data.getCollection().equals("true")) {
                            bundle.putBoolean("collection", true);
                        } else {
                            bundle.putBoolean("collection", false);
                        }
                    }
                    bundle.putString("price", data.getPrice());
                    bundle.putString("photo", photo);
                    bundle.putString("id", data.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    MobclickAgent.reportError(Application.getInstance(), "OrderClassPresenter： " + e.toString());
                }
            }
        });
    }
}
