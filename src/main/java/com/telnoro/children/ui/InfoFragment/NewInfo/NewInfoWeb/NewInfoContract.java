/*
 * Contract for the article web page: loadComments takes a full comments URL, while collect and
 * loadCollectStatus take the passage id, and collect also takes an int type. Results come back as
 * CommentListEntity, GetMess and GetMessage, each with its own failure callback, plus a data-less
 * onEmptyResult.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;

public class NewInfoContract {

    public interface View2 extends BaseView {
        void onCommentsLoaded(CommentListEntity entity);
        void onCommentsLoadFailed();
        void onEmptyResult();
        void onCollectResult(GetMess entity);
        void onCollectFailed();
        void onCollectStatusLoaded(GetMessage entity);
        void onCollectStatusFailed();
    }

    public interface Presenter extends BasePresenter2 {
        void loadComments(String commentsUrl);
        void collect(int type,String passageId);
        void loadCollectStatus(String passageId);
    }
}
