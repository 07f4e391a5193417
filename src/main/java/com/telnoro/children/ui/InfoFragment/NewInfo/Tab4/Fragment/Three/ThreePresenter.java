/*
 * Loads page-1 data for the two lists in ThreeFragment. Both methods send the same repository
 * request and differ only in which view callbacks they use, so the fragment can tell which
 * category a reply belongs to. Each shows the loading dialog before the request and hides it after
 * the view has received the result or error.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.InfoTypeList;

public class ThreePresenter extends BasePresenter<ThreeContract.View2> implements ThreeContract.Presenter{

    public ThreePresenter(ThreeContract.View2 v) {
        super(v);
    }

    @Override
    public void loadInfoList(int page, String pageSize, String categoryId) {
        view.showLoading();
        repository.getInfoList(page + "",pageSize,categoryId)
                .subscribe(wrapCallback(new ApiCallback<InfoTypeList>(){
                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        view.showFirstError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(InfoTypeList data) {
                        view.showFirstList(data);
                        view.hideLoading();
                    }
                }, tag));
    }

    @Override
    public void loadSecondList(int page, String pageSize, String categoryId) {
        view.showLoading();
        repository.getInfoList(page + "",pageSize,categoryId)
                .subscribe(wrapCallback(new ApiCallback<InfoTypeList>(){
                    @Override
                    public void onError(String err){
                        super.onError(err);
                        view.showSecondError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(InfoTypeList data) {
                        view.showSecondList(data);
                        view.hideLoading();
                    }
                }, tag));
    }
}
