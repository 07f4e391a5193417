/*
 * Forwards class-list, refund and order-confirmation requests to CommentRepository and routes each
 * reply to MyMdhClassContract.View2. Each method shows loading before subscribing and hides it in
 * both callbacks. The list and refund callbacks hide it before updating the view, while the
 * confirmation callbacks update the view first.
 */
package com.telnoro.children.ui.MyFragment.MyMdhClass.ClassFragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MyMdhClassEntity;

public class MyMdhClassPresenter extends BasePresenter<MyMdhClassContract.View2> implements MyMdhClassContract.Presenter {

    public MyMdhClassPresenter(MyMdhClassContract.View2 view) {
        super(view);
    }

    @Override
    public void loadClassList(String type, String pageIndex, String pageSize) {
        view.showLoading();
        CommentRepository.getClassList(type, pageIndex, pageSize)
                .subscribe(wrapObserver(new ApiCallback<MyMdhClassEntity>() {
                    @Override
                    public void onError(String errorMessage) {
                        // super.onError runs before the view's own error handler, as in every
                        // callback here.
                        super.onError(errorMessage);
                        view.hideLoading();
                        view.showLoadError();
                    }

                    @Override
                    public void onSuccess(MyMdhClassEntity model) {
                        view.hideLoading();
                        view.showClassList(model);
                    }
                }, lifecycle));
    }

    @Override
    public void applyRefund(String oid) {
        view.showLoading();
        CommentRepository.applyRefund(oid)
                .subscribe(wrapObserver(new ApiCallback<GetMessage>() {
                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        view.hideLoading();
                        view.showRefundError();
                    }

                    @Override
                    public void onSuccess(GetMessage model) {
                        view.hideLoading();
                        // A successful refund request is reported through onRefreshResult, which
                        // reloads the list, not through showRefundResult.
                        view.onRefreshResult(model);
                    }
                }, lifecycle));
    }

    @Override
    public void confirmOrder(String oid, final String orderSn) {
        view.showLoading();
        CommentRepository.confirmOrder(oid)
                .subscribe(wrapObserver(new ApiCallback<GetMessage>() {
                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        view.showOrderError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetMessage model) {
                        view.showRefundResult(model, orderSn);
                        view.hideLoading();
                    }
                }, lifecycle));
    }
}
