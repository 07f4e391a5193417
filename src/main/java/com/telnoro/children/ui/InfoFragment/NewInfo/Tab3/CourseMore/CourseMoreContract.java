/*
 * Contract for the full course list of one course type: a single paged load that passes page index
 * and page size as strings. It is answered with MdhGetCourseDetail or a load error.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CourseMore;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetCourseDetail;

public class CourseMoreContract {

    public interface View2 extends BaseView {
        void showCourseList(MdhGetCourseDetail response);
        void showLoadError();
    }

    public interface Presenter extends BasePresenter2 {
        void loadCourseList(String pageIndex, String pageSize, String courseType);
    }
}
