/*
 * Pairs an empty presenter interface and an empty view interface, adding nothing to their base
 * contracts.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.RecommendFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;

public class RecommendContract {

    public interface Presenter extends BasePresenter2 {

    }

    public interface View extends BaseView {

    }
}
