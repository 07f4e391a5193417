/*
 * Presenter for InfoCollFragment that runs its requests through CommentRepository. loadList builds
 * the collection URL from type and page with ApiUrls, and deleteCollections sends the fragment's
 * id map. Each request shows the loading dialog first. Each callback passes the outcome to the
 * view and then hides the dialog.
 */
package com.telnoro.children.ui.MyFragment.Collection.Info;

import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.reponse.GetMessage;

import java.util.Map;

public class InfoCollSubPresenter extends BasePresenter<InfoCollSubContract.View> implements InfoCollSubContract.Presenter {

    public InfoCollSubPresenter(InfoCollSubContract.View view) {
        super(view);
    }

    @Override
    public void loadList(String type,int page) {
        view.showLoading();
        String uri = ApiUrls.getCollectionUrl(type,page);
        CommentRepository
                .getCollections(uri)
                .subscribe(createSubscriber(new ApiCallback<CollEntity>() {
                    @Override
                    public void onSuccess(CollEntity collCollections) {
                        view.showCollections(collCollections);
                        view.hideLoading();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        view.showEmpty();
                        view.hideLoading();

                    }
                },context));

    }

    @Override
    public void deleteCollections(Map<String, Object> Ids) {

            view.showLoading();
            CommentRepository
                    .deleteCollections(Ids)
                    .subscribe(createSubscriber(new ApiCallback<GetMessage>() {
                        @Override
                        public void onSuccess(GetMessage getMessage) {
                            view.showDeleteResult(getMessage);
                            view.hideLoading();
                        }

                        @Override
                        public void onError(String error) {
                            super.onError(error);
                            view.showDeleteError();
                            view.hideLoading();
                        }
                    },context));

    }
}
