/*
 * Loads one page of info items through the API service and reports the outcome to the view,
 * showing the loading dialog before each request and hiding it afterwards. It also keeps the info
 * type that the fragment sets, so the fragment can read it back for each request.
 */
package com.telnoro.children.ui.InfoFragment.InfoFragmentSub;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.InfoTypeList;

public class InfoSubPresenter extends BasePresenter<InfoSubContract.View> implements InfoSubContract.Presenter {
    private int infoType;

    public InfoSubPresenter(InfoSubContract.View view) {
        super(view);
    }

    @Override
    public void loadInfoList(String pageNum,String pageSize,String infoId) {
        // The dialog is shown before subscribing; both callbacks hide it after updating the view,
        // so it is dismissed on success and on failure.
        view.showLoading();
        apiService.loadInfoList(pageNum, pageSize, infoId)
                .subscribe(createSubscriber(new ApiCallback<InfoTypeList>() {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        view.showLoadError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(InfoTypeList model) {
                        view.showInfoList(model);
                        view.hideLoading();
                    }
                }, lifecycle));
    }

    @Override
    public void setInfoType(int infoType) {
        this.infoType =infoType;
    }

    @Override
    public int getInfoType() {
        return infoType;
    }
}
