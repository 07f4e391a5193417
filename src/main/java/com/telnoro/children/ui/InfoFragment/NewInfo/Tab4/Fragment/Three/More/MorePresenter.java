/*
 * Fetches one page of a category's info list for MoreActivity and reports back through the view.
 * Each call shows the loading dialog and passes the page number to the repository as a string. On
 * either outcome it first hands the result or error to the view, then hides the dialog.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three.More;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.InfoTypeList;

public class MorePresenter extends BasePresenter<MoreContract.View> implements MoreContract.Presenter {

    public MorePresenter(MoreContract.View v) {
        super(v);
    }

    @Override
    public void loadInfoList(int page, String pageSize,String categoryId) {
        view.showLoading();
        repository.getInfoList(page + "",pageSize,categoryId)
                .subscribe(wrapCallback(new ApiCallback<InfoTypeList>(){
                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        view.showListError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(InfoTypeList data) {
                        view.showInfoList(data);
                        view.hideLoading();
                    }
                }, tag));
    }
}
