/*
 * Shows toast messages in two styles: a long, centered toast built from the toast_error layout
 * with caller-supplied text and an optional replacement icon, and plain system toasts sent through
 * the application-wide context. All of the plain-text entry points funnel into the private toast
 * helper. That helper drops the message when no application context is set or the text is empty,
 * and it moves the show call onto the main looper when invoked from another thread. The
 * custom-layout methods take their context from the caller and do no thread switch of their own.
 */
package com.telnoro.children.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoro.children.R;
import com.telnoro.children.base.Application;

public class ToastUtils {

    /**
     * Keeps the layout's default icon, so only the message text changes.
     */
    public static void showError(Context context, String error) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_error, null);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(error);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG); //设置显示时间
        toast.setView(view); //添加视图文件
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Uses the same layout as showError but swaps the icon for the toast_right image first; the
     * parameter named error carries the message text.
     */
    public static void showRight(Context context, String error) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_error, null);
        ((ImageView)view.findViewById(R.id.iv)).setImageResource(R.mipmap.toast_right);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(error);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG); //设置显示时间
        toast.setView(view); //添加视图文件
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Generalizes showRight: imgId is any drawable resource id, placed into the layout's icon
     * view.
     */
    public static void showCusImg(Context context, String error, int imgId) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_error, null);
        ((ImageView)view.findViewById(R.id.iv)).setImageResource(imgId);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(error);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG); //设置显示时间
        toast.setView(view); //添加视图文件
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * When the application context has not been set yet, the error is silently dropped.
     */
    public static void showError(String error) {
        if (Application.appContext != null) showError(Application.appContext, error);
    }

    /** Plain short toast through the application context; blank text shows nothing. */
    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Behaves the same as show; the short-duration methods below differ only in name.
     */
    public static void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showText(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showTip(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * The only plain entry point that uses the long duration.
     */
    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final String msg, final int duration) {
        final Context context = Application.appContext;
        if (context == null || StringUtils.isEmpty(msg)) return;
        // Already on the main looper, so the toast is shown directly without a post.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            // From any other thread, the show is posted to the main looper because Toast needs a
            // Looper thread; msg and duration are final so the Runnable can capture them.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
