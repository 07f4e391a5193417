/*
 * Base for every activity here, driven by onCreate, the setContentView overrides and onDestroy.
 * onCreate registers the page in ActivityStack, lets initStatus opt out of the default status bar,
 * then sets the layout when layoutId is nonzero. Each setContentView records rootView and runs
 * initComponents, so the init hooks run once per layout set. onDestroy runs the release hooks,
 * unbinds the view tree, leaves the stack and detaches the presenter last; the other methods are
 * status bar helpers and thin aliases.
 */
package com.telnoro.children.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telnoro.children.ui.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类，两代页面共用。
 * <p>
 * 新页面重写 {@link #layoutId()}、{@link #initUI()}、{@link #setOnClickListener()}、{@link #noDoubleClick(View)}，
 * 由 onCreate 设置布局并调用这些方法；旧页面自己调用 setContentView，由 setContentView 调用
 * {@link #initComponents()} 中的初始化方法，点击转给 {@link #onNoDoubleClick(View)}。
 *
 * @param <P> 具体的Presenter
 */
public abstract class BaseActivity<P extends BasePresenter2> extends FragmentActivity implements View.OnClickListener {

    /** 两次点击的最小间隔(ms) */
    private static final long CLICK_INTERVAL = 500;

    /**
     * setPresenter assigns both fields the same object; onDestroy detaches only through presenter.
     */
    public P presenter;
    public P mPresenter;
    protected View rootView;
    /** 全局Application */
    public Application application;
    /** 为true时新页面使用默认的状态栏样式（白底深色字），页面在 {@link #initStatus()} 中置为false后自行设置 */
    protected boolean initStatus = true;

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (Application) getApplication();
        ActivityStack.getInstance().add(this);
        // layoutId is read before initStatus runs, so initStatus decides only whether the default
        // bar is applied, not which layout is used.
        int layoutId = layoutId();
        initStatus();
        // The default bar is only applied when there is a layout, so pages that call
        // setContentView themselves keep the window as it is.
        if (initStatus && layoutId != 0) {
            setDefaultStatusBar();
        }
        if (layoutId != 0) {
            // Goes through the override below, which runs initComponents.
            setContentView(layoutId);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The first child of the content frame is the root of the inflated layout.
        ViewGroup content = findViewById(android.R.id.content);
        rootView = content.getChildAt(0);
        // Calling setContentView again reruns every init hook.
        initComponents();
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        rootView = contentView;
        initComponents();
    }

    /**
     * 布局设置后调用各初始化方法，重写时需自行完成初始化
     */
    public void initComponents() {
        // Old hooks run first, then the new ones, then data loading and onReady last, so views
        // found in earlier hooks are ready for initData.
        initView();
        initViews();
        findViews();
        initActivity();
        initUI();
        setOnClickListener();
        bindEvent();
        initListener();
        initData();
        onReady();
    }

    // ---- 新页面的方法 ----

    /** 布局id，为0时不设置布局 */
    public int layoutId() {
        return 0;
    }

    /** 查找视图 */
    public void initUI() {
    }

    /** 设置点击监听 */
    public void setOnClickListener() {
    }

    /** 防连击的点击事件 */
    public void noDoubleClick(View v) {
    }

    /** 在设置布局前调用，置 {@link #initStatus} 为false可取消默认状态栏样式 */
    public void initStatus() {
    }

    // ---- 旧页面的方法 ----

    public void initView() {
    }

    public void initViews() {
    }

    public void findViews() {
    }

    public void initActivity() {
    }

    public void bindEvent() {
    }

    public void initListener() {
    }

    /** 加载数据 */
    public void initData() {
    }

    public void onReady() {
    }

    /** 重新加载页面 */
    public void onReload() {
    }

    /** 刷新页面 */
    public void onRefresh() {
    }

    /** 没有数据时调用 */
    public void onEmpty() {
    }

    /** 防连击的点击事件 */
    public void onNoDoubleClick(View v) {
    }

    /** 页面销毁时释放资源，在Presenter解除关联之前调用 */
    public void releaseResources() {
    }

    public void release() {
    }

    public void onRelease() {
    }

    /** 页面销毁时重置Presenter的请求状态 */
    public void resetPresenter() {
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Same rule as the fragment base: a click passes only when more than 500 ms have elapsed
        // since the last accepted one.
        if (now - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = now;
            // Both click hooks are called, so a page overriding both handles each click twice.
            onNoDoubleClick(v);
            noDoubleClick(v);
        }
    }

    /**
     * 注入Presenter对象
     */
    public void setPresenter(P presenter) {
        // A null presenter is ignored, leaving any earlier one in place.
        if (presenter != null) {
            this.presenter = presenter;
            this.mPresenter = presenter;
        }
    }

    public void attachPresenter(P presenter) {
        setPresenter(presenter);
    }

    /** 初始化基础对象：保证rootView可用 */
    public void initBase() {
        // Fills rootView only when it is still null and the content frame has a child; the aliases
        // below all end here.
        if (rootView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                rootView = content.getChildAt(0);
            }
        }
    }

    public void initBaseView() {
        initBase();
    }

    public void initBaseViews() {
        initBase();
    }

    public void initRootView() {
        initBase();
    }

    public void initMvp() {
        initBase();
    }

    public void initApi() {
        initBase();
    }

    public void beforeInitView() {
        initBase();
    }

    /** 透明状态栏，内容延伸到状态栏下 */
    public void initWindow() {
        Window window = getWindow();
        // Uses the translucent status flag, which transparentBar clears, so whichever of the two
        // runs later decides the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void initToolbar() {
        initWindow();
    }

    public void initTitleBar() {
        initWindow();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startAct(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 已登录时打开intent（可为null）并返回true；未登录时打开登录页并返回false
     */
    public boolean skipActivityCheckLogin(Intent intent) {
        if (application == null || !application.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        if (intent != null) {
            startActivity(intent);
        }
        return true;
    }

    // ---- 状态栏 ----

    private void setDefaultStatusBar() {
        // Light status bar icons need API 23, so older devices keep the system default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 为状态栏染色（需要与布局中状态栏占位视图配合）
     *
     * @param view 状态栏占位视图
     */
    public void setStatusBarColor(View view) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Sizes the placeholder to the status bar so content starts below it; the view must
            // already have layout params.
            params.height = getStatusBarHeight(this);
            view.setLayoutParams(params);
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform dimension by name; when it is missing, id is 0 and the height
        // falls back to 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 状态栏文字是否用深色（适合浅色背景）
     */
    public void setLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Sets or clears only the light bit, leaving other flags, such as the layout flags
            // from transparentBar, untouched.
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public void setStatusBarDarkMode(boolean dark) {
        // Passes dark straight through, so setStatusBarDarkMode(true) gives the same result as
        // setStatusBarLightMode(true).
        setLightStatusBar(dark);
    }

    public void setStatusBarLightMode(boolean light) {
        setLightStatusBar(light);
    }

    public void setupWindow(boolean light) {
        setLightStatusBar(light);
    }

    /**
     * 透明状态栏，内容从屏幕顶部开始；页面用 application.topPadding 留出状态栏高度
     */
    public void transparentBar() {
        // setStatusBarColor needs API 21; the layout flags let content draw under the bar, which
        // is why the page adds topPadding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** 显示或隐藏状态栏 */
    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; each onResume here is paired with the onPause below.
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
        // Hooks run in the order releaseResources, release, onRelease, resetPresenter, so a page
        // can still reach the presenter in all of them before it is detached below.
        releaseResources();
        release();
        onRelease();
        resetPresenter();
        ActivityStack.unbindReferences(rootView);
        ActivityStack.getInstance().remove(this);
        // Clearing rootView drops this activity's reference to the view tree.
        rootView = null;
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
