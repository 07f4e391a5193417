/*
 * Turns a page request into a CommentRepository.getRecommendList call and passes the outcome to
 * the view. The loading dialog is shown before the request and hidden only after the view has
 * handled the result or failure.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo.One;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetRecommendList;

public class OnePresenter extends BasePresenter<OneContract.View> implements OneContract.Presenter {
    public OnePresenter(OneContract.View view) {
        super(view);
    }

    @Override
    public void loadRecommendList(int page, String rows, String type) {
        view.showLoading();
        // page + "" sends the number as text, so page 2 goes out as "2".
        CommentRepository.getRecommendList(page + "", rows, type).subscribe(bindCallback(new ApiCallback<MdhGetRecommendList>() {
            @Override
            public void onFailure(String msg) {
                // The base ApiCallback handling runs first, then the view shows its error.
                super.onFailure(msg);
                view.showLoadError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhGetRecommendList model) {
                view.showRecommendList(model);
                view.hideLoading();
            }
        }, lifecycle));
    }
}
