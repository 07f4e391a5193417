/*
 * Fetches one page of listen books through commentRepository and passes the result to the view.
 * Every request shows the loading dialog first. Success hands the model to showListenBookList,
 * while failure stops the refresh and load-more indicators, and both paths then hide the dialog.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.ListenMore;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetListenBookList;

public class LinstenMorePresenter extends BasePresenter<ListenMoreContract.ListenMoreViewContract> implements ListenMoreContract.ListenMorePresenterContract {
    public LinstenMorePresenter(ListenMoreContract.ListenMoreViewContract view) {
        super(view);
    }

    @Override
    public void loadListenBooks(String page, String pageSize, String listenBookType) {
        // Shown before subscribing, so the dialog covers the whole request, including its failure
        // path.
        view.showLoading();
        commentRepository.getListenBookList(page, pageSize, listenBookType).subscribe(bind(new ApiCallback<MdhGetListenBookList>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // The success path leaves finishing the indicators to showListenBookList, which
                // stops them itself.
                view.finishRefresh();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhGetListenBookList model) {
                view.showListenBookList(model);
                view.hideLoading();
            }
        },errorHandler));
    }
}
