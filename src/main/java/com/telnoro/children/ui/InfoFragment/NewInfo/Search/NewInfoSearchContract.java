/*
 * Contract for searching three content kinds: each load method takes its own query map and has a
 * matching pair of callbacks, with recommendations as MdhGetRecommendList, listen books as
 * MdhGetListenBookList and courses as MdhGetCourseDetail. onEmpty is shared by all three and takes
 * no data.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Search;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetCourseDetail;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.reponse.MdhGetRecommendList;
import java.util.Map;

public class NewInfoSearchContract {

    public interface View2 extends BaseView {
        void onRecommendLoaded(MdhGetRecommendList obj);
        void onRecommendFailed();
        void onListenBookLoaded(MdhGetListenBookList obj);
        void onListenBookFailed();
        void onCourseLoaded(MdhGetCourseDetail obj);
        void onCourseFailed();
        void onEmpty();
    }

    public interface Presenter extends BasePresenter2 {
        void loadRecommend(Map<String, Object> params);
        void loadListenBooks(Map<String, Object> params);
        void loadCourses(Map<String, Object> params);
    }
}
