/*
 * Contract for the third tab's three course sections, numbered 1 to 3. Each loadCourseListN takes
 * page index, page size and type as strings, and the view callbacks are paired by the same number.
 * All three sections use MdhGetCourseDetail as the data type.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab3;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetCourseDetail;

public class CommentContract {

    public interface View2 extends BaseView {
        void showCourseList1(MdhGetCourseDetail getMdhGetCourseDetail);
        void showCourseError1();
        void showCourseList2(MdhGetCourseDetail getMdhGetCourseDetail);
        void showCourseError2();
        void showCourseList3(MdhGetCourseDetail getMdhGetCourseDetail);
        void showCourseError3();
    }

    public interface Presenter extends BasePresenter2 {
        void loadCourseList1(String pageIndex, String pageSize, String type);
        void loadCourseList2(String pageIndex, String pageSize, String type);
        void loadCourseList3(String pageIndex, String pageSize, String type);
    }
}
