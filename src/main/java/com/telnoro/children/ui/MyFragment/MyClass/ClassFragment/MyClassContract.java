/*
 * Pairs the class-list view callbacks with the presenter requests. Each Presenter request (class
 * list, refund detail, cancel order) is answered on View2 by either its matching success callback
 * or its error callback.
 */
package com.telnoro.children.ui.MyFragment.MyClass.ClassFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MyClassEntity;

public class MyClassContract {
    interface View2 extends BaseView {
        void showClassList(MyClassEntity myClassEntity);
        void showListError();

        /**
         * orderSn is the value the caller passed to requestRefundDetail, handed back unchanged so
         * the view can use it when the reply arrives.
         */
        void onRefundDetail(GetMessage getMessage,String orderSn);
        void showRefundError();

        void onCancelSuccess(GetMessage getMessage);
        void showCancelError();
    }

    public interface Presenter extends BasePresenter2 {
        void requestClassList(String type,String pageNo,String pageSize);

        void requestRefundDetail(String sonOrderId,String orderSn);

        void requestCancelOrder(String orderId);
    }

}
