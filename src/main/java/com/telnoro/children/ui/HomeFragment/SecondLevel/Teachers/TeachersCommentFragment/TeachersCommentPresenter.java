/*
 * Fetches teacher comments through the inherited API service and routes the outcome to the view.
 * Success hands over the response, and failure runs the base failure handling and then shows the
 * empty state.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersCommentFragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;

public class TeachersCommentPresenter extends BasePresenter<TeachersCommentContract.View> implements TeachersCommentContract.Presenter {
    public TeachersCommentPresenter(TeachersCommentContract.View view) {
        super(view);
    }

    @Override
    public void loadComments(String teacherId) {
        apiService.getTeacherComments(teacherId).subscribe(createSubscriber(new ApiCallback<DetailsGetCommentByCourseId>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showEmpty();
            }

            @Override
            public void onSuccess(DetailsGetCommentByCourseId detailsGetCommentByCourseId) {
                view.showComments(detailsGetCommentByCourseId);
            }
        },context));
    }
}
