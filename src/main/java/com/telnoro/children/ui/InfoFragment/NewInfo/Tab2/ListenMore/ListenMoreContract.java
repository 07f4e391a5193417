/*
 * Contract for the full listen-book list: loadListenBooks takes page, page size and book type as
 * strings. The view gets the list, and finishRefresh is a separate data-less hook.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.ListenMore;

import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.MdhGetListenBookList;

public class ListenMoreContract {

    public interface ListenMoreViewContract extends BaseView {
        void showListenBookList(MdhGetListenBookList message);
        void finishRefresh();
    }

    public interface ListenMorePresenterContract extends BasePresenter2 {
        void loadListenBooks(String page, String pageSize, String listenBookType);
    }
}
