/*
 * Pairs a presenter that loads one page of recommendations by page, row count and type with a view
 * that receives either the response or a failure.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo.One;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetRecommendList;

public class OneContract {
    public interface Presenter extends BasePresenter2 {
        void loadRecommendList(int page, String rows, String type);
    }

    public interface View extends BaseView {
        void showRecommendList(MdhGetRecommendList recommendList);

        void showLoadError();
    }
}
