/*
 * Drives a child-info screen by running repository requests and passing each result or failure
 * back to the view. Every public method first calls view.showLoading, subscribes through
 * createSubscriber with an ApiCallback, and hides loading again in both the success and error
 * branches. loadMessage and updateMessage share the same success and error view methods.
 * uploadPhoto first checks the path and turns the file into multipart form parts before sending.
 */
package com.telnoro.children.ui.MyFragment.Children.ChilsdrensInfo;

import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.ChilsInfoEntity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChilsInfoPresenter extends BasePresenter<ChilsInfoContract.View2> implements ChilsInfoContract.Presenter {
    public ChilsInfoPresenter(ChilsInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void loadMessage(Map<String, Object> map) {
        // Loading is shown before the request starts; both callback branches below call
        // hideLoading, so a new branch that skips it would leave the indicator visible.
        view.showLoading();
        CommentRepository
                .loadMessage(map)
                .subscribe(createSubscriber(new ApiCallback<GetMessage>() {
                    @Override
                    public void onSuccess(GetMessage getMessage) {
                        view.hideLoading();
                        view.showMessage(getMessage);
                    }

                    @Override
                    public void onError(String msg) {
                        // The base ApiCallback handling of the message runs before the
                        // screen-specific error method is called.
                        super.onError(msg);
                        view.hideLoading();
                        view.showMessageError();
                    }
                }, context));
    }

    @Override
    public void loadChildInfo(String childId) {
        view.showLoading();
        // The endpoint is built per child from childId rather than sent as a parameter map.
        String url = ApiUrls.getChildInfoUrl(childId);
        CommentRepository
                .getChildInfo(url)
                .subscribe(createSubscriber(new ApiCallback<ChilsInfoEntity>() {
                    @Override
                    public void onSuccess(ChilsInfoEntity chilsInfoEntity) {
                        view.hideLoading();
                        view.showChildInfo(chilsInfoEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        view.hideLoading();
                        view.showChildInfoError();
                    }
                }, context));
    }

    @Override
    public void updateMessage(Map<String, Object> map) {
        view.showLoading();
        CommentRepository
                .updateMessage(map)
                .subscribe(createSubscriber(new ApiCallback<GetMessage>() {
                    @Override
                    public void onSuccess(GetMessage updateMessageEntity) {
                        view.hideLoading();
                        // An update success goes to the same showMessage as a load, so the view
                        // shows the returned message whichever request produced it.
                        view.showMessage(updateMessageEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        view.hideLoading();
                        view.showMessageError();
                    }
                }, context));
    }

    @Override
    public void uploadPhoto(final String path) {
        view.showLoading();
        // A null path sends no request; loading is hidden and a toast is shown instead.
        if (path != null) {
            CommentRepository
                    .uploadPhoto(buildPhotoParts(path))
                    .subscribe(createSubscriber(new ApiCallback<UpdatePhotoEntity>() {
                        @Override
                        public void onSuccess(UpdatePhotoEntity updatePhotoEntity) {
                            // The local path is passed back with the response so the view can tie
                            // the result to the file it chose.
                            view.showPhoto(updatePhotoEntity, path);
                            view.hideLoading();
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            // The failing path is passed to the view as well.
                            view.showUploadError(path);
                            view.hideLoading();
                        }
                    }, context));
        } else {
            view.hideLoading();
            ToastUtils.show("照片为空！");
        }
    }

    /**
     * Builds a form with a RequestCodes.FORM_KEY field holding an empty value, followed by the
     * file under the field name "file" with its own file name. Only the built body's parts list is
     * returned, because the repository call takes parts rather than a whole body.
     */
    private List<MultipartBody.Part> buildPhotoParts(String path) {
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(RequestCodes.FORM_KEY,"");

        // The file body is declared as multipart/form-data, and the file's contents form the
        // upload payload.
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), imgBody);
        return builder.build().parts();
    }
}
