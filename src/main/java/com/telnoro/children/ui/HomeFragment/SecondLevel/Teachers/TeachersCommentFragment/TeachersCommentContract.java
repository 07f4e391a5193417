/*
 * Pairs the teacher comment screen with its loader: the presenter fetches a page of comments, and
 * the view either shows it or shows an empty state.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeachersCommentFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;

public class TeachersCommentContract {

    public interface View extends BaseView{
        void showComments(DetailsGetCommentByCourseId respone);
        void showEmpty();
    }

    public interface Presenter extends BasePresenter2{
        void loadComments(String courseId);
    }
}
