/*
 * Contract for a refund's detail page: the detail, cancel and confirm requests each take the order
 * number. startCountDown takes an int count, and the view gets the time as day, hour and minute
 * strings. Results arrive as GetOrderRefundDetail or GetMessage, with a load error and a service
 * error.
 */
package com.telnoro.children.ui.MyFragment.MyRefunds;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.GetOrderRefundDetail;

public class RefundContract {

    public interface View2 extends BaseView {
        void showRefundDetail(GetOrderRefundDetail getOrderRefundDetail);
        void showLoadError();
        void showResult(GetMessage getMessage);
        void showServiceError();
        void showCountDown(String day, String hour, String minute);
        void dismissProgress();
    }

    public interface Presenter extends BasePresenter2 {
        void requestRefundDetail(String orderSn);
        void requestCancelRefund(String orderSn);
        void requestConfirmRefund(String orderSn);
        void startCountDown(int countNumber);
        void stopCountDown();
    }
}
