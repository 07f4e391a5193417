/*
 * Fills the "my" tab header with user or guest data and runs the logout request. The fragment
 * passes the header views in directly, so the presenter sets them itself. The logout result goes
 * to the view only through onLogoutSuccess or onLogoutFailed, each called after hideLoading.
 */
package com.telnoro.children.ui.MyFragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiCallback;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BasePresenter;
import com.telnoro.children.db.GreenDB.Entity.UserEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.view.RoundImageView;

public class MyPresenter extends BasePresenter<MyContract.View> implements MyContract.Presenter {

    public MyPresenter(MyContract.View view) {
        super(view);

    }

    @Override
    public void showUserInfo(RoundImageView userAvatarImageView, TextView userNameTxtView, UserEntity userEntity) {
        // The scale type is set before the image loads, so the photo is cropped to fill the round
        // view.
        userAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Application.imageLoader.displayImage(userEntity.getPhoto(), userAvatarImageView);
        userNameTxtView.setText(userEntity.getNickname());
    }

    @Override
    public void showGuestInfo(Context context, RoundImageView userAvatarImageView, TextView userNameTxtView) {
        userAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The guest avatar is a fixed drawable URI loaded through the same image loader used for
        // user photos.
        Application.imageLoader.displayImage("drawable://2130837670", userAvatarImageView);
        // The guest name text comes from resources through the passed context.
        userNameTxtView.setText(context.getResources().getString(R.string.my_unlogin_name_txt));
    }

    @Override
    public void logout() {
        // The dialog stays up until either callback hides it.
        view.showLoading();
        commentRepository.logout()
                .subscribe(bindCallback(new ApiCallback<GetMess>() {
                    @Override
                    public void onError(String message) {
                        // The base error handling runs before the view is told that logout failed.
                        super.onError(message);
                        view.hideLoading();
                        view.onLogoutFailed();
                    }

                    @Override
                    public void onSuccess(GetMess mGetMess) {
                        view.hideLoading();
                        view.onLogoutSuccess(mGetMess);
                    }
                }, tag));
    }

    @Override
    public void release() {
    }
}
