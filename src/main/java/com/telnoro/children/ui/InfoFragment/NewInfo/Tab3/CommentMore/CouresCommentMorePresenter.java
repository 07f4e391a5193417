/*
 * Requests one page of course comments from the API service and passes the outcome to the view.
 * Each call first shows the loading dialog. On success the view renders the response, and on error
 * it shows the failure state. In both cases hideLoading runs after the result has been handled.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CommentMore;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetOrderCommentList;

public class CouresCommentMorePresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {


    public CouresCommentMorePresenter(CommentContract.View2 view) {
        super(view);
    }

    @Override
    public void loadComments(String courseid, String pageno, String pagecount) {
        view.showLoading();
        apiService
                .getCourseComments(courseid, pageno, pagecount)
                .subscribe(createSubscriber(new ApiCallback<MdhGetOrderCommentList>() {
                    @Override
                    public void onSuccess(MdhGetOrderCommentList mdhGetOrderCommentList) {
                        view.showComments(mdhGetOrderCommentList);
                        view.hideLoading();
                    }

                    @Override
                    public void onError(String err) {
                        // The base ApiCallback error handling runs before the view is told the
                        // load failed.
                        super.onError(err);
                        view.showLoadFailed();
                        view.hideLoading();
                    }

                }, context)
                );
    }
}
