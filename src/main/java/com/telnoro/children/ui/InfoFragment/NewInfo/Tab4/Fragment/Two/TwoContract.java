/*
 * Defines the view and presenter pair for a paged info list: the presenter loads one page for a
 * type ID, and the view receives either the parsed list or an error.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Two;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.InfoTypeList;


public class TwoContract {
    public interface View extends BaseView{

        void showError();

        void showInfoList(InfoTypeList mInfoType);
    }

    public interface Presenter extends BasePresenter2 {
        void loadList(int page, String pagesize, String mTypeID);
    }
}
