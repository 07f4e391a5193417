/*
 * Declares the pay-order contract: the presenter can create an order from a parameter Map or load
 * one by key. The view has a single result method, handleOrderResult, and a single error method.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayOrder;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class PayOrderContract {

    public interface View2 extends BaseView {
        void handleOrderResult(GetMessage model);
        void onServiceError();
    }

    public interface Presenter extends BasePresenter2 {
        void createOrder(Map<String, Object> map);
        void loadOrder(String paramKey);
    }
}
