/*
 * Sends the pay screen's two server requests and routes each outcome to the view: a new-order
 * request built from a parameter map, and a payment re-fetch by order id. Both use one pattern:
 * success goes to onOrderSaved, failure goes to showLoadError after the base failure handling, and
 * in either case the loading dialog is hidden afterwards.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayOrder;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class PayOrderPresenter extends BasePresenter<PayOrderContract.View> implements PayOrderContract.Presenter {
    public PayOrderPresenter(PayOrderContract.View view) {
        super(view);
    }

    @Override
    public void submitOrder(Map<String, Object> params) {
        ApiCallback<GetMessage> subscriber = new ApiCallback<GetMessage>() {

            @Override
            public void onSuccess(GetMessage getMessage) {
                view.onOrderSaved(getMessage);
                view.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showLoadError();
                view.hideLoading();
            }
        };
        OrderApi.createOrder(params).subscribe(wrapCallback(subscriber, tag));
    }

    @Override
    public void payAgain(String id) {
        ApiCallback<GetMessage> subscriber = new ApiCallback<GetMessage>() {

            @Override
            public void onSuccess(GetMessage getMessage) {
                view.onOrderSaved(getMessage);
                view.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showLoadError();
                view.hideLoading();
            }
        };
        // Uses the same callbacks as submitOrder, so the view cannot tell a repeated payment from
        // a new order.
        OrderApi.getPayOrder(id)
                .subscribe(wrapCallback(subscriber, tag));
    }
}
