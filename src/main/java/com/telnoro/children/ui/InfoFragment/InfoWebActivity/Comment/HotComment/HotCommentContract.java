/*
 * Declares the interfaces between the hot comment screen and its presenter. The presenter loads
 * pages by URL, sends support requests and resets its loading state; the view receives comment
 * lists, support results, and empty or failed outcomes.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.HotComment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.GetMessage;

public class HotCommentContract {

    public interface Presenter extends BasePresenter2 {
        void loadComments(String url);
        void supportComment(String articleId,String commId);
        void resetState();
    }

   interface HotCommentView extends BaseView {
        void showComments(CommentListEntity entity);
        void showSupportResult(GetMessage entity);
        void showEmpty();
       void onRequestFailed();
    }
}
