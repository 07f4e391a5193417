/*
 * Loads one page of course comments and routes the result to the details view. Every call shows
 * the loading dialog, and both callbacks hide it after handing off the result, so each request
 * pairs one show with one hide.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.DetailsFragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;

public class DetailsPresenter extends BasePresenter<DetailsContract.View> implements DetailsContract.Presenter{

    public DetailsPresenter(DetailsContract.View view) {
        super(view);
    }

    @Override
    public void loadComments(String CourseId,String pageNo,String pageSize) {
        view.showLoading();
        apiService
                .getCommentByCourseId(CourseId,pageNo,pageSize)
                .subscribe(createSubscriber(new ApiCallback<DetailsGetCommentByCourseId>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // showEmpty runs before hideLoading; in DetailsFragment it stops the
                        // refresh spinner and reveals the no-comment text.
                        view.showEmpty();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(DetailsGetCommentByCourseId detailsGetCommentByCourseId) {
                        view.showComments(detailsGetCommentByCourseId);
                        view.hideLoading();
                    }
                },lifecycle));
    }
}
