/*
 * Sends a comment map to apiService.addComment and reports the outcome to the write-comment view.
 * The loading dialog is shown before subscribing. On success, the response goes to onCommentResult
 * and loading is then hidden. On error, ApiCallback's base onError runs, loading is hidden, and
 * onCommentFailure follows.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb.WriteComm;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class WriteCommPresenter extends BasePresenter<WriteCommContract.View2> implements WriteCommContract.Presenter
{

    public WriteCommPresenter(WriteCommContract.View2 view)
    {
        super(view);
    }

    @Override
    public void submitComment(Map<String, Object> params)
    {
        view.showLoading();
        apiService.addComment(params).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onSuccess(GetMessage obj)
            {
                // The result is handed over before hideLoading, so the result dialog opens while
                // the loading dialog is still up.
                view.onCommentResult(obj);
                view.hideLoading();
            }

            @Override
            public void onError(String errorMsg)
            {
                super.onError(errorMsg);
                view.hideLoading();
                view.onCommentFailure();
            }
        }, context));
    }

}
