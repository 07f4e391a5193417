/*
 * Sends the confirm-order request. saveOrder shows the loading indicator, subscribes to
 * CommentRepository.saveOrder, and then either hands the response to onSaveOrder or signals
 * onSaveOrderError. It hides the indicator afterwards on both paths.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CourseConfirmOrder;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhSaveOrder;

public class CourseConOrderPresenter extends BasePresenter<CourseConOrderContract.CourseConOrderView>
        implements CourseConOrderContract.CourseConOrderPresenterContract {

    public CourseConOrderPresenter(CourseConOrderContract.CourseConOrderView view){
        super(view);
    }

    @Override
    public void saveOrder(String type, String courseId) {
        view.showLoading();
        CommentRepository.saveOrder(type, courseId).subscribe(createSubscriber(new ApiCallback<MdhSaveOrder>() {
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                view.onSaveOrderError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhSaveOrder confrimOrderBean) {
                // The view callback runs before hideLoading, so any dialog the view shows inside
                // onSaveOrder is cancelled straight after.
                view.onSaveOrder(confrimOrderBean);
                view.hideLoading();
            }
        }, observer));
    }

}
