/*
 * Runs the news detail screen's four requests: recommend, comment page, collect toggle and collect
 * check. Each one shows the loading dialog, subscribes to the repository call through
 * createSubscriber, and passes the reply to one view callback before hiding the dialog. Each
 * failure first runs ApiCallback's own onFailure handling, then a view error callback, then hides
 * the dialog. Every request cancels the same dialog when it finishes, so the first request to
 * finish closes it even while others are still running.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoMdhWeb;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetCommentList;
import com.telnoro.children.reponse.MdhGetRecommendList;

public class NewInfoWebPresenter extends BasePresenter<NewInfoWebContract.NewInfoWebView> implements NewInfoWebContract.NewInfoWebPresenterContract {

    public NewInfoWebPresenter(NewInfoWebContract.NewInfoWebView view) {
        super(view);
    }


    @Override
    public void loadRecommend(String newsId) {
        view.showLoading();

        // The subscriber is built with the base presenter's context, and the callbacks reach the
        // screen only through view.
        repository.getRecommend(newsId).subscribe(createSubscriber(new ApiCallback<MdhGetRecommendList>() {
            @Override
            public void onSuccess(MdhGetRecommendList bean) {
                view.onRecommendLoaded(bean);
                view.hideLoading();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed recommend request gets the no-data toast, and the web page is never
                // loaded.
                view.onNoData();
                view.hideLoading();
            }
        },context));
    }

    @Override
    public void loadComments(int page, String pageNum, String newsId) {
        view.showLoading();
        // The page number is sent as text, for example 2 becomes "2".
        repository.getCommentList(page+"",pageNum,newsId).subscribe(createSubscriber(new ApiCallback<MdhGetCommentList>() {
            @Override
            public void onSuccess(MdhGetCommentList bean) {
                view.onCommentListLoaded(bean);
                view.hideLoading();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                view.onCommentListError();
                view.hideLoading();
            }
        },context));
    }

    @Override
    public void toggleCollection(String id,String uid,String state){
        view.showLoading();
        repository.changeCollection(id,uid,state).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onSuccess(GetMessage bean) {
                view.onCollectionToggled(bean);
                view.hideLoading();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                view.onCollectionError();
                view.hideLoading();
            }
        },context));
    }

    @Override
    public void checkCollection(String id,String uid){
        view.showLoading();
        repository.checkCollection(id,uid).subscribe(createSubscriber(new ApiCallback<MdhCheckCollection>() {
            @Override
            public void onSuccess(MdhCheckCollection bean) {
                view.onCheckCollectionLoaded(bean);
                view.hideLoading();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed check leaves the view's collect state unset, because onError does
                // nothing there.
                view.onError();
                view.hideLoading();
            }
        },context));
    }
}
