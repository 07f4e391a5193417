/*
 * Loads the info type list through the inherited API service. It shows loading first, passes the
 * result or the message to the view, and hides loading on both success and failure.
 */
package com.telnoro.children.ui.InfoFragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.InfoTypeList;

public class InfoPresenter extends BasePresenter<InfoContract.View> implements InfoContract.Presenter {
    @Override
    public void loadInfoTypes() {
        view.showLoading();
        apiService.getInfoTypeList().subscribe(createSubscriber(new ApiCallback<InfoTypeList>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showError(msg);
                view.hideLoading();
            }

            @Override
            public void onSuccess(InfoTypeList infoTypeList) {
                view.showInfoTypes(infoTypeList);
                view.hideLoading();
            }
        }, context));
    }

    /**
     * The view passed in is handed to the base presenter, whose view, apiService and context
     * fields loadInfoTypes uses.
     */
    public InfoPresenter(InfoContract.View view) {
        super(view);
    }
}
