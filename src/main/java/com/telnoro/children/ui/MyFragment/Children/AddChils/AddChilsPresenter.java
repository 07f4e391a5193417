/*
 * Sends a child's profile fields and a photo file to the server through apiService, showing
 * loading in the view before each request and hiding it when the request ends. saveMessage posts a
 * field map and passes the reply to view.showResult. uploadPhoto wraps a local file in multipart
 * parts and reports either the response or the failure together with the original path, so the
 * view can act on that file afterwards.
 */
package com.telnoro.children.ui.MyFragment.Children.AddChils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AddChilsPresenter extends BasePresenter<CommentContract.View2>
        implements CommentContract.Presenter {

    public AddChilsPresenter(CommentContract.View2 view) {
        super(view);
    }

    /**
     *  保存信息
     */
    @Override
    public void saveMessage(Map<String,Object> map) {
        // Shown before the request; each callback branch below hides it again.
        view.showLoading();
        apiService.updateMessage(map)
                .subscribe(withCallback(new ApiCallback<GetMessage>(){
                    @Override
                    public void onSuccess(GetMessage getMessage) {
                        view.hideLoading();
                        view.showResult(getMessage);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Base failure handling runs first, then the view is told the save failed.
                        super.onFailure(message);
                        view.hideLoading();
                        view.showLoadFailed();
                    }

                },tag));
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadPhoto(final String path) {
        view.showLoading();
        // A null path skips the request entirely, so loading is hidden here to balance the
        // showLoading call above.
        if(path != null){
            apiService.uploadPhoto(buildPhotoParts(path))
                    .subscribe(withCallback(new ApiCallback<UpdatePhotoEntity>(){
                        @Override
                        public void onSuccess(UpdatePhotoEntity updatePhotoEntity) {
                            view.showUploadSuccess(updatePhotoEntity, path);
                            view.hideLoading();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            view.showUploadFailed(path);
                            view.hideLoading();
                        }
                    },tag));
        }else{
            view.hideLoading();
            ToastUtils.show("照片为空！");
        }

    }

    /**
     * 构建图片上传请求体
     */
    private List<MultipartBody.Part> buildPhotoParts(String path) {
        File file = new File(path);

        // Form-typed body whose first part is RequestCodes.FORM_NAME with an empty value; the file
        // goes in a second part named "file" under its own file name.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM) //表单类型
                .addFormDataPart(RequestCodes.FORM_NAME, "");
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), imageBody);
        // Only the parts are returned, not the built body, because apiService.uploadPhoto takes a
        // list of parts.
        return builder.build().parts();
    }
}
