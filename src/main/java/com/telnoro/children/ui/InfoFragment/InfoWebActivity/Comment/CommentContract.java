/*
 * Declares both sides of the comment screen: the presenter's load, like and state-reset calls, and
 * the view callbacks that receive each result or error.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.CommentListEntity;
import com.telnoro.children.reponse.DetailEntity;
import com.telnoro.children.reponse.GetMessage;

public class CommentContract {
    public interface Presenter extends BasePresenter2 {

        void loadHotComments(String url);

        void loadNewComments(String url);

        void loadCommentsNum(String id);

        void supportComment(String url, String access_token, int pos);
        void resetRequestState();
    }

    interface CommentView extends BaseView {

        void showHotComments(CommentListEntity commentList);

        void showHotError();

        void showNewComments(CommentListEntity commentList);

        void showNewError();

        /**
         * pos is handed back unchanged from supportComment; the activity treats 0 as the hot list
         * and 1 as the newest list.
         */
        void onSupportResult(GetMessage result, int pos);

        void onSupportError(int pos);

        void showCommentsNum(DetailEntity detailEntity);

        void showCommentsNumError();
    }
}
