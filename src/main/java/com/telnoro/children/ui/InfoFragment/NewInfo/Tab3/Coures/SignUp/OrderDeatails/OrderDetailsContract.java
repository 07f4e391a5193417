/*
 * Contract for the order detail page: loadOrderDetail takes the order number in SN, while
 * cancelOrder takes the order id, so the two requests identify the order differently. The view
 * gets MdhGetOrderDetail or GetMessage, plus a load error and a network error.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.OrderDeatails;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhGetOrderDetail;

public class OrderDetailsContract {

    public interface View2 extends BaseView {
        void showOrderDetail(MdhGetOrderDetail response);
        void showLoadError();
        void showCancelResult(GetMessage response);
        void showNetworkError();
    }

    public interface Presenter extends BasePresenter2 {
        void loadOrderDetail(String SN);
        void cancelOrder(String orderId);
    }
}
