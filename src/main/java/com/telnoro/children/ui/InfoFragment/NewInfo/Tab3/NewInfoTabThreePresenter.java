/*
 * Loads one page of courses for each of the three course sections and reports each outcome to the
 * view. The three methods differ only in which numbered view callbacks receive the success or
 * error. Each one shows the loading dialog, subscribes to the same repository call with the
 * caller's page, size and type, and hides the dialog after delivering either outcome.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetCourseDetail;

public class NewInfoTabThreePresenter extends BasePresenter<CommentContract.View2>
        implements CommentContract.Presenter {
    /**
     * 构造器
     */
    public NewInfoTabThreePresenter(CommentContract.View2 _view) {
        super(_view);
    }

    @Override
    public void loadCourseList1(String pageIndex, String pageSize, String type) {
        // Shown before subscribing; both callbacks below hide it again.
        view.showLoading();
        // The callback is wrapped with bindCallback and the base presenter's lifecycleProvider
        // before subscribing.
        CommentRepository.getCourseList(pageIndex, pageSize, type)
                .subscribe(bindCallback(new ApiCallback<MdhGetCourseDetail>() {
                    @Override
                    public void onError(String message) {
                        // The base handling runs before the view switches this section to its
                        // error state.
                        super.onError(message);
                        view.showCourseError1();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(MdhGetCourseDetail data) {
                        // The whole response goes to the view, which decides between list, empty
                        // state and toast from its result code.
                        view.showCourseList1(data);
                        view.hideLoading();
                    }
                }, lifecycleProvider));
    }

    @Override
    public void loadCourseList2(String pageIndex, String pageSize, String type) {
        view.showLoading();
        CommentRepository.getCourseList(pageIndex, pageSize, type)
                .subscribe(bindCallback(new ApiCallback<MdhGetCourseDetail>() {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // Errors for this request go only to the second section's callback,
                        // whatever type was passed in.
                        view.showCourseError2();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(MdhGetCourseDetail data) {
                        view.showCourseList2(data);
                        view.hideLoading();
                    }
                }, lifecycleProvider));
    }

    @Override
    public void loadCourseList3(String pageIndex, String pageSize, String type) {
        view.showLoading();
        CommentRepository.getCourseList(pageIndex, pageSize, type)
                .subscribe(bindCallback(new ApiCallback<MdhGetCourseDetail>() {
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // The same steps again, routed to the third section's callbacks.
                        view.showCourseError3();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(MdhGetCourseDetail data) {
                        view.showCourseList3(data);
                        view.hideLoading();
                    }
                }, lifecycleProvider));
    }
}
