/*
 * Declares the order-detail contract: the presenter loads an order's classes and can cancel the
 * order, both by order id. The view has a separate result and error callback for each of the two
 * calls.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PaySuccess.OrderDeatails;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetClassListByOrderId;
import com.telnoro.children.reponse.GetMessage;

public class CouresOrderDetailsContract {

    public interface View2 extends BaseView {
        void showClassList(GetClassListByOrderId data);
        void showLoadError();
        void showCancelResult(GetMessage data);
        void showCancelError();
    }

    public interface Presenter extends BasePresenter2 {
        void loadOrderDetails(String orderId);
        void cancelOrder(String orderId);
    }
}
