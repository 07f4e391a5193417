/*
 * Declares the view and presenter interfaces for the paged info list screen: the view receives a
 * loaded page or an error, and the presenter loads pages and holds the info type.
 */
package com.telnoro.children.ui.InfoFragment.InfoFragmentSub;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.InfoTypeList;

public class InfoSubContract {
    public interface View extends BaseView {
    void showInfoList(InfoTypeList infoTypeList);
    void showLoadError();

    }
    public interface Presenter extends BasePresenter2 {
    void loadInfoList(String page, String pageSize, String type);
    void setInfoType(int infoType);
    int getInfoType();

    }
}
