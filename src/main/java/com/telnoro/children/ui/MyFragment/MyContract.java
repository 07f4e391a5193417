/*
 * Contract for the profile tab: the presenter fills the avatar and name views it is given itself,
 * either from a UserEntity or, in showGuestInfo, from a Context. It also handles logout and
 * release. Only logout reports back to the view, through onLogoutSuccess with a GetMess or through
 * onLogoutFailed.
 */
package com.telnoro.children.ui.MyFragment;

import android.content.Context;
import android.widget.TextView;
import com.telnoro.children.base.BasePresenter2;
import com.telnoro.children.base.BaseView;
import com.telnoro.children.db.GreenDB.Entity.UserEntity;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.view.RoundImageView;

public class MyContract {

    public interface View extends BaseView {
        void onLogoutSuccess(GetMess mGetMess);
        void onLogoutFailed();
    }

    public interface Presenter extends BasePresenter2 {
        void showUserInfo(RoundImageView userAvatarImageView, TextView userNameTxtView, UserEntity userEntity);
        void showGuestInfo(Context context, RoundImageView userAvatarImageView, TextView userNameTxtView);
        void logout();
        void release();
    }
}
