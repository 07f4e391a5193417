/*
 * Pairs the class-list screen's view callbacks with the presenter calls that drive them: loading a
 * page of classes, applying for a refund and confirming an order.
 */
package com.telnoro.children.ui.MyFragment.MyMdhClass.ClassFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MyMdhClassEntity;

public class MyMdhClassContract {

    interface View2 extends BaseView {

        void showLoadError();

        void onRefreshResult(GetMessage entity);

        /**
         * orderSn comes back unchanged from confirmOrder so the view can pass it on to
         * MyRefundsActivity.
         */
        void showRefundResult(GetMessage entity, String orderSn);

        void showClassList(MyMdhClassEntity entity);

        void showRefundError() ;

        void showOrderError();
    }

    public interface Presenter extends BasePresenter2 {

        void applyRefund(String oid);

        void confirmOrder(String oid, String orderSn);

        /**
         * 加载课程列表
         */
        void loadClassList(String type, String pageIndex, String pageSize);

    }
}
