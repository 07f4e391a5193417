/*
 * Connects the collection fragment to the API. Each request shows the loading dialog, subscribes
 * through createObserver tied to lifecycle, and forwards the response or error to the view before
 * hiding the dialog.
 */
package com.telnoro.children.ui.MyFragment.Collection.Order;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class OrderCollPresenter extends BasePresenter<OrderCollContract.View2> implements OrderCollContract.Presenter {

    public OrderCollPresenter(OrderCollContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCollections(String type, int page) {
        view.showLoading();
        // Type and page number are built into the URL, so paging travels in the URL, while delete
        // sends its parameters as a map.
        String url = ApiUrls.getCollectionUrl(type, page);
        apiService.getCollections(url)
                .subscribe(createObserver(new ApiCallback<CollEntity>() {

                    @Override
                    public void onError(String error) {
                        // The base callback runs first, then the view hears of the failure.
                        // hideLoading comes last in both branches, so the dialog stays up while
                        // the view updates.
                        super.onError(error);
                        view.onLoadError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(CollEntity bean) {
                        view.onLoadResult(bean);
                        view.hideLoading();
                    }
                }, lifecycle));
    }

    @Override
    public void deleteCollections(Map<String, Object> params) {
        view.showLoading();
        apiService.deleteCollections(params)
                .subscribe(createObserver(new ApiCallback<GetMessage>() {

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        view.onDeleteError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetMessage bean) {
                        view.onDeleteResult(bean);
                        view.hideLoading();
                    }
                }, lifecycle));
    }
}
