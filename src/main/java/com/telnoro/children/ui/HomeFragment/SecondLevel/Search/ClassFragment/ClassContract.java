/*
 * Declares the class search contract: the presenter sends a Map of search parameters, and the view
 * gets either a SearchClassEntity or a no-data call.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.ClassFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.SearchClassEntity;
import java.util.Map;

public class ClassContract {

    public interface View2 extends BaseView {
        void showClasses(SearchClassEntity entity);
        void onNoData();
    }

    public interface Presenter extends BasePresenter2 {
        void requestClasses(Map<String, Object> params);
    }
}
