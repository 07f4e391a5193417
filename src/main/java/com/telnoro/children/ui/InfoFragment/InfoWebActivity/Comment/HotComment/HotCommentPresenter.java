/*
 * Fetches hot comment pages and sends support requests through apiService, passing each response
 * to the view. loadState tracks the loading dialog: 0 before a load, 1 while the first request
 * runs, and 2 after its response. Only a load started in state 0 shows the dialog, while each
 * response in state 1 or 2 hides it. resetState returns loadState to 0. Requests are bound with
 * bindObserver and lifecycle from BasePresenter.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.HotComment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetMessage;

public class HotCommentPresenter extends BasePresenter<HotCommentContract.HotCommentView> implements HotCommentContract.Presenter {

    private int loadState=0;

    public HotCommentPresenter(HotCommentContract.HotCommentView view) {
        super(view);
    }

    @Override
    public void loadComments(String url) {
        // Load-more requests made in state 2 show no dialog, though their responses still call
        // hideLoading.
        if(loadState==0){
            view.showLoading();
            loadState=1;
        }
        apiService.getHotComments(url)
                .subscribe(bindObserver(new ApiCallback<CommentListEntity>() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // A failed load is shown as an empty result. On page 1 this shows the
                        // empty layout, and on later pages it shows a toast.
                        view.showEmpty();
                        // The response that moves the state from 1 to 2 calls hideLoading.
                        // Responses that arrive while already in state 2 do as well.
                        if (loadState == 1) {
                            loadState = 2;
                            view.hideLoading();
                        }else if (loadState == 2) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(CommentListEntity data) {
                        // The view binds the data before the loading dialog is hidden.
                        view.showComments(data);
                        if (loadState == 1) {
                            loadState = 2;
                            view.hideLoading();
                        }else if (loadState == 2) {
                            view.hideLoading();
                        }
                    }
                    }, lifecycle));
    }

    @Override
    public void resetState() {
        loadState=0;
    }

    @Override
    public void supportComment(String articleId,String commId) {
        String url = ApiUrls.getSupportUrl(articleId,commId);
        apiService.support(url)
                .subscribe(bindObserver(new ApiCallback<GetMessage>() {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        // HotCommentActivity implements onRequestFailed with an empty body, so a
                        // failed support request gives no feedback.
                        view.onRequestFailed();
                    }

                    @Override
                    public void onSuccess(GetMessage data) {
                        view.showSupportResult(data);
                    }
                }, lifecycle));

    }


}
