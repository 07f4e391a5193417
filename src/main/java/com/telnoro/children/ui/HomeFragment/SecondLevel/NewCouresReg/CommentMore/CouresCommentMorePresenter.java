/*
 * Fetches one page of a course's comments for the comment list screen: loadComments opens the
 * loading dialog, requests the page through apiService, and reports showComments or showLoadError
 * to the view, hiding the dialog afterwards in both branches.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CommentMore;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;

public class CouresCommentMorePresenter extends BasePresenter<CouresCommentMoreContract.View> implements CouresCommentMoreContract.Presenter {
    public CouresCommentMorePresenter(CouresCommentMoreContract.View mView) {
        super(mView);
    }

    @Override
    public void loadComments(String courseId, String pageNo, String pageSize) {
        mView.showLoading();
        // The page number and page size are passed on as strings exactly as the view built them.
        apiService.getCommentsByCourseId(courseId, pageNo, pageSize).subscribe(bindCallback(new ApiCallback<DetailsGetCommentByCourseId>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                mView.showLoadError();
                mView.hideLoading();
            }

            @Override
            public void onSuccess(DetailsGetCommentByCourseId data) {
                mView.showComments(data);
                mView.hideLoading();
            }
        }, tag));
    }
}
