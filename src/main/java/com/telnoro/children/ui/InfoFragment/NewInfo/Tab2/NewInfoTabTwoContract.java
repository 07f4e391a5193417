/*
 * Contract for the second tab's two parallel lists, child and parent. Each list has its own load
 * method taking page, page size and type as strings, a list callback and an empty callback, and
 * onRetry is shared.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetListenBookList;

public class NewInfoTabTwoContract {

    public interface View2 extends BaseView {
        void onRetry();
        void showChildList(MdhGetListenBookList obj);
        void showChildEmpty();
        void showParentList(MdhGetListenBookList obj);
        void showParentEmpty();
    }

    public interface Presenter extends BasePresenter2 {
        void loadChildList(String page, String pageSize, String type);
        void loadParentList(String page, String pageSize, String type);
    }
}
