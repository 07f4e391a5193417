/*
 * Runs the three network calls of the article screen and hands each result to the view. Every
 * method shows the loading dialog, then subscribes to the apiService call through createObserver
 * with requestTag. On success it passes the entity to the view's matching on... method; on error
 * it calls the matching failure method. hideLoading runs after the view callback in both branches.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;

public class NewInfoPresenter extends BasePresenter<NewInfoContract.View2> implements NewInfoContract.Presenter{

    public NewInfoPresenter(NewInfoContract.View2 view) {
        super(view);
    }

    /**
     * The caller builds the URL, paging included, so this method fetches whichever page it is
     * given.
     */
    @Override
    public void loadComments(String commentsUrl) {
        view.showLoading();
        apiService.getComments(commentsUrl)
                .subscribe(createObserver(new ApiCallback<CommentListEntity>() {
                    @Override
                    public void onSuccess(CommentListEntity entity) {
                        view.onCommentsLoaded(entity);
                        view.hideLoading();
                    }

                    @Override
                    public void onError(String error) {
                        // The base ApiCallback handling runs before the view is told of the
                        // failure.
                        super.onError(error);
                        view.onCommentsLoadFailed();
                        view.hideLoading();
                    }

                }, requestTag));
    }
//收藏或取消收藏
    @Override
    public void collect(int type,String passageId) {
        // type and passageId are only forwarded into the URL; the activity picks type from its
        // collectionState.
        String url = ApiUrls.Base_ClickeCollInfo_URL(type,passageId);
        view.showLoading();
        apiService.clickCollect(url)
                .subscribe(createObserver(new ApiCallback<GetMess>() {
                    @Override
                    public void onSuccess(GetMess entity) {
                        view.onCollectResult(entity);
                        view.hideLoading();
                    }
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        view.onCollectFailed();
                        view.hideLoading();
                    }
                }, requestTag));
    }

//查询当前用户是否收藏该文章
    @Override
    public void loadCollectStatus(String passageId) {
        // Asks whether the current user has collected the article. The view reads the answer from
        // the GetMessage data.
        String url = ApiUrls.collectStatusUrl(passageId);
        view.showLoading();
        apiService.getCollectStatus(url)
                .subscribe(createObserver(new ApiCallback<GetMessage>() {
                    @Override
                    public void onSuccess(GetMessage entity) {
                        view.onCollectStatusLoaded(entity);
                        view.hideLoading();
                    }
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        view.onCollectStatusFailed();
                        view.hideLoading();
                    }
                }, requestTag));
    }
}
