/*
 * Loads one page of the info list from commentRepository and passes the outcome to the view.
 * Either outcome hides the loading dialog after the view has been updated.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Two;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.InfoTypeList;

public class TwoPresenter  extends BasePresenter<TwoContract.View> implements TwoContract.Presenter {

    public TwoPresenter(TwoContract.View view) {
        super(view);
    }

    @Override
    public void loadList(int page, String pageSize, String typeID) {
        // Loading is shown before the request, and each callback hides it again.
        view.showLoading();
        // The page number is sent as a string. The subscription goes through bindCallback with
        // this presenter's tag.
        commentRepository.getInfoList(page + "", pageSize, typeID)
                .subscribe(bindCallback(new ApiCallback<InfoTypeList>() {

                    @Override
                    public void onError(String message) {
                        // The base error handling runs first, then the view shows its error state.
                        super.onError(message);
                        view.showError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(InfoTypeList mInfoType){
                        view.showInfoList(mInfoType);
                        view.hideLoading();
                    }
                }, tag));
    }
}
