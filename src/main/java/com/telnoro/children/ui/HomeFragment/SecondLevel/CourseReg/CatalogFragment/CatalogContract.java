/*
 * Declares the catalog screen's view and presenter interfaces, which add nothing to their base
 * types.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.CatalogFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;

public class CatalogContract {

    public interface View extends BaseView {
    }


    public interface Presenter extends BasePresenter2 {

    }
}
