/*
 * Fetches a course order by its order number for the payment-retry screen and reports the outcome
 * to the view. A successful response goes to onOrderResult and a failure goes to onServiceError,
 * and in both cases the loading dialog is closed afterwards. apiService, createSubscriber and
 * lifecycle come from BasePresenter.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.PayFail;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetCourseOrderParam;

public class CoursePayFailPresenter extends BasePresenter<CoursePayFailContract.View2> implements CoursePayFailContract.Presenter {

    public CoursePayFailPresenter(CoursePayFailContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCourseOrder(String orderNo) {
        apiService.getCourseOrder(orderNo)
                .subscribe(createSubscriber(new ApiCallback<GetCourseOrderParam>() {
                    @Override
                    public void onFailure(String msg) {
                        // The base callback handles the message first, then the view marks its
                        // data as loaded.
                        super.onFailure(msg);
                        view.onServiceError();
                        //关闭进度条
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetCourseOrderParam getCourseClassResultModel) {
                        // The view is filled before the dialog closes, so the card is complete
                        // when it becomes visible.
                        view.onOrderResult(getCourseClassResultModel);
                        view.hideLoading();
                    }

                }, lifecycle));
    }
}
