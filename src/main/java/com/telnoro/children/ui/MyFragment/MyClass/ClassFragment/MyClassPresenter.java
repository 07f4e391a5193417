/*
 * Turns each view request into an apiService call and routes the reply back to
 * MyClassContract.View2. Every request shows the loading dialog and subscribes through
 * createSubscriber bound to lifecycle. On either outcome it hides the dialog and calls the
 * matching success or error callback.
 */
package com.telnoro.children.ui.MyFragment.MyClass.ClassFragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MyClassEntity;

public class MyClassPresenter extends BasePresenter<MyClassContract.View2> implements MyClassContract.Presenter {
    public MyClassPresenter(MyClassContract.View2 mView) {
        super(mView);
    }

    @Override
    public void requestClassList(String classType, String pageNo, String pageSize) {
        view.showLoading();

        // pageNo and pageSize are passed through unchanged as strings; the fragment always sends
        // "10" as the page size.
        apiService.getMyClassList(classType,pageNo,pageSize).subscribe(createSubscriber(new ApiCallback<MyClassEntity>(){
            @Override
            public void onFailure(String msg){
                // The base failure handling runs first, then the view is told.
                super.onFailure(msg);
                view.hideLoading();
                view.showListError();
            }

            @Override
            public void onSuccess(MyClassEntity result){
                view.hideLoading();
                view.showClassList(result);
            }
        },lifecycle));
    }

    @Override
    public void requestRefundDetail(String sonOrderId, final String orderSn) {
        view.showLoading();

        apiService.refundDetail(sonOrderId).subscribe(createSubscriber(new ApiCallback<GetMessage>(){
            @Override
            public void onFailure(String msg){
                super.onFailure(msg);
                view.showRefundError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage result){
                // Here the view callback runs before hideLoading, the reverse of the other two
                // requests, so onRefundDetail may start MyRefundsActivity while the dialog is
                // still showing.
                view.onRefundDetail(result,orderSn);
                view.hideLoading();
            }
        },lifecycle));
    }

    @Override
    public void requestCancelOrder(String sonOrderId) {
        view.showLoading();

        apiService.cancelOrder(sonOrderId).subscribe(createSubscriber(new ApiCallback<GetMessage>(){
            @Override
            public void onFailure(String msg){
                super.onFailure(msg);
                view.hideLoading();
                view.showCancelError();
            }

            @Override
            public void onSuccess(GetMessage result){
                view.hideLoading();
                view.onCancelSuccess(result);
            }
        },lifecycle));
    }
}
