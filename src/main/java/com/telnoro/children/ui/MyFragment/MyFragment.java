/*
 * Drives the "my" tab: a header with the user or guest avatar and name, a logout area, and entries
 * that open feature screens. onResume works out the login state from MessageUtils on every resume
 * and caches it in loggedIn, which the click handler uses to send guests to LandActivity. Logout
 * goes through MyPresenter. Success and failure both clear MessageUtils and the API token, show
 * the guest header and hide the logout layout, so the local session ends even if the server call
 * fails. The loading dialog is built in initView and is shown and hidden by the presenter around
 * the logout request.
 */
package com.telnoro.children.ui.MyFragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.utils.LogUtils;
import com.telnoro.children.utils.ToastUtils;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.db.GreenDB.DAO.UserDao;
import com.telnoro.children.reponse.GetMess;
import com.telnoro.children.ui.MyFragment.Children.ChildrensActivity;
import com.telnoro.children.ui.MyFragment.Collection.MyCollectionActivity;
import com.telnoro.children.ui.MyFragment.FreeBack.FreeBackActivity;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;
import com.telnoro.children.ui.MyFragment.MyClass.MyClassActivity;
import com.telnoro.children.ui.MyFragment.MyInfo.MyInfoActivity;
import com.telnoro.children.ui.MyFragment.MyMdhClass.MyMdhClassActivity;
import com.telnoro.children.view.RoundImageView;
import com.telnoro.children.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class MyFragment extends BaseFragment<MyContract.Presenter> implements MyContract.View {
    private RoundImageView avatarImage;
    private TextView loginNameText;
    public LoadingDialog loadingDialog;
    /**
     * Cached login state. It is set in onResume and cleared when logout is tapped.
     */
    private boolean loggedIn;
    private RelativeLayout landLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout childFileLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout classLayout;
    private RelativeLayout mdhClassLayout;
    private RelativeLayout messLayout;
    private Button logoutButton;
    private LoadingDialog.Builder loadingBuilder;
    UserDao userDao = new UserDao();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView() {
        landLayout = (RelativeLayout) rootView.findViewById(R.id.lin_land);
        loginNameText = (TextView) rootView.findViewById(R.id.my_login_name_text);
        avatarImage = (RoundImageView) rootView.findViewById(R.id.my_login_name_img);
        childFileLayout = (RelativeLayout) rootView.findViewById(R.id.mychil_file);
        messLayout = (RelativeLayout) rootView.findViewById(R.id.mymess);
        collectionLayout = (RelativeLayout) rootView.findViewById(R.id.mycoll);
        classLayout = (RelativeLayout) rootView.findViewById(R.id.myclass);
        mdhClassLayout = (RelativeLayout) rootView.findViewById(R.id.mdhclass);
        logoutLayout = (RelativeLayout) rootView.findViewById(R.id.lin_out);
        logoutButton = (Button) rootView.findViewById(R.id.bt_out);
        // The dialog is created before the presenter is attached, so it exists before any request
        // can call showLoading.
        initLoadingDialog();
        initPageData();
    }

    private void initPageData() {
        onViewReady();
        setPresenter(new MyPresenter(this));
    }

    private void initLoadingDialog() {
        try {
            if (loadingBuilder == null) {
                loadingBuilder = new LoadingDialog.Builder(activity)
                        .setMessage(getResources().getString(R.string.loading))
                        .setCancelable(true).setCanceledOnTouchOutside(false);
            }

            if (loadingDialog == null) {
                loadingDialog = loadingBuilder.create();
            }

        } catch (Exception e) {
            LogUtils.e("BaseFragment,Load错误：" + e.toString());
        }
    }

    @Override
    public void bindEvent() {
        landLayout.setOnClickListener(this);
        childFileLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        messLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        mdhClassLayout.setOnClickListener(this);
    }

    @Override
    public void onLogoutSuccess(GetMess mGetMess) {
        // The server's message is shown before the local session is cleared.
        ToastUtils.show(mGetMess.getMassage());
        MessageUtils.clear();
        ApiUrls.clearToken();
        presenter.showGuestInfo(getActivity(), avatarImage, loginNameText);
        logoutLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLogoutFailed() {
        MessageUtils.clear();
        ApiUrls.clearToken();
        presenter.showGuestInfo(getActivity(), avatarImage, loginNameText);
        logoutLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void clearCache() {
        // Frees presenter resources when the base fragment asks it to clear its cache.
        presenter.release();
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.lin_land:
                // The header opens the profile screen when logged in, and the login screen
                // otherwise.
                if (loggedIn) {
                    startActivity(new Intent(getContext(), MyInfoActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LandActivity.class));
                }
                break;
            case R.id.mychil_file:
                // Each remaining entry needs a login: guests are sent to LandActivity instead.
                if (!loggedIn) {
                    startActivity(new Intent(getContext(), LandActivity.class));
                } else {
                    startActivity(new Intent(getContext(), ChildrensActivity.class));
                }
                break;
            case R.id.myclass:
                if (!loggedIn) {
                    startActivity(new Intent(getContext(), LandActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyClassActivity.class));
                }
                break;
            case R.id.mdhclass:
                if (!loggedIn) {
                    startActivity(new Intent(getContext(), LandActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyMdhClassActivity.class));
                }
                break;
            case R.id.mycoll:
                if (!loggedIn) {
                    startActivity(new Intent(getContext(), LandActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyCollectionActivity.class));
                }
                break;
            case R.id.mymess:
                if (!loggedIn) {
                    startActivity(new Intent(getContext(), LandActivity.class));
                } else {
                    startActivity(new Intent(getContext(), FreeBackActivity.class));
                }
                break;
            case R.id.bt_out:
                // The flag is cleared before the server answers, so taps during the request
                // already route to the login screen.
                loggedIn = false;
                presenter.logout();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Checked again on every resume, so a login made in another screen shows when the user
            // comes back.
            if (MessageUtils.isLoggedIn()) {
                // The session flag alone is not enough: with no stored user, the guest header is
                // shown.
                if (MessageUtils.getUser() != null) {
                    loggedIn = true;
                    presenter.showUserInfo(avatarImage, loginNameText, MessageUtils.getUser());
                    logoutLayout.setVisibility(View.VISIBLE);
                } else {
                    loggedIn = false;
                    presenter.showGuestInfo(getActivity(), avatarImage, loginNameText);
                    logoutLayout.setVisibility(View.GONE);
                }
            } else {
                loggedIn = false;
                presenter.showGuestInfo(getActivity(), avatarImage, loginNameText);
                logoutLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are reported to analytics instead of being thrown, and page tracking
            // below still starts.
            MobclickAgent.reportError(Application.getInstance(), "MyFragment:" + e.toString());
        }
        MobclickAgent.onPageStart("MyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }
}
