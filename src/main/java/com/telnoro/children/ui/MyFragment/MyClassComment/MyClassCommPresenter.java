/*
 * Presenter for the course comment screen that sends either a full rating comment or a text-only
 * update and passes the outcome back to the view. Each request shows the loading dialog first. On
 * success it hides the dialog and hands the GetMessage to showResult. On failure it runs the base
 * callback handling, hides the dialog and calls onNetworkError.
 */
package com.telnoro.children.ui.MyFragment.MyClassComment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class MyClassCommPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {


    public MyClassCommPresenter(CommentContract.View2 view) {
        super(view);
    }

    @Override
    public void submitComment(Map<String,Object> map) {
        view.showLoading();

        // The map is sent as the activity built it, so its keys are id, content, star, belongId
        // and orderSn.
        apiService.saveComment(map).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onSuccess(GetMessage getMessage) {
                view.hideLoading();
                view.showResult(getMessage);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.hideLoading();
                view.onNetworkError();
            }
        },tag));
    }

    @Override
    public void updateComment(String content, String classId) {
        view.showLoading();

        // Text-only variant used in mdh mode. It takes the trimmed comment and the course id and
        // uses the same loading and result handling as submitComment.
        apiService.updateComment(content,classId).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onSuccess(GetMessage getMessage) {
                view.hideLoading();
                view.showResult(getMessage);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.hideLoading();
                view.onNetworkError();
            }
        },tag));
    }
}
