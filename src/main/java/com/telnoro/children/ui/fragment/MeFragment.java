/*
 * Builds the "Me" page of the main screen, which shows the user's header, activity counters, a
 * stack of child cards, shortcuts to personal pages and the bottom tab bar. The view fields are
 * bound in initUI and wired in setOnClickListener, and every click is routed by view id through
 * noDoubleClick. Each onResume marks the Me tab, renders the login state, then requests the user's
 * counters and the child list from ApiService; the callbacks write into the same views. A scroll
 * listener fades a white bar in behind the status bar, using the height cached in
 * onActivityCreated.
 */
package com.telnoro.children.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ChildrenListResp;
import com.telnoro.children.base.BaseFragment;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.dialog.ConfirmDialog;
import com.telnoro.children.response.MyInfoResponse;
import com.telnoro.children.ui.activity.AddChildrenActivity;
import com.telnoro.children.ui.activity.AdviceActivity;
import com.telnoro.children.ui.activity.AlertInfoActivity;
import com.telnoro.children.ui.activity.BrowserActivity;
import com.telnoro.children.ui.activity.ExcellentPersonalHomepageActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.MyAnswerListActivity;
import com.telnoro.children.ui.activity.MyAskQuestionActivity;
import com.telnoro.children.ui.activity.MyCollectActivity;
import com.telnoro.children.ui.activity.MyCommentActivity;
import com.telnoro.children.ui.activity.MyIncomeActivity;
import com.telnoro.children.ui.activity.MyMessageActivity;
import com.telnoro.children.ui.activity.MyOrderActivity;
import com.telnoro.children.ui.activity.OpenVipActivity;
import com.telnoro.children.ui.activity.SettingActivity;
import com.telnoro.children.ui.activity.xka.ChildrenPageActivity;
import com.telnoro.children.ui.activity.xka.MyActiveActivity;
import com.telnoro.children.ui.activity.xka.MyPublishActivity;
import com.telnoro.children.utils.ImageLoad;
import com.telnoro.children.utils.Log;
import com.telnoro.children.utils.Permission;
import com.telnoro.children.utils.PhoneUtils;
import com.telnoro.children.utils.ScreenUtils;
import com.telnoro.children.utils.SystemViewUtils;
import com.telnoro.children.utils.ToastUtils;

import java.util.List;

/**
 * Uses the inherited mainActivity and application references for navigation, login state and API
 * access, and acts as the click listener for its own views.
 */
public class MeFragment extends BaseFragment {

    private TextView rbHome;
    private TextView rbCourse;
    private TextView rbChild;
    private TextView rbMe;
    private ImageView ivXka;
    private TextView tvAddChildren;
    private ImageView ivHead;
    private TextView tvUserName;
    private LinearLayout llMyOrder;
    private TextView tvMyPublish;
    private TextView tvServerTel;
    private TextView tvSetting;
    private TextView tvMyCollect;
    private RelativeLayout rlLogin;
    private TextView tvAdvice;
    private TextView tvOrderNum;
    private TextView tvActiveNum;
    private TextView tvJoinHands;
    private LinearLayout llMyActive;
    private LinearLayout llAskQuestion;
    private LinearLayout llAnswer;
    private TextView tvAskQuestionNum;
    private TextView tvAnswerNum;
    private LinearLayout llTab;
    private TextView tvMyIncome;
    private TextView tvMyComment;
    private TextView tvHomePage;
    private TextView tvOpenVip;
    private FrameLayout flChildren;

    /**
     * Cached once in onActivityCreated, then read by the scroll listener so the measurement is not
     * repeated on every scroll event.
     */
    private int statusBarHeight;
    /**
     * Starts with whatever height the layout gives it; the scroll listener resizes it to
     * statusBarHeight and sets its background colour.
     */
    private View statusBar;

    @Override
    public void noDoubleClick(View v) {
        switch (v.getId()) {
            // Tab indexes 0 to 4 map to home, course, child, this page (3) and the ivXka tab. Each
            // tab fragment carries its own copy of the tab bar, so these ids only live in this
            // layout.
            case R.id.rbHome:
                mainActivity.ctrlFragment(0);
                break;
            case R.id.rbCourse:
                mainActivity.ctrlFragment(1);
                break;
            case R.id.rbChild:
                mainActivity.ctrlFragment(2);
                break;
            case R.id.rbMe:
                // 当前界面
                mainActivity.ctrlFragment(3);
                break;
            case R.id.ivXka:
                // 休卡
                mainActivity.ctrlFragment(4);
                break;
            case R.id.tvAddChildren:
                // 添加孩子
                skipActivityCheckLogin(new Intent(mainActivity, AddChildrenActivity.class));
                break;
            case R.id.ivHead:
                // 头像
            case R.id.tvUserName:
                // 登录
                if (!application.isLogin()) {
                    startAct(mainActivity, LoginActivity.class);
                } else {
                    Intent intent = new Intent(mainActivity, AlertInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.llMyOrder:
                // 我的订单
                skipActivityCheckLogin(new Intent(mainActivity, MyOrderActivity.class));
                break;
            case R.id.tvServerTel:
                // 拨打客服点话
                final String tel = tvServerTel.getHint().toString().replaceAll("-", "");
                // The confirm dialog is shown only after CALL_PHONE is granted, and the call is
                // placed only when the user confirms. A refusal just shows an error toast.
                Permission.request(mainActivity, new Permission.PermissionListener() {
                    @Override
                    public void accept() {
                        // 拨打客服点话
                        ConfirmDialog dialog = new ConfirmDialog(mainActivity);
                        dialog.setTitleAndMessage("拨打客服号码", tel);
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void confirm() {
                                PhoneUtils.callPhone(tel, mainActivity);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void reject() {
                        ToastUtils.showError(mainActivity, "未开启电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);
                break;
            case R.id.tvSetting:
                // 设置
                skipActivityCheckLogin(new Intent(mainActivity, SettingActivity.class));
                break;
            case R.id.tvMyCollect:
                // 我的收藏
                skipActivityCheckLogin(new Intent(mainActivity, MyCollectActivity.class));
                break;
            case R.id.tvAdvice:
                // 建议
                skipActivityCheckLogin(new Intent(mainActivity, AdviceActivity.class));
                break;
            case R.id.tvJoinhands:
                // 我要合作
                Intent intent = new Intent(mainActivity, BrowserActivity.class);
                intent.putExtra("url", "https://admission.example/#/");
                intent.putExtra("title", "我要合作");
                startActivity(intent);
                break;
            case R.id.llMyActive:
                // 我的动态
                skipActivityCheckLogin(new Intent(mainActivity, MyActiveActivity.class));
                break;
            case R.id.llMyAskQuestion:
                // 我的提问
                skipActivityCheckLogin(new Intent(mainActivity, MyAskQuestionActivity.class));
                break;
            case R.id.llMyAnswer:
                // 我的回答
                skipActivityCheckLogin(new Intent(mainActivity, MyAnswerListActivity.class));
                break;
            case R.id.tvMyPublish:
                // 我的发表
                skipActivityCheckLogin(new Intent(application, MyPublishActivity.class));
                break;
            case R.id.tvMyIncome:
                // 我的收益
                skipActivityCheckLogin(new Intent(mainActivity, MyIncomeActivity.class));
                break;
            case R.id.tvMyComment:
                // 我的评论
                skipActivityCheckLogin(new Intent(mainActivity, MyCommentActivity.class));
                break;
            case R.id.tvHomePage:
                // 优质个人主页
                skipActivityCheckLogin(new Intent(mainActivity, ExcellentPersonalHomepageActivity.class));
                break;
            case R.id.ivMyMsg:
                // 我的消息
                skipActivityCheckLogin(new Intent(mainActivity, MyMessageActivity.class));
                break;
            case R.id.tvOpenVip:
                // 开通vip
                skipActivityCheckLogin(new Intent(mainActivity, OpenVipActivity.class));
                break;
        }
    }

    /*
     * 加载孩子信息
     */
    private void loadChildren() {
        if (application.isLogin()) {
            if (!application.loadChildrenSuccess()) {
                ApiService.apiService(application).childrenList(new ApiListener<ChildrenListResp>() {
                    @Override
                    public void onSuccess(ChildrenListResp childrenListResp) {
                        // The flag is set before the null check, so a successful response with no
                        // data still counts as loaded and is not requested again.
                        application.setLoadChildrenSuccess(true);
                        List<ChildrenListResp.DataBean> children = childrenListResp.getData();
                        if (children == null)
                            return;
                        // 先清空
                        flChildren.removeAllViews();
                        // 添加孩子
                        for (ChildrenListResp.DataBean child : children) {
                            addChildren(child);
                        }
                    }

                    @Override
                    public void onFailure(ChildrenListResp data, String message) {

                    }
                });
            }
        }
    }

    /*
     * 添加孩子
     */
    private void addChildren(final ChildrenListResp.DataBean children) {
        // Child cards are stacked in one FrameLayout, each offset 72dp further down than the one
        // before. Only the newest card shows ivTelnoro, so the previous last card hides it before
        // the new one is added.
        int childCount = flChildren.getChildCount();
        if (childCount > 0) {
            // 最后一个隐藏图标
            View lastView = flChildren.getChildAt(childCount - 1);
            View ivTelnoro = lastView.findViewById(R.id.ivTelnoro);
            ivTelnoro.setVisibility(View.GONE);
        }
        View llChildren;
        // Backgrounds cycle by index modulo 3. The cards at index 0, 1, 2 and 3 get bg1, bg2, bg3
        // and bg1 again.
        int pageMode = childCount % 3;
        int bg;
        if (pageMode == 2)
            bg = R.drawable.children_bg3;
        else if (pageMode == 1)
            bg = R.drawable.children_bg2;
        else
            bg = R.drawable.children_bg1;
        // Inflated with no parent, so the XML root layout params are dropped. That is why
        // FrameLayout params are built and set by hand below.
        llChildren = LayoutInflater.from(mainActivity).inflate(R.layout.children_item, null);
        View childrenPage = llChildren.findViewById(R.id.tvChildrenPage);
        childrenPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, ChildrenPageActivity.class);
                // The card captures its own child's id, so each card opens the page for the child
                // it shows.
                intent.putExtra("childrenId", children.getId());
                startActivity(intent);
            }
        });
        View llEdit = llChildren.findViewById(R.id.llEdit);
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, AddChildrenActivity.class);
                // The edit button reuses the add-child screen and passes the child's id in the
                // same extra that the page screen reads.
                intent.putExtra("childrenId", children.getId());
                skipActivityCheckLogin(intent);
            }
        });
        ImageView ivChildren = llChildren.findViewById(R.id.ivChildren);
        ImageLoad.loadNet(application, children.getPhoto(), ivChildren);
        TextView tvChildrenName = llChildren.findViewById(R.id.tvChildrenName);
        tvChildrenName.setText(children.getName());
        llChildren.setBackgroundResource(bg);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        if (childCount > 0) {
            // The offset grows with position. The third card (childCount 2) sits 144dp down,
            // converted to pixels for the current screen density.
            layoutParams.topMargin = ScreenUtils.dip2px(mainActivity, 72) * childCount;
        }
        llChildren.setLayoutParams(layoutParams);
        View ivTelnoro = llChildren.findViewById(R.id.ivTelnoro);
        // Set visible explicitly so the newly added last card always shows the icon, whatever its
        // state in the inflated layout.
        ivTelnoro.setVisibility(View.VISIBLE);
        flChildren.addView(llChildren);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Measured here rather than in initUI and kept for the scroll listener.
        statusBarHeight = SystemViewUtils.getStatusBarHeight(mainActivity);
    }

    @Override
    public void initStatus() {
        initStatus = false;
    }

    @Override
    public void onResume() {
        // Because the tab bar belongs to this fragment's layout, the selection is reset on each
        // resume so only the Me tab appears selected.
        super.onResume();
        rbHome.setSelected(false);
        rbCourse.setSelected(false);
        rbChild.setSelected(false);
        rbMe.setSelected(true);
        ivXka.setSelected(false);
        // Padding only grows here, to make room for the activity's bottom inset. setBottomPadding
        // can set any value.
        if (llTab.getPaddingBottom() < mainActivity.getBottomPadding()) {
            llTab.setPadding(0, 0, 0, mainActivity.getBottomPadding());
        }
        // The login state is rendered first. When logged out this clears the cards and counters,
        // and the two requests that follow fill in the data again.
        loginSuccessCall();
        loadMyInfo();
        loadChildren();
    }

    /**
     * Sets the tab bar's bottom padding without the growth-only check that onResume applies.
     */
    public void setBottomPadding(int bottomPadding) {
        llTab.setPadding(0, 0, 0, bottomPadding);
    }

    /*
     * 加载用户个人信息
     */
    private void loadMyInfo() {
        // Sent on every resume, whether logged in or not. The counters keep their old values until
        // a response with data arrives.
        ApiService.apiService(application).myInfo(new ApiListener<MyInfoResponse>() {
            @Override
            public void onSuccess(MyInfoResponse myInfoResponse) {
                MyInfoResponse.DataBean data = myInfoResponse.getData();
                if (data != null) {
                    // The empty string turns each number into text. Passing an int straight to
                    // setText would treat it as a string resource id.
                    tvOrderNum.setText(data.getOrderNum() + "");
                    tvAskQuestionNum.setText(data.getQuestionNum() + "");
                    tvAnswerNum.setText(data.getAnswerNum() + "");
                    tvActiveNum.setText(data.getAnnunciateNum() + "");
                }
            }

            @Override
            public void onFailure(MyInfoResponse data, String message) {

            }
        });
    }

    // 判断是否登录
    public void loginSuccessCall() {
        UserInfo userInfo = application.userInfo;
        if (userInfo != null) {
            // 已登录
            ImageLoad.loadNetCircleCrop(mainActivity, userInfo.getUserPhote(), ivHead);
            tvUserName.setText(userInfo.getNickname());
            // Runs on every logged-in resume, so the stored user info is rewritten each time the
            // page is shown.
            application.saveUserInfo();
        } else {
            // 未登录
            tvUserName.setText("登录/注册");
            // Removes the cards shown for the previous account. The application's loaded flag is
            // not changed here.
            flChildren.removeAllViews();
            ivHead.setImageResource(R.mipmap.user_default_icon);
            tvActiveNum.setText("0");
            tvOrderNum.setText("0");
            tvAskQuestionNum.setText("0");
            tvAnswerNum.setText("0");
        }
    }

    @Override
    public void initUI(View mainView) {
        rbHome = mainView.findViewById(R.id.rbHome);
        rbCourse = mainView.findViewById(R.id.rbCourse);
        rbChild = mainView.findViewById(R.id.rbChild);
        rbMe = mainView.findViewById(R.id.rbMe);
        ivXka = mainView.findViewById(R.id.ivXka);
        tvAddChildren = mainView.findViewById(R.id.tvAddChildren);
        ivHead = mainView.findViewById(R.id.ivHead);
        tvUserName = mainView.findViewById(R.id.tvUserName);
        llMyOrder = mainView.findViewById(R.id.llMyOrder);
        tvServerTel = mainView.findViewById(R.id.tvServerTel);
        tvSetting = mainView.findViewById(R.id.tvSetting);
        tvMyCollect = mainView.findViewById(R.id.tvMyCollect);
        rlLogin = mainView.findViewById(R.id.rlLogin);
        tvAdvice = mainView.findViewById(R.id.tvAdvice);
        tvOrderNum = mainView.findViewById(R.id.tvOrderNum);
        tvActiveNum = mainView.findViewById(R.id.tvActiveNum);
        tvJoinHands = mainView.findViewById(R.id.tvJoinhands);
        llMyActive = mainView.findViewById(R.id.llMyActive);
        llAskQuestion = mainView.findViewById(R.id.llMyAskQuestion);
        llAnswer = mainView.findViewById(R.id.llMyAnswer);
        tvAskQuestionNum = mainView.findViewById(R.id.tvAskQuestionNum);
        tvAnswerNum = mainView.findViewById(R.id.tvMyAnswerNum);
        tvMyPublish = mainView.findViewById(R.id.tvMyPublish);
        statusBar = mainView.findViewById(R.id.statusBar);
        llTab = mainView.findViewById(R.id.llTab);
        tvMyIncome = mainView.findViewById(R.id.tvMyIncome);
        tvMyComment = mainView.findViewById(R.id.tvMyComment);
        tvHomePage = mainView.findViewById(R.id.tvHomePage);
        tvOpenVip = mainView.findViewById(R.id.tvOpenVip);
        flChildren = mainView.findViewById(R.id.flChildren);
        // 我的消息
        mainView.findViewById(R.id.ivMyMsg).setOnClickListener(this);
        // 顶栏渐变
        final ScrollView sv = mainView.findViewById(R.id.sv);
        // View.setOnScrollChangeListener exists only from API 23 (M). On older devices the
        // listener is never set and statusBar keeps its initial height and colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY >= 0) {
                        // 覆盖状态栏
                        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        statusBar.setLayoutParams(layoutParams);
                        // Opacity follows the scroll offset and is capped at 255. Scrolling 100px
                        // gives a translucent white, and 300px gives fully opaque white.
                        int alpha = scrollY < 255 ? scrollY : 255;
                        int color = Color.argb(alpha, 255, 255, 255);
                        statusBar.setBackgroundColor(color);
                    }
                    Log.error(sv.getScrollY() + "---" + scrollY);
                }
            });
        }
    }

    @Override
    public void setOnClickListener() {
        rbHome.setOnClickListener(this);
        rbCourse.setOnClickListener(this);
        rbChild.setOnClickListener(this);
        rbMe.setOnClickListener(this);
        ivXka.setOnClickListener(this);
        tvAddChildren.setOnClickListener(this);
        tvMyPublish.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        tvServerTel.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvMyCollect.setOnClickListener(this);
        rlLogin.setOnClickListener(this);
        tvAdvice.setOnClickListener(this);
        tvJoinHands.setOnClickListener(this);
        llMyActive.setOnClickListener(this);
        llAskQuestion.setOnClickListener(this);
        llAnswer.setOnClickListener(this);
        tvMyIncome.setOnClickListener(this);
        tvMyComment.setOnClickListener(this);
        tvHomePage.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.me_fragment;
    }

}
