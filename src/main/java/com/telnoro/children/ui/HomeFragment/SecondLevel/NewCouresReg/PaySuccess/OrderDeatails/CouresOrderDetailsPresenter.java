/*
 * Runs the two requests behind the order-details screen: loading the order's class data and
 * cancelling the order. Each request shows the loading dialog and subscribes through bindCallback
 * with requestTag. It then hands the response or the error to the view before hiding the dialog.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess.OrderDeatails;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetClassListByOrderId;
import com.telnoro.children.reponse.GetMessage;

public class CouresOrderDetailsPresenter extends BasePresenter<CouresOrderDetailsContract.View2> implements CouresOrderDetailsContract.Presenter {

    public CouresOrderDetailsPresenter(CouresOrderDetailsContract.View2 view) {
        super(view);
    }

    @Override
    public void loadOrderDetails(String orderId) {

        view.showLoading();
        // The argument is the orderSn the activity read from its intent.
        apiService.getClassListByOrderId(orderId)
                .subscribe(bindCallback(new ApiCallback<GetClassListByOrderId>() {
                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        // The view's error handler runs before hideLoading, so the empty state is
                        // set while the dialog is still showing.
                        view.showLoadError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetClassListByOrderId data) {
                        view.showClassList(data);
                        view.hideLoading();
                    }
                }, requestTag));
    }

    @Override
    public void cancelOrder(String orderId) {
        view.showLoading();
        // Receives the orderId taken from the loaded order data, not the orderSn.
        apiService.cancelOrder(orderId).subscribe(bindCallback(new ApiCallback<GetMessage>() {

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                view.showCancelError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage data) {
                // showCancelResult may start the refunds screen and finish the activity;
                // hideLoading is still called on the view afterwards.
                view.showCancelResult(data);
                view.hideLoading();
            }
        }, requestTag));
    }
}
