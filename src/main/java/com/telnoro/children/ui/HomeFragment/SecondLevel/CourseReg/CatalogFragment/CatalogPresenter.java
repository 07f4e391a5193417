/*
 * Empty catalog presenter whose constructor hands BasePresenter a null view and adds no behaviour.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.CatalogFragment;

import com.telnoro.children.base.BasePresenter;

public class CatalogPresenter extends BasePresenter<CatalogContract.View> implements CatalogContract.Presenter{

    protected CatalogPresenter() {
        super(null);
    }
}
