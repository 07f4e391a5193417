/*
 * Pairs the info screen with its loader: the presenter fetches the info type list, and the view
 * shows it or an error.
 */
package com.telnoro.children.ui.InfoFragment;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.InfoTypeList;

public class InfoContract {
    public interface View extends BaseView{
        void showInfoTypes(InfoTypeList infoTypes);
        void showError(String msg);
    }
    public interface Presenter extends BasePresenter2{
        void loadInfoTypes();
    }
}
