/*
 * Contract for paying an order: submitOrder sends a field map, and payAgain takes only an order
 * id. The view has one GetMessage callback and one error callback, with no separate pair for each
 * request.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayOrder;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import java.util.Map;

public class PayOrderContract {

    public interface View extends BaseView {
        void onOrderSaved(GetMessage message);
        void showLoadError();
    }

    public interface Presenter extends BasePresenter2 {
        void submitOrder(Map<String, Object> params);
        void payAgain(String id);
    }
}
