/*
 * Posts the comment parameters through apiService.publishComment, showing the loading dialog first
 * and routing the reply to the view. On failure the loading dialog is hidden before showError
 * opens its message dialog. On success showResult runs before hideLoading, so the result dialog
 * opens while the loading dialog is still up.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.WriteComm;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class  WriteCommPresenter extends BasePresenter<WriteCommContract.View2> implements WriteCommContract.Presenter {

    public WriteCommPresenter(WriteCommContract.View2 view) {
        super(view);
    }

    @Override
    public void submitComment(Map<String, Object> params) {
        view.showLoading();
        apiService.publishComment(params)
                .subscribe(bindObserver(new ApiCallback<GetMessage>() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        view.hideLoading();
                        view.showError();
                    }

                    @Override
                    public void onSuccess(GetMessage data) {
                        view.showResult(data);
                        view.hideLoading();
                    }
                }, lifecycle));

    }
}
