/*
 * Subclasses supply the layout and view setup; the base caches the Application when attached and
 * filters clicks by time before passing them on. The login check relies on that cached Application
 * and treats a missing one as logged out.
 */
package com.telnoro.children.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnoro.children.ui.activity.LoginActivity;

/**
 * 新页面的Fragment基类：onCreateView 加载 {@link #layoutId()}，然后调用 {@link #initUI(View)} 和
 * {@link #setOnClickListener()}，点击防连击后转给 {@link #noDoubleClick(View)}。
 */
public abstract class BFragment extends Fragment implements View.OnClickListener {

    /**
     * Minimum gap in ms: after an accepted click, one at 400 ms is dropped and one at 501 ms goes
     * through.
     */
    private static final long CLICK_INTERVAL = 500;

    /** 全局Application */
    public Application application;
    private long lastClickTime = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the application context is this package's Application class.
        application = (Application) context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(layoutId(), container, false);
        initUI(view);
        setOnClickListener();
        return view;
    }

    public abstract int layoutId();

    public abstract void initUI(View view);

    public void setOnClickListener() {
    }

    public void noDoubleClick(View v) {
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > CLICK_INTERVAL) {
            // The time only updates on accepted clicks, so clicks spaced 300 ms apart let every
            // second one through (0, 600, 1200).
            lastClickTime = now;
            noDoubleClick(v);
        }
    }

    /**
     * 已登录时打开intent（可为null）并返回true；未登录时打开登录页并返回false
     */
    public boolean skipActivityCheckLogin(Intent intent) {
        if (application == null || !application.isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }
        if (intent != null) {
            startActivity(intent);
        }
        return true;
    }
}
