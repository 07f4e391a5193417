/*
 * Declares the subject search contract: the presenter sends a Map of search parameters, and the
 * view gets a SearchSubjectEntity or a no-data call.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.SubjectFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.SearchSubjectEntity;
import java.util.Map;

public class SubjectContract {

    public interface View extends BaseView {
        void showSubjects(SearchSubjectEntity entity);
        void showNoData();
    }

    public interface Presenter extends BasePresenter2 {
        void requestSubjects(Map<String, Object> params);
    }
}
