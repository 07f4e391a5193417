/*
 * Connects the registration-info screen to apiService: submitRegInfo posts the profile map and
 * uploadPhoto sends the picked image as a multipart form. Each request shows loading first and
 * hides it in both callbacks, and the subscriber is built with createSubscriber tied to lifecycle.
 * Outcomes go back to the view as onLandResult or onNetworkError, and onPhotoUploaded or
 * onPhotoUploadFailed, the latter two getting the same local path.
 */
package com.telnoro.children.ui.MyFragment.Land.RegInfo;

import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.LandEntity;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegInfoPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {

    public RegInfoPresenter(CommentContract.View2 view) {
        super(view);
    }


    /**
     * 提交并注册
     */
    @Override
    public void submitRegInfo(Map<String, Object> params) {
        // Shown before the request; both onError and onSuccess hide it, so the dialog closes on
        // either outcome.
        view.showLoading();
        apiService.saveUserInfo(params)
                .subscribe(createSubscriber(new ApiCallback<LandEntity>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        view.hideLoading();
                        // Any error, whatever its message, is reported to the view as a network
                        // failure.
                        view.onNetworkError();
                    }

                    @Override
                    public void onSuccess(LandEntity result) {
                        view.hideLoading();
                        view.onLandResult(result);
                    }
                }, lifecycle));
    }

    @Override
    public void uploadPhoto(String photoPath) {
        view.showLoading();
        // A null path sends no request: loading is hidden at once and a toast is shown.
        if (photoPath != null) {
            apiService.uploadPhoto(buildPhotoParts(photoPath))
                    .subscribe(createSubscriber(new ApiCallback<UpdatePhotoEntity>() {
                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            // The view hears about the failure before loading is hidden; onSuccess
                            // keeps the same order.
                            view.onPhotoUploadFailed(photoPath);
                            view.hideLoading();
                        }

                        @Override
                        public void onSuccess(UpdatePhotoEntity testBean) {
                            view.onPhotoUploaded(testBean, photoPath);
                            view.hideLoading();
                        }
                    }, lifecycle));
        } else {
            view.hideLoading();
            ToastUtils.show("照片为空！");
        }
    }

    /**
     * 构建上传照片的表单部分
     */
    private List<MultipartBody.Part> buildPhotoParts(String localPath) {
        // Builds a form with an empty-valued field under RequestCodes.UPLOAD_FORM_KEY plus a
        // "file" part carrying the file's own name, and returns only the parts for the upload
        // call; the file is not checked here before being attached.
        File file = new File(localPath);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(RequestCodes.UPLOAD_FORM_KEY, "");
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        return builder.build().parts();
    }

}
