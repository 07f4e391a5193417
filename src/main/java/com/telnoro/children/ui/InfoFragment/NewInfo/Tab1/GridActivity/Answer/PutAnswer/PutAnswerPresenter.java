/*
 * Sends the answer map and single photo uploads through apiService, showing the view's loading
 * state while each request runs and routing the outcome to the view's result or failure callback
 * before or after hiding it. Uploads go out as a multipart form that holds one empty key field and
 * the image file.
 */
package com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.PutAnswer;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PutAnswerPresenter extends BasePresenter<CommentContract.View2> implements CommentContract.Presenter {


    public PutAnswerPresenter( CommentContract.View2 view) {
        super(view);
    }

    @Override
    public void submitAnswer(Map<String, Object> map) {
        // The loading dialog is hidden on both paths, after the failure callback is queued on
        // error and after the result dialog is shown on success.
        view.showLoading();
        apiService.putAnswer(map).
                subscribe(wrapCallback(new ApiCallback<GetMessage>() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        view.hideLoading();
                        view.showCommentFailed();

                    }

                    @Override
                    public void onSuccess(GetMessage getMessage) {
                        view.showCommentResult(getMessage);
                        view.hideLoading();
                    }
                },tag));
    }

    @Override
    public void uploadPhoto(final String photo) {
        view.showLoading();
        // A null path sends no request; the loading shown above is hidden again and a toast
        // explains why.
        if (photo != null) {
            apiService.uploadPhoto(buildParts(photo)).
                    subscribe(wrapCallback(new ApiCallback<UpdatePhotoEntity>() {
                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            // The path is passed back on both outcomes so the view can delete the
                            // local file.
                            view.showUploadFailed(photo);
                            view.hideLoading();
                        }

                        @Override
                        public void onSuccess(UpdatePhotoEntity updatePhotoResponse) {
                            view.showUploadResult(updatePhotoResponse, photo);
                            view.hideLoading();
                        }
                    }, tag));
        } else {
            view.hideLoading();
            ToastUtils.show("照片为空！");
        }
    }

    /**
     * Builds a form with the RequestCodes.UPLOAD_KEY field set to an empty string and a part named
     * "file" that carries the file's own name, then returns only the parts for the API call.
     */
    private List<MultipartBody.Part> buildParts(String photoUrl) {
        File photo_file = new File(photoUrl);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(RequestCodes.UPLOAD_KEY, "");
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), photo_file);
        builder.addFormDataPart("file", photo_file.getName(), fileBody);
        return builder.build().parts();
    }
}
