/*
 * Presenter for the comment screen that posts the form map to one of two endpoints and turns each
 * outcome into view calls. Both methods show loading first. On success, the result goes to
 * showSubmitResult before loading is hidden. On failure, loading is hidden before the fixed
 * failure dialog appears.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.WriteComm;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class NewInfoWriteCommPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {
    public NewInfoWriteCommPresenter(CommentContract.View2 view) {
        super(view);
    }

    @Override
    public void submitComment(Map<String, Object> params) {
        view.showLoading();
        apiService.submitComment(params).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onFailure(String errorstr) {
                // The base callback's own failure handling runs before the view reacts.
                super.onFailure(errorstr);
                view.hideLoading();
                view.showCommentFailure();
            }

            @Override
            public void onSuccess(GetMessage obj) {
                view.showSubmitResult(obj);
                view.hideLoading();
            }
        },context));
    }

    @Override
    public void submitAnswer(Map<String, Object> params) {
        view.showLoading();
        // Same flow as submitComment; only the API call differs.
        apiService.submitAnswer(params).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onFailure(String errorstr) {
                super.onFailure(errorstr);
                view.hideLoading();
                view.showCommentFailure();
            }

            @Override
            public void onSuccess(GetMessage obj) {
                view.showSubmitResult(obj);
                view.hideLoading();
            }
        },context));
    }
}
