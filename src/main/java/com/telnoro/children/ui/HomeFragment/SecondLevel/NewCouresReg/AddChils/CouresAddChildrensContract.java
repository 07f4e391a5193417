/*
 * Declares the add-children screen's contract: the presenter's loadChildren takes no arguments,
 * and the view gets the list, a load error or a page-ready callback.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.AddChils;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.ChilsListEntity;

public class CouresAddChildrensContract {

    public interface View extends BaseView {
        void showChildren(ChilsListEntity childrenList);
        void showLoadError();
        void onPageReady();
    }

    public interface Presenter extends BasePresenter2 {
        void loadChildren();
    }
}
