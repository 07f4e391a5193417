/*
 * Presenter with no methods of its own; its protected constructor hands the base class a null
 * view.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.RecommendFragment;

import com.telnoro.children.base.BasePresenter;

public class RecommendPresenter extends BasePresenter<RecommendContract.View> implements RecommendContract.Presenter {
    protected RecommendPresenter() {
        super(null);
    }
}
