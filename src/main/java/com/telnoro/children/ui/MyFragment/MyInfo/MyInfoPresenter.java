/*
 * Sends profile edits, profile fetches and avatar uploads to CommentRepository and reports each
 * outcome to the MyInfoContract.View2 given to the constructor. It also fills the profile widgets
 * from the locally stored user record. Each network method shows the loading indicator first and
 * subscribes through wrapObserver with the presenter's lifecycle. In both the success and error
 * callbacks it hands the outcome to the view before hiding the indicator. The avatar path goes
 * through buildPhotoParts, which turns a file path into multipart parts before the upload call.
 */
package com.telnoro.children.ui.MyFragment.MyInfo;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ProUtils.RequestCodes;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.utils.StringUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.db.GreenDB.Entity.UserEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetUserInfo;
import com.telnoro.children.reponse.UpdatePhotoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyInfoPresenter extends BasePresenter<MyInfoContract.View2> implements
        MyInfoContract.Presenter {

    public MyInfoPresenter(MyInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void updateInfo(Map<String, Object> params) {
        view.showLoading();
        CommentRepository.updateUserInfo(params)
                .subscribe(wrapObserver(new ApiCallback<GetMess>() {
                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        view.showLoadError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetMess model) {
                        view.showResult(model);
                        view.hideLoading();
                    }
                }, lifecycle));
    }

    @Override
    public void loadUserInfo() {
        view.showLoading();
        CommentRepository.getUserInfo()
                .subscribe(wrapObserver(new ApiCallback<GetUserInfo>() {

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        view.showServiceError();
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(GetUserInfo model) {
                        view.showUserInfo(model);
                        view.hideLoading();
                    }
                }, lifecycle));
    }

    @Override
    public void showUserInfo(ImageView header, EditText nick, TextView birth, TextView gender, TextView phone) {
        UserEntity userEntity = new UserEntity();
        userEntity = MessageUtils.getUserEntity();

        //加载头像和昵称
        header.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Application.imageLoader.displayImage(userEntity.getPhoto(), header);
        nick.setText(StringUtils.emptyIfNull(userEntity.getNickname()));
        birth.setText(StringUtils.emptyIfNull(userEntity.getBirthday()));
        phone.setText(StringUtils.emptyIfNull(userEntity.getPhone()));

        // Gender "1" shows 男 and "0" shows 女; any other value, including null because
        // "1".equals(null) is false, clears the field.
        if ("1".equals(userEntity.getGender())) {
            gender.setText("男");
        } else if ("0".equals(userEntity.getGender())) {
            gender.setText("女");
        } else {
            gender.setText("");
        }
    }

    @Override
    public void uploadPhoto(final String filePath) {
        view.showLoading();
        // A null path skips the request, hides the indicator shown just above and shows a toast
        // instead; an empty but non-null path still builds and sends a request.
        if (filePath != null) {
            CommentRepository.uploadPhoto(buildPhotoParts(filePath))
                    .subscribe(wrapObserver(new ApiCallback<UpdatePhotoEntity>() {

                        @Override
                        public void onError(String errorMessage) {
                            super.onError(errorMessage);
                            view.showUploadError(filePath);
                            view.hideLoading();
                        }

                        @Override
                        public void onSuccess(UpdatePhotoEntity model) {
                            view.showPhotoResult(model, filePath);
                            view.hideLoading();
                        }
                    }, lifecycle));

        } else {
            view.hideLoading();
            ToastUtils.show("照片为空！");
        }
    }

    /**
     * Builds a form-type multipart body with a field named RequestCodes.headerName holding an
     * empty value, plus a "file" part carrying the file's contents. Only its parts are returned
     * for the upload call. For "/sdcard/pics/me.jpg" the file part is sent with the filename
     * "me.jpg".
     */
    private List<MultipartBody.Part> buildPhotoParts(String filePath) {
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(RequestCodes.headerName, "");
        RequestBody photoFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                file);
        builder.addFormDataPart("file", file.getName(), photoFile);
        return builder.build().parts();
    }

}
