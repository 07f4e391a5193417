/*
 * Contract for editing the user's profile: the presenter loads user info, fills the header,
 * nickname, birth, gender and phone views passed to its showUserInfo, uploads a photo by path and
 * sends updates as a field map. Presenter code calls the show... names, and the six defaults below
 * turn each into one of the page's on... methods.
 */
package com.telnoro.children.ui.MyFragment.MyInfo;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.reponse.GetUserInfo;
import com.telnoro.children.reponse.UpdatePhotoEntity;
import java.util.Map;

public class MyInfoContract {

    public interface View2 extends BaseView {
        void onPhotoUploaded(UpdatePhotoEntity updatePhotoEntity, String photoPath);
        void onPhotoUploadFailed(String photoPath);
        void onUpdateResult(GetMess mess);
        void onNetworkError();
        void onUserInfoLoaded(GetUserInfo getUserInfo);
        void onServerError();
        /**
         * onComplete has no default bridge, so presenter code must call it by this name.
         */
        void onComplete();

        // Presenter 回调的方法，转给页面实现的方法

        default void showLoadError() {
            onNetworkError();
        }

        default void showResult(GetMess mess) {
            onUpdateResult(mess);
        }

        default void showServiceError() {
            onServerError();
        }

        /**
         * This is not the presenter's showUserInfo, which takes views; this one takes the loaded
         * GetUserInfo.
         */
        default void showUserInfo(GetUserInfo info) {
            onUserInfoLoaded(info);
        }

        default void showUploadError(String path) {
            onPhotoUploadFailed(path);
        }

        default void showPhotoResult(UpdatePhotoEntity entity, String path) {
            onPhotoUploaded(entity, path);
        }
    }

    public interface Presenter extends BasePresenter2 {
        void updateInfo(Map<String, Object> params);
        void loadUserInfo();
        void showUserInfo(ImageView header, EditText nick, TextView birth, TextView gender, TextView phone);
        void uploadPhoto(String filePath);
    }
}
