/*
 * Fetches the home type list through apiService, reports it to the view, and binds a given list to
 * a grid adapter. The view gets showLoading before the request. In both outcomes it then gets the
 * list or the error first and hideLoading after it. release does nothing.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.HomeTypeAll;

import android.content.Context;

import com.telnoro.children.adapter.HomeTypeAdapter;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.HomeTypeList;
import com.telnoro.children.view.CustomGridView;

import java.util.List;

public class HomeTypePresenter extends BasePresenter<HomeTypeContract.View> implements HomeTypeContract.Presenter {


    public HomeTypePresenter(HomeTypeContract.View mView) {
        super(mView);
    }

    /**
     * 绑定课程标签
     * @param mData
     * @param gridView
     * @param context
     */
    @Override
    public void bindGridAdapter(List<HomeTypeList.Data> mData, final CustomGridView gridView, Context context) {

        // A new adapter is created on each call, replacing any adapter the grid had before.
        gridView.setAdapter(new HomeTypeAdapter(context, mData));
    }

    @Override
    public void release() {
    }


    /**
     * 课程分类
     */
    @Override
    public void loadHomeTypes() {

        mView.showLoading();
        apiService.getHomeTypeList().subscribe(createSubscriber(new ApiCallback<HomeTypeList>() {
            @Override
            public void onError(String errorMessage) {
                // The base callback's onError runs first, before the view hides its grid and
                // dialog.
                super.onError(errorMessage);
                mView.showListError();
                mView.hideLoading();
            }

            @Override
            public void onSuccess(HomeTypeList mData) {
                mView.showHomeTypes(mData);
                mView.hideLoading();
            }
        }, params));

    }
}
