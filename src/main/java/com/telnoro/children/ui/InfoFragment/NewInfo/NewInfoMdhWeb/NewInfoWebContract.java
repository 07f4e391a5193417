/*
 * Contract for the news web page: the presenter loads a news item's recommendations and a paged
 * comment list, checks whether the item is collected and toggles it, with id, uid and state all
 * passed as strings. Each result type has its own view callback, and onError, onEmpty and onNoData
 * carry no data.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoMdhWeb;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.MdhCheckCollection;
import com.telnoro.children.reponse.MdhGetCommentList;
import com.telnoro.children.reponse.MdhGetRecommendList;

public class NewInfoWebContract {

    public interface NewInfoWebView extends BaseView {
        void onError();
        void onEmpty();
        void onRecommendLoaded(MdhGetRecommendList bean);
        void onNoData();
        void onCommentListLoaded(MdhGetCommentList bean);
        void onCommentListError();
        void onCollectionToggled(GetMessage bean);
        void onCollectionError();
        void onCheckCollectionLoaded(MdhCheckCollection bean);
    }

    public interface NewInfoWebPresenterContract extends BasePresenter2 {
        void loadRecommend(String newsId);
        void loadComments(int page, String pageNum, String newsId);
        void toggleCollection(String id,String uid,String state);
        void checkCollection(String id,String uid);
    }
}
