/*
 * Base fragment shared by two families of screens, each overriding its own hooks. onAttach records
 * the context, application and any MainActivity host, onCreateView inflates the layout and runs
 * the init hooks in fixed order, and first visibility fires the lazy-load hooks once. Clicks pass
 * a 500 ms filter before reaching the click hooks, and teardown runs the release hooks and then
 * detaches the presenter.
 */
package com.telnoro.children.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.MainActivity;

import java.lang.reflect.Constructor;

/**
 * Fragment基类，两代页面共用。
 * <p>
 * onCreateView 加载 {@link #layoutId()}（新页面）或 {@link #getLayoutId()}（旧页面）到 {@link #rootView}，
 * 然后调用初始化方法；点击防连击后转给 {@link #noDoubleClick(View)} 和 {@link #onNoDoubleClick(View)}。
 *
 * @param <P> 具体的Presenter
 */
public abstract class BaseFragment<P extends BasePresenter2> extends Fragment implements View.OnClickListener {

    /**
     * Minimum gap in milliseconds between accepted clicks; a gap of exactly 500 is rejected
     * because the test is strictly greater.
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * presenter and mPresenter hold the same object whenever it comes through setPresenter.
     */
    public P presenter;
    public P mPresenter;
    protected View rootView;
    protected View mRootView;
    protected Activity activity;
    protected Context context;
    protected Context mContext;
    protected Context baseContext;
    /** 全局Application */
    public Application application;
    /** 宿主的主页面，宿主不是主页面时为null */
    public MainActivity mainActivity;
    /** 页面在 {@link #initStatus()} 中置为false，表示自行处理状态栏（宿主页面的状态栏由宿主设置） */
    protected boolean initStatus = true;

    private long lastClickTime = 0;
    /**
     * Set once the first-visible hooks have run and never reset, so they run once per fragment
     * instance even if the view is rebuilt.
     */
    private boolean firstVisibleDone = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the app's application class is not Application.
        application = (Application) context.getApplicationContext();
        activity = getActivity();
        this.context = context;
        mContext = context;
        baseContext = context;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId() wins when non-zero; if both return 0 the inflate call fails.
        int layoutId = layoutId() != 0 ? layoutId() : getLayoutId();
        rootView = inflater.inflate(layoutId, container, false);
        mRootView = rootView;
        // initStatus runs first, views are found before listeners and events are bound, data loads
        // next, and onPostInit sees the finished view.
        initStatus();
        initView();
        initViews();
        initUI(rootView);
        setOnClickListener();
        bindEvent();
        initData();
        onPostInit();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    /**
     * Resume, a visibility hint or a hidden change can each complete the conditions, so each calls
     * this; the rootView check covers a hint set before onCreateView.
     */
    private void checkFirstVisible() {
        if (!firstVisibleDone && rootView != null && isResumed() && getUserVisibleHint() && !isHidden()) {
            firstVisibleDone = true;
            onFirstVisible();
            lazyLoad();
            onLazyLoad();
        }
    }

    // ---- 新页面的方法 ----

    /** 布局id，为0时使用 {@link #getLayoutId()} */
    public int layoutId() {
        return 0;
    }

    /** 查找视图 */
    public void initUI(View view) {
    }

    /** 设置点击监听 */
    public void setOnClickListener() {
    }

    /** 防连击的点击事件 */
    public void noDoubleClick(View v) {
    }

    /** 加载布局后调用，置 {@link #initStatus} 为false表示页面自行处理状态栏 */
    public void initStatus() {
    }

    // ---- 旧页面的方法 ----

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void bindEvent() {
    }

    /** 加载数据 */
    public void initData() {
    }

    /** 初始化完成后调用 */
    public void onPostInit() {
    }

    /** 第一次对用户可见时调用 */
    public void onFirstVisible() {
    }

    public void lazyLoad() {
    }

    public void onLazyLoad() {
    }

    /** 防连击的点击事件 */
    public void onNoDoubleClick(View v) {
    }

    /** 销毁视图时释放资源 */
    public void clearCache() {
    }

    public void releaseResources() {
    }

    public void release() {
    }

    public void onRelease() {
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime alone: after an accepted click at 1000 ms, one at
        // 1400 is dropped but one at 1501 passes.
        if (now - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
            noDoubleClick(v);
        }
    }

    /**
     * 注入Presenter对象
     */
    public void setPresenter(P presenter) {
        // A null argument leaves any current presenter in place.
        if (presenter != null) {
            this.presenter = presenter;
            this.mPresenter = presenter;
        }
    }

    /**
     * 按命名约定创建Presenter：同包中把类名末尾的 Fragment/Fragmen 换成 Presenter，构造参数为本页面
     */
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        // Drops a trailing Fragment or Fragmen and appends Presenter, so com.a.HomeFragment gives
        // com.a.HomePresenter.
        String name = getClass().getName().replaceAll("Fragmen(t)?$", "") + "Presenter";
        try {
            for (Constructor<?> constructor : Class.forName(name).getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // Takes the first public one-argument constructor whose parameter accepts this
                // fragment; if none does, the current presenter, possibly null, is returned.
                if (types.length == 1 && types[0].isInstance(this)) {
                    setPresenter((P) constructor.newInstance(this));
                    break;
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing class, or a constructor that fails or cannot be called, surfaces as this
            // unchecked exception.
            throw new IllegalStateException("no presenter " + name, e);
        }
        return presenter;
    }

    /** 初始化基础对象：上下文 */
    public void initBase() {
        activity = getActivity();
        // Fills the contexts only when onAttach has not, taking the current activity.
        if (context == null) {
            context = activity;
        }
        if (mContext == null) {
            mContext = activity;
        }
    }

    public void initBaseView() {
        initBase();
    }

    public void onViewReady() {
        initBase();
    }

    /**
     * 为状态栏染色（需要与布局中状态栏占位视图配合）
     */
    public void setStatusBar(Activity activity, View view) {
        Window window = activity.getWindow();
        // Lets the window draw under the status bar; the placeholder then takes the bar's height
        // so content starts below it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (view != null) {
            // The view must already have layout params, as one inflated into a parent has.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = BaseActivity.getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    public void initStatusBar(Activity activity, View view) {
        setStatusBar(activity, view);
    }

    /**
     * 透明导航栏时底部需要留出的高度
     */
    public int getBottomPadding() {
        // Returns 0 before onAttach has set application.
        return application == null ? 0 : application.bottomPadding;
    }

    public void startAct(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 已登录时打开intent（可为null）并返回true；未登录时打开登录页并返回false
     */
    public boolean skipActivityCheckLogin(Intent intent) {
        // When not logged in, the given intent is dropped, not opened after login.
        if (application == null || !application.isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }
        if (intent != null) {
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Runs while rootView still refers to the view tree, before its references are unbound.
        clearCache();
        ActivityStack.unbindReferences(rootView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        releaseResources();
        release();
        onRelease();
        super.onDestroy();
        // Detached after super.onDestroy, so the release hooks above still reach a live presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
