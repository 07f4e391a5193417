/*
 * Contract for confirming a course order: saveOrder takes an order type and the course id. The
 * view receives the saved order as MdhSaveOrder or an error callback.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CourseConfirmOrder;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhSaveOrder;

public class CourseConOrderContract {

    public interface CourseConOrderView extends BaseView {
        void onSaveOrder(MdhSaveOrder myOrderResult1);
        void onSaveOrderError();
    }

    public interface CourseConOrderPresenterContract extends BasePresenter2 {
        void saveOrder(String type, String courseId);
    }
}
