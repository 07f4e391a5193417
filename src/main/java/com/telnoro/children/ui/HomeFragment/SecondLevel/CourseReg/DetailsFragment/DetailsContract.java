/*
 * Contract for the details screen's comments: the presenter loads a page by course id, page number
 * and size, and the view lists the comments or shows an empty state.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.DetailsFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;

public class DetailsContract {

    public interface View extends BaseView {

        void showEmpty();

        void showComments(DetailsGetCommentByCourseId response);
    }


    public interface Presenter extends BasePresenter2 {

        void loadComments(String CourseId,String pageNo,String pageSize);
    }

}
