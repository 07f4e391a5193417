/*
 * Sends the feedback map to the API, showing the loading dialog while the request runs. The
 * outcome is reported to the activity through onSubmitResult or onNetworkError.
 */
package com.telnoro.children.ui.MyFragment.FreeBack;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMess;

import java.util.Map;

public class FreeBackPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {

    public FreeBackPresenter(CommentContract.View2 view) {
        super(view);
    }

    @Override
    public void submitFeedback(Map<String, Object> params) {
        view.showLoading();
        apiService.submitFeedback(params)
                .subscribe(createObserver(new ApiCallback<GetMess>() {

                    @Override
                    public void onError(String error) {
                        // On error the loading dialog is hidden before onNetworkError opens its
                        // result dialog. On success the result is handled first and the loading
                        // dialog hidden afterwards.
                        super.onError(error);
                        view.hideLoading();
                        view.onNetworkError();
                    }

                    @Override
                    public void onSuccess(GetMess bean) {
                        view.onSubmitResult(bean);
                        view.hideLoading();
                    }
                }, lifecycle));
    }
}
