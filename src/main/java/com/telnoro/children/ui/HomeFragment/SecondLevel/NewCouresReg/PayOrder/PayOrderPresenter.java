/*
 * Sends the pay screen's order requests and reports the outcome to the view. createOrder posts the
 * order map and loadOrder requests a repayment for an order id. Both report a GetMessage to
 * handleOrderResult or an error to onServiceError, then hide the loading dialog. Subscriptions are
 * added to compositeSubscription from BasePresenter.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayOrder;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class PayOrderPresenter extends BasePresenter<PayOrderContract.View2> implements PayOrderContract.Presenter {
    public PayOrderPresenter(PayOrderContract.View2 view) {
        super(view);
    }

    @Override
    public void createOrder(Map<String, Object> map) {
        apiService.createPayOrder(map).subscribe(createSubscriber(new ApiCallback<GetMessage>() {

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // The error callback runs before the dialog is hidden, and onServiceError already
                // moves the view to the failure screen.
                mView.onServiceError();
                mView.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage model) {
                // The whole response, including a non-zero result, is left to the view to
                // interpret.
                mView.handleOrderResult(model);
                mView.hideLoading();
            }
        }, compositeSubscription));
    }

    @Override
    public void loadOrder(String paramKey) {
        apiService.repayOrder(paramKey).subscribe(createSubscriber(new ApiCallback<GetMessage>() {

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                mView.onServiceError();
                mView.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage model) {
                mView.handleOrderResult(model);
                mView.hideLoading();
            }
        }, compositeSubscription));
    }
}
