/*
 * Loads an order's teachers for the view and opens TeacherActivity for a tapped row. loadTeachers
 * subscribes to the repository through bindCallback with disposables. It updates the view and then
 * hides the loading dialog, and it does not show the dialog itself.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderTeacherFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.SearchSubjectEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeacherActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:OrderTeacherPresenter
 */

public class OrderTeacherPresenter extends BasePresenter<OrderTeacherContract.View> implements OrderTeacherContract.Presenter {

    public OrderTeacherPresenter(OrderTeacherContract.View view) {
        super(view);
    }

    @Override
    public void loadTeachers(String orderId) {
        // The argument is passed on unchanged; the fragment supplies what ApiUrls.getTeacherList
        // builds.
        repository.getOrderTeachers(orderId)
                .subscribe(bindCallback(new ApiCallback<SearchSubjectEntity>() {
                    @Override
                    public void onError(String msg) {
                        // The base error handling runs first, and then the view falls back to its
                        // empty state.
                        super.onError(msg);
                        view.showEmpty();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(SearchSubjectEntity res) {
                        view.showTeachers(res);
                        view.hideLoading();
                    }
                }, disposables));
    }

    @Override
    public void setItemClickListener(ListView listView, final Context context) {
        // Each call replaces the ListView's single item listener, and the fragment calls this
        // after every loaded page.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure, such as a bad cast or a null item, is reported so the tap does not
                // crash the app.
                try {
                    // Only the row's id is passed to TeacherActivity, under the key "id".
                    SearchSubjectEntity.Data data = (SearchSubjectEntity.Data) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(context, TeacherActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", data.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    MobclickAgent.reportError(Application.getInstance(), "OrderTeacherPresenter： " + e.toString());
                }

            }
        });
    }
}
