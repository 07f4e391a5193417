/*
 * Declares the payment-failure screen's contract: the presenter loads a course order by order
 * number, and the view receives the order parameters, a service error or empty data.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayFail;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetCourseOrderParam;

public class CoursePayFailContract {

    public interface View2 extends BaseView {
        void onOrderResult(GetCourseOrderParam orderResultModel);
        void onServiceError();
        void onDataEmpty();
    }

    public interface Presenter extends BasePresenter2 {
        void loadCourseOrder(String orderNo);
    }
}
