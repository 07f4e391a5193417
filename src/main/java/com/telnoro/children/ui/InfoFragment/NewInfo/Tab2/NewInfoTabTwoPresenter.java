/*
 * Loads the tab's two book lists from the same listen-book endpoint; the two methods differ only
 * in which view methods receive the outcome. Each call shows loading first. On failure it switches
 * to the matching empty state before hiding loading, and on success it passes the response to the
 * list method before hiding loading.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab2;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.MdhGetListenBookList;

public class NewInfoTabTwoPresenter extends BasePresenter<NewInfoTabTwoContract.View2> implements NewInfoTabTwoContract.Presenter {

    public NewInfoTabTwoPresenter(NewInfoTabTwoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadChildList(String page, String pageSize, String type) {
        // The tab calls this together with loadParentList, so two requests can be in flight at the
        // same time on one loading dialog.
        view.showLoading();
        apiService.getListenBookList(page, pageSize, type).subscribe(createSubscriber(new ApiCallback<MdhGetListenBookList>() {
            @Override
            public void onFailure(String errorstr) {
                // The base callback's own failure handling runs before the view switches to its
                // empty state.
                super.onFailure(errorstr);
                view.showChildEmpty();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhGetListenBookList obj) {
                view.showChildList(obj);
                view.hideLoading();
            }
        },context));
    }

    @Override
    public void loadParentList(String page, String pageSize, String type) {
        view.showLoading();
        // Same endpoint as loadChildList; the type argument passed by the caller picks the parents
        // list.
        apiService.getListenBookList(page, pageSize, type).subscribe(createSubscriber(new ApiCallback<MdhGetListenBookList>() {
            @Override
            public void onFailure(String errorstr) {
                super.onFailure(errorstr);
                view.showParentEmpty();
                view.hideLoading();
            }

            @Override
            public void onSuccess(MdhGetListenBookList obj) {
                view.showParentList(obj);
                view.hideLoading();
            }
        },context));
    }
}
