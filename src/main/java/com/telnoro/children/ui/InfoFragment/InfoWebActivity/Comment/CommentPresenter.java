/*
 * Sends the comment-list, comment-count and like requests through apiService and forwards each
 * result or failure to the view. The two list loads share requestState so that one loading dialog
 * covers both. The dialog is shown by whichever load starts first and hidden when the second
 * response arrives. Count and like requests do not touch the dialog.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment;

import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.DetailEntity;
import com.telnoro.children.reponse.GetMessage;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView> implements CommentContract.Presenter {

    // 0: no list request pending, 1: first list request started, 2: one finished; loading is hidden when the next one finishes
    private int requestState = 0;

    public CommentPresenter(CommentContract.CommentView view) {
        super(view);
    }

    /**
     * Fetches with getHotComments and reports to showNewComments or showNewError. Example with
     * both loads called back to back: the state goes from 0 to 1 and the dialog shows. The first
     * response moves it to 2, and the second sees 2 and hides the dialog, leaving the state at 2
     * until resetRequestState.
     */
    @Override
    public void loadHotComments(String hotCommentUrl) {
        if (requestState == 0) {
            view.showLoading();
            requestState = 1;
        }
        apiService.getHotComments(hotCommentUrl).subscribe(observer(new ApiCallback<CommentListEntity>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showNewError();
                if (requestState == 1) {
                    requestState = 2;
                } else if (requestState == 2) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(CommentListEntity commentList) {
                view.showNewComments(commentList);
                if (requestState == 1) {
                    requestState = 2;
                } else if (requestState == 2) {
                    view.hideLoading();
                }
            }
        }, scheduler));
    }

    /**
     * Mirrors loadHotComments but fetches with getNewComments and reports to showHotComments or
     * showHotError. A failure advances the state just as a success does, so one failed list still
     * lets the dialog close.
     */
    @Override
    public void loadNewComments(String newCommentUrl) {
        if (requestState == 0) {
            view.showLoading();
            requestState = 1;
        }
        apiService.getNewComments(newCommentUrl).subscribe(observer(new ApiCallback<CommentListEntity>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showHotError();
                if (requestState == 1) {
                    requestState = 2;
                } else if (requestState == 2) {
                    view.hideLoading();
                }
            }

            @Override
            public void onSuccess(CommentListEntity commentList) {
                view.showHotComments(commentList);
                if (requestState == 1) {
                    requestState = 2;
                } else if (requestState == 2) {
                    view.hideLoading();
                }
            }
        }, scheduler));
    }

    @Override
    public void loadCommentsNum(String newsId) {
        String url = ApiUrls.commentsNumUrl(newsId);
        apiService.getCommentsNum(url).subscribe(observer(new ApiCallback<DetailEntity>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showCommentsNumError();
            }

            @Override
            public void onSuccess(DetailEntity detailEntity) {
                view.showCommentsNum(detailEntity);
            }
        }, scheduler));
    }


    /**
     * The first two arguments build the URL via ApiUrls.supportUrl. pos is not sent with the
     * request; it is only passed back to the view so the view knows which list to update.
     */
    @Override
    public void supportComment(String access_token, String id, final int pos) {
        String url = ApiUrls.supportUrl(access_token, id);
        apiService.supportComment(url).subscribe(observer(new ApiCallback<GetMessage>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.onSupportError(pos);
            }

            @Override
            public void onSuccess(GetMessage result) {
                view.onSupportResult(result, pos);
            }
        }, scheduler));
    }

    /**
     * Setting the state to 0 makes the next list load show the dialog again.
     */
    @Override
    public void resetRequestState() {
        requestState = 0;
    }
}
