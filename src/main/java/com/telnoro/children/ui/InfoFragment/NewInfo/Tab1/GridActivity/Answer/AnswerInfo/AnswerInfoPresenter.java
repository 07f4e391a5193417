/*
 * Connects the answer screen to the API. Each of the three methods shows the loading dialog, sends
 * one request through apiService, and then passes either the response or the error to the matching
 * view method before hiding the dialog. Subscriptions go through observe with the base class's
 * tag, and ApiCallback's own onError runs before the view is notified.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerInfo;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetAnswerList;

import java.util.Map;

public class AnswerInfoPresenter  extends BasePresenter<AnswerInfoContract.View2> implements AnswerInfoContract.Presenter  {

    public AnswerInfoPresenter(AnswerInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadAnswerList(Map<String, Object> params) {
        view.showLoading();
        // The params map is sent as the caller built it, with pageNum, pageSize and id. An error
        // goes to showLoadError, which changes the screen only for page 1.
        apiService.getAnswerList(params)
                .subscribe(observe(new ApiCallback<MdhGetAnswerList>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        view.showLoadError();
                        view.hideLoading();
                    }
                    @Override
                    public void onSuccess(MdhGetAnswerList data) {
                        view.showAnswerList(data);
                        // hideLoading is called after the view has handled the result, on the
                        // error path as well.
                        view.hideLoading();
                    }
                }, tag));
    }

    @Override
    public void collectAnswer(String id, String answerType, String type) {
        view.showLoading();
        // The arguments are passed through unchanged; the view chooses type "1" or "0" from its
        // stored collection state.
        apiService.collectAnswer(id,answerType,type)
                .subscribe(observe(new ApiCallback<GetMessage>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        view.showCollectError();
                        view.hideLoading();
                    }
                    @Override
                    public void onSuccess(GetMessage data) {
                        view.showCollectResult(data);
                        view.hideLoading();
                    }
                }, tag));
    }

    @Override
    public void checkCollection(String id, String answerType) {
         view.showLoading();
        apiService.checkCollection(id,answerType)
                .subscribe(observe(new ApiCallback<MdhCheckCollection>() {
                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        // A failed check is reported through onCollectStart, so the view keeps its
                        // previous collection state.
                        view.onCollectStart();
                        view.hideLoading();
                    }
                    @Override
                    public void onSuccess(MdhCheckCollection data) {
                        view.showCheckCollection(data);
                        view.hideLoading();
                    }
                }, tag));
    }


}
