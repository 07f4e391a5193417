/*
 * Sends the confirmed order through the API service and reports the outcome to the order view. The
 * view's loading dialog is shown when the request starts and hidden after either callback.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseConfirmOrder;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.SaveCourseOrder;

import java.util.Map;

public class CourseConOrderPresenter extends BasePresenter<CourseConOrderContract.OrderView> implements CourseConOrderContract.OrderPresenter {

    public CourseConOrderPresenter(CourseConOrderContract.OrderView orderView) {
        super(orderView);
    }

    @Override
    public void submitOrder(Map<String, Object> params) {
        // Shown before the request is subscribed, so the dialog is up for the whole call.
        view.showLoading();
        apiService.saveCourseOrder(params).subscribe(createSubscriber(new ApiCallback<SaveCourseOrder>() {

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure the view shows the service error first, then hides loading.
                CourseConOrderPresenter.this.view.onServiceError();
                CourseConOrderPresenter.this.view.hideLoading();
            }

            @Override
            public void onSuccess(SaveCourseOrder saveCourseOrder) {
                // The raw response goes to the view, which checks its result code itself.
                CourseConOrderPresenter.this.view.onOrderSubmitted(saveCourseOrder);
                CourseConOrderPresenter.this.view.hideLoading();
            }

        }, errorHandler));
    }
}
