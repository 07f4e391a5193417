/*
 * Declares order confirmation's contract: the presenter submits an order from a loose Map, so keys
 * and value types are not checked at compile time. The view gets the saved order, a service error
 * or empty data.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseConfirmOrder;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.SaveCourseOrder;
import java.util.Map;

public class CourseConOrderContract {

    public interface OrderView extends BaseView {
        void onOrderSubmitted(SaveCourseOrder saveCourseOrder);
        void onServiceError();
        void onDataEmpty();
    }

    public interface OrderPresenter extends BasePresenter2 {
        void submitOrder(Map<String, Object> params);
    }
}
