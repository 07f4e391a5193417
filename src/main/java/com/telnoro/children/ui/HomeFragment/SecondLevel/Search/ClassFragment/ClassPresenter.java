/*
 * Sends the course search request and passes its outcome back to the ClassContract.View2 view,
 * wrapping each request between showLoading and hideLoading.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.Search.ClassFragment;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.SearchClassEntity;

import java.util.Map;

public class ClassPresenter extends BasePresenter<ClassContract.View2> implements ClassContract.Presenter{

    public ClassPresenter(ClassContract.View2 view) {
        super(view);
    }

    @Override
    public void requestClasses(Map<String, Object> params) {
        view.showLoading();
        apiService.getSearchClasses(params)
                .subscribe(createSubscriber(new ApiCallback<SearchClassEntity>() {
                    @Override
                    public void onFailure(String msg) {
                        // The base callback's handling runs first, then the view gets onNoData to
                        // show its empty state or a toast, and the dialog closes last.
                        super.onFailure(msg);
                        view.onNoData();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(SearchClassEntity model) {
                        view.showClasses(model);
                        view.hideLoading();
                    }
                }, context));

    }
}
