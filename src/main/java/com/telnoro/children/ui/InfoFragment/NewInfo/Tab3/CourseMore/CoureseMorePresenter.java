/*
 * Loads one page of courses for the course list screen. It shows the loading dialog and requests
 * the page from the repository. The reply goes to showCourseList, or a failure goes to
 * showLoadError, and the dialog is hidden afterwards in both cases.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CourseMore;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetCourseDetail;

public class CoureseMorePresenter extends BasePresenter<CourseMoreContract.View2> implements CourseMoreContract.Presenter {

    public CoureseMorePresenter(CourseMoreContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCourseList(String pageIndex, String pageSize, String courseType) {
        mView.showLoading();
        CommentRepository.getCourseList(pageIndex, pageSize, courseType)
                .subscribe(wrapCallback(new ApiCallback<MdhGetCourseDetail>() {
                    @Override
                    public void onSuccess(MdhGetCourseDetail response) {
                        mView.showCourseList(response);
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        mView.showLoadError();
                        mView.hideLoading();
                    }

                }, lifecycle));
    }
}
