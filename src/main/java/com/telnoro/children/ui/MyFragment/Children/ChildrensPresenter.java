/*
 * Loads the record list for the view: it shows the loading dialog, passes getChildList's result to
 * showChilds or the failure to showLoadFailed, and hides the dialog after either.
 */
package com.telnoro.children.ui.MyFragment.Children;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.ChilsListEntity;

public class ChildrensPresenter  extends BasePresenter<ChildrensContract.View2> implements ChildrensContract.Presenter
{
    public ChildrensPresenter(ChildrensContract.View2 v) {
        super(v);
    }

    @Override
    public void loadChilds() {
        view.showLoading();
        apiService.getChildList().subscribe(wrapCallback(new ApiCallback<ChilsListEntity>() {
            @Override
            public void onFailure(String message) {
                // The base callback's failure handling runs before the view is told.
                super.onFailure(message);
                view.showLoadFailed();
                view.hideLoading();
            }
            @Override
            public void onSuccess(ChilsListEntity Entity) {
                view.showChilds(Entity);
                view.hideLoading();
            }
        },callbackTag));
    }
}
