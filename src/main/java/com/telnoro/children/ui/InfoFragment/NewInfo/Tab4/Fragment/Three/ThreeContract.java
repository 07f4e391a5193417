/*
 * Contract for a page with two InfoTypeList lists: loadInfoList and loadSecondList take the same
 * int page, page size and category id. Each list has its own show callback and error callback.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.InfoTypeList;

public class ThreeContract {

    public interface View2 extends BaseView {
        void showFirstList(InfoTypeList data);
        void showFirstError();
        void showSecondList(InfoTypeList data);
        void showSecondError();
    }

    public interface Presenter extends BasePresenter2 {
        void loadInfoList(int page, String pageSize, String categoryId);
        void loadSecondList(int page, String pageSize, String categoryId);
    }
}
