/*
 * Base FragmentActivity that ties a fixed setup sequence to setContentView: setting a layout
 * stores rootView and then runs parseIntent, initView, bindEvent and initData in that order. It
 * registers itself in ActivityStack on create and removes itself on destroy, reports resume and
 * pause to Umeng analytics, and filters clicks so onNoDoubleClick fires at most once per 500 ms
 * window. The presenter, the Rx CompositeDisposable and the ApiClient are owned here and released
 * in onDestroy, after the subclass hooks releaseResources and release. Status bar helpers size a
 * placeholder view and switch the status bar to dark icons.
 */
package com.telnoro.children.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telnoro.children.base.ActivityStack;
import com.telnoro.children.api.ApiClient;
import com.telnoro.children.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * Activity基类
 *
 * @param <T> 具体的Presenter
 */
public abstract class BaseFragmentActivity<T extends BasePresenter2> extends FragmentActivity implements View.OnClickListener{
    /**
     * BasePresenter2
     */
    public T presenter;
    /**
     * 资源释放辅助对象
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * API客户端
     */
    protected ApiClient api;
    /**
     * 布局视图
     */
    protected View rootView;
    /**
     * 上一页传过来参数
     */
    protected String fromWhere;
    private long lastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is chosen by the system and ignores the rotation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Paired with the remove in onDestroy.
        ActivityStack.getInstance().add(this);
        LogUtils.log("显示");
    }
    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent and handed to setContentView(View), so both overloads reach
        // the same initComponents path.
        final View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        this.rootView = contentView;
        LogUtils.log("4测试5555");
        // This runs on every setContentView call, so setting a layout twice repeats the whole
        // setup. Views are only initialised once a layout has been set.
        initComponents();
    }

    /**
     * 初始化Activity相关组件: <br>
     * [下列各项如果Activity中不需要，不要重写此方法]<br>
     * * 1. {@link #parseIntent()}<br>
     * * 2. {@link #initView()}<br>
     * * 4. {@link #bindEvent()}<br>
     */
    public void initComponents() {
        LogUtils.log("测试333");
        // Order matters: fromWhere is read before the views are built, listeners are bound to the
        // views initView created, and data loads last.
        parseIntent();
        initView();
        bindEvent();
        initData();
        LogUtils.log("测试444");
    }

    /**
     * 初始化辅助对象
     */
    public void initHelpers() {
        // Creates a fresh container and client, replacing whatever the lazy getters had already
        // made.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.api = new ApiClient();
    }

    public ApiClient getApi() {
        // The client is created on first use, so getApi works without initHelpers having been
        // called.
        if (api == null) {
            api = new ApiClient();
        }
        return api;
    }

    /**
     * 获取Activity携带的数据
     */
    protected void parseIntent() {
        // 写在Activity重写此方法时，必须在super方法之后添加
        if (getIntent().getExtras() != null&&getIntent().getExtras().containsKey("fromWhere")){
            // Set only when the extras contain the key; otherwise fromWhere stays null.
            fromWhere = getIntent().getExtras().getString("fromWhere").toString();
        }
    }
    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 绑定监听器等
     */
    public abstract void bindEvent();

    /**
     * 加载数据，在 {@link #bindEvent()} 之后调用
     */
    public void initData() {
    }


    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime is shared by every view using this listener. Example: after a click
        // accepted at 1000 ms, a tap at 1300 is dropped (300 ≤ 500) and a tap at 1600 passes (600
        // > 500). The initial value of 0 lets the first click through.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * 供子类重写的防暴击事件
     * @param v
     */
    public abstract void onNoDoubleClick(View v);

    /**
     * 获取资源释放辅助对象
     *
     * @return 辅助对象
     */
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        return disposables;
    }

    /**
     * 注入Presenter对象
     *
     * @param presenter p
     */
    public void setPresenter(T presenter) {
        // A null argument is ignored, and any presenter already set is kept.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * 释放资源，提高性能，在{@link #presenter}对象被销毁之前执行<br>
     * 该方法会在{@link #onDestroy()}中被第一调用，其后将执行{@link #presenter}销毁操作
     */
    public void releaseResources() {
    }

    /**
     * 释放资源，在 {@link #releaseResources()} 之后调用
     */
    public void release() {
    }

    /**
     * 为状态栏染色（需要与布局中状态栏Id配合）
     *
     * @param view 状态栏占位视图
     */
    public void setStatusBarColor(View view) {
        LogUtils.log("状态栏测试1");
        Window window = getWindow();
        //设置透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The placeholder must sit in a LinearLayout; otherwise this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams m = (LinearLayout.LayoutParams) view.getLayoutParams();
        // With FLAG_TRANSLUCENT_STATUS the content draws under the status bar, so the placeholder
        // is given exactly that height.
        m.height = getStatusBarHeight(window.getContext());
        view.setLayoutParams(m);
    }

    //获取状态栏高度
    private int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int statusBarHeight = 0;
        // Looks up the platform dimension by name. A result of 0 means it was not found, and the
        // height then stays 0.
        int result = res.getIdentifier("status_bar_height", "dimen", "android");
        if (result > 0) {
            statusBarHeight = res.getDimensionPixelSize(result);
        }
        LogUtils.log("状态栏：" + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * 设置状态栏颜色是亮色还是暗色
     *
     * @param light boolean
     */
    public void setLightStatusBar(boolean light) {
        Window window = getWindow();
        // This only acts when light is true on Android 6.0 or later; passing false leaves the
        // current flags as they are. The call replaces all system UI visibility flags with these
        // two.
        if (light && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Neither super nor any saving runs, so no view or fragment state goes into the bundle and
     * none is restored after recreation.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking relies on onResume and onPause being paired for each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subclass hooks run first, while rootView, the disposables and the presenter still
        // exist.
        releaseResources();
        release();
        LogUtils.log("本地2");
        // rootView is passed here before the field is cleared.
        ActivityStack.unbindReferences(rootView);
        ActivityStack.getInstance().remove(this);
        this.rootView = null;
        if (disposables != null) {
            // Disposing cancels every subscription added through getDisposables.
            disposables.dispose();
        }
        if (presenter != null) {
            // The presenter is detached last, after the hooks have run and the subscriptions are
            // gone.
            presenter.detachView();
        }
    }
}
