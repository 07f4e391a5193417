/*
 * Pairs MoreActivity with MorePresenter: the presenter fetches one page for a category, and the
 * view receives either the parsed list or an error signal.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three.More;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.InfoTypeList;

public class MoreContract {
    public interface Presenter extends BasePresenter2 {
        void loadInfoList(int page, String pageSize,String categoryId);
    }

    public interface View extends BaseView {
        void showInfoList(InfoTypeList result);
        void showListError();
    }
}
