/*
 * Contract for a course's full comment list: loadComments takes courseid, pageno and pagecount as
 * strings. The view gets an MdhGetOrderCommentList, a load failure, or the data-less onRetry.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CommentMore;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetOrderCommentList;

public class CommentContract {

    public interface View2 extends BaseView {
        void onRetry();
        void showComments(MdhGetOrderCommentList mdhGetOrderCommentList);
        void showLoadFailed();
    }

    public interface Presenter extends BasePresenter2 {
        void loadComments(String courseid, String pageno, String pagecount);
    }
}
