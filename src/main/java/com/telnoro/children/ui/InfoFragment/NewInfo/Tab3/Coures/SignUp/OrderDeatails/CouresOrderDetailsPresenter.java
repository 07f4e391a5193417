/*
 * Presenter for the order detail screen. Each request shows the loading dialog, calls a repository
 * method, and reports the reply to the view before hiding the dialog. Both requests follow this
 * pattern and differ only in the call made and in which view methods receive the result or the
 * failure.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.OrderDeatails;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhGetOrderDetail;

public class CouresOrderDetailsPresenter extends BasePresenter<OrderDetailsContract.View2> implements OrderDetailsContract.Presenter {

    public CouresOrderDetailsPresenter(OrderDetailsContract.View2 view) {
        super(view);
    }

    @Override
    public void loadOrderDetail(String SN) {
        mView.showLoading();
        CommentRepository.getOrderDetail(SN)
                .subscribe(wrapCallback(new ApiCallback<MdhGetOrderDetail>() {
                    @Override
                    public void onSuccess(MdhGetOrderDetail response) {
                        mView.showOrderDetail(response);
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mView.showLoadError();
                        mView.hideLoading();
                    }

                }, lifecycle));
    }

    @Override
    public void cancelOrder(String orderId) {
        mView.showLoading();
        CommentRepository.cancelOrder(orderId)
                .subscribe(wrapCallback(new ApiCallback<GetMessage>() {
                    @Override
                    public void onSuccess(GetMessage response) {
                        mView.showCancelResult(response);
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failed cancel goes to showNetworkError, while a failed load goes to
                        // showLoadError, which also shows the empty state.
                        super.onError(errorMsg);
                        mView.showNetworkError();
                        mView.hideLoading();
                    }

                }, lifecycle));
    }
}
