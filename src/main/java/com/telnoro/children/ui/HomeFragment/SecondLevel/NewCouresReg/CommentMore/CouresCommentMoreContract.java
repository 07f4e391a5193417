/*
 * Declares the full comment list's contract: the presenter loads a page of a course's comments,
 * with page number and size passed as Strings. The view gets the data, an error or page-ready.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CommentMore;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;

public class CouresCommentMoreContract {

    public interface View extends BaseView {
        void showComments(DetailsGetCommentByCourseId data);
        void showLoadError();
        void onPageReady();
    }

    public interface Presenter extends BasePresenter2 {
        void loadComments(String courseId, String pageNo, String pageSize);
    }
}
