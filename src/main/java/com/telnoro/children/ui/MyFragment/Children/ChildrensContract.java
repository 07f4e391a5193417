/*
 * Contract for the children list: loadChilds takes no arguments. The view gets a ChilsListEntity,
 * a load failure, or the data-less onPageReady hook.
 */
package com.telnoro.children.ui.MyFragment.Children;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.ChilsListEntity;

public class ChildrensContract {

    public interface View2 extends BaseView {
        void showChilds(ChilsListEntity entity);
        void showLoadFailed();
        void onPageReady();
    }

    public interface Presenter extends BasePresenter2 {
        void loadChilds();
    }
}
