/*
 * Loads the child list for the pick-children screen: loadChildren opens the loading dialog, asks
 * apiService for the list, and passes the reply to showChildren or showLoadError before hiding the
 * dialog.
 */
package com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.AddChils;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.ChilsListEntity;

/**
 * 描述：添加上课人的 Presenter
 */
public class CouresAddChildrensPresenter extends BasePresenter<CouresAddChildrensContract.View> implements CouresAddChildrensContract.Presenter {
    public CouresAddChildrensPresenter(CouresAddChildrensContract.View mView) {
        super(mView);
    }

    @Override
    public void loadChildren() {
        mView.showLoading();
        // Wrapped by bindCallback with the presenter's tag; in both branches the view gets the
        // result before the dialog is hidden.
        apiService.getChildrenList().subscribe(bindCallback(new ApiCallback<ChilsListEntity>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                mView.showLoadError();
                mView.hideLoading();
            }

            @Override
            public void onSuccess(ChilsListEntity data) {
                mView.showChildren(data);
                mView.hideLoading();
            }
        }, tag));
    }
}
