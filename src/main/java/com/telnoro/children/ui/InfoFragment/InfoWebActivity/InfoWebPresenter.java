/*
 * Sends the three requests the article screen needs: the collect state, a collect toggle and the
 * article detail. Each one builds its URL through ApiUrls, subscribes through createSubscriber
 * with the shared lifecycle, and reports to the view's show* callbacks. The first two show the
 * loading dialog and hide it after either callback, while loadDetail runs without the dialog.
 */
package com.telnoro.children.ui.InfoFragment.InfoWebActivity;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.DetailEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetMessage;

public class InfoWebPresenter extends BasePresenter<InfoWebContract.View2> implements InfoWebContract.Presenter {
    public InfoWebPresenter(InfoWebContract.View2 view) {
        super(view);
    }


    @Override
    public void loadCollectStatus(String id) {
        String url = ApiUrls.getCollectStatusUrl(id);
        // The dialog is shown before subscribing and hidden only after the view has handled either
        // outcome.
        view.showLoading();
        apiService.loadCollectStatus(url).subscribe(createSubscriber(new ApiCallback<GetMessage>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showStatusError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMessage model) {
                view.showCollectStatus(model);
                view.hideLoading();
            }
        },lifecycle));
    }

    @Override
    public void toggleCollect(boolean isColleCted, String id) {
        String url;
        // The flag picks the action code: 1 when the article is currently collected, 0 when it is
        // not.
        if (isColleCted){
            url= ApiUrls.Base_ClickeCollInfo_URL(1,id);
        }else {
            url= ApiUrls.Base_ClickeCollInfo_URL(0,id);
        }

        // The result or error reaches the view before the dialog is hidden, so the toast and icon
        // update happen first.
        view.showLoading();
        apiService.toggleCollect(url).subscribe(createSubscriber(new ApiCallback<GetMess>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showCollectError();
                view.hideLoading();
            }

            @Override
            public void onSuccess(GetMess model) {
                view.showCollectResult(model);
                view.hideLoading();
            }
        },lifecycle));
    }

    @Override
    public void loadDetail(String id) {
        String url = ApiUrls.getDetailUrl(id);
        apiService.loadDetail(url).subscribe(createSubscriber(new ApiCallback<DetailEntity>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.showDetailError();
            }

            @Override
            public void onSuccess(DetailEntity model) {
                view.showDetail(model);
            }
        },lifecycle));
    }
}
