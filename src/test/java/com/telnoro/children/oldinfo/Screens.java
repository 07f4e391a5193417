package com.telnoro.children.oldinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiClient;
import com.telnoro.children.base.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the older info screens: start one by intent, type, click, read lists and toasts. */
public final class Screens {

    private Screens() {
    }

    /** Starts a screen with string extras (Boolean and Integer values go in as such), as its caller's Bundle does. */
    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                b.putBoolean((String) extras[i], (Boolean) extras[i + 1]);
            } else if (extras[i + 1] instanceof Integer) {
                b.putInt((String) extras[i], (Integer) extras[i + 1]);
            } else {
                b.putString((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(b)).setup().get();
    }

    /** The list once its adapter holds at least n rows. */
    static AbsListView rows(Activity screen, int id, int n) throws Exception {
        return rows(screen.getWindow().getDecorView(), id, n);
    }

    static AbsListView rows(View root, int id, int n) throws Exception {
        TestSupport.waitFor(() -> {
            AbsListView list = root.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= n;
        });
        return root.findViewById(id);
    }

    static String row(AbsListView list, int i) {
        return TestSupport.texts(list.getAdapter().getView(i, null, list));
    }

    /** Taps into the field (it takes the focus) and types. */
    /** Pulls a pull-to-refresh layout up by a long drag from its bottom, as a finger asking for the next page does. */
    public static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 900, 0));
    }

    static void type(Activity a, int id, String text) {
        a.findViewById(id).requestFocus();
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view of a screen or fragment past its 500 ms double-click guard, with no toast left over. */
    static void click(Object owner, View v) throws Exception {
        rearm(owner);
        ShadowToast.reset();
        v.performClick();
    }

    /** Resets the guard's clock of a screen and of the fragments it hosts. */
    private static void rearm(Object owner) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                f.setLong(owner, 0);
                break;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        FragmentManager fm = owner instanceof FragmentActivity ? ((FragmentActivity) owner).getSupportFragmentManager()
                : owner instanceof Fragment && ((Fragment) owner).isAdded() ? ((Fragment) owner).getChildFragmentManager() : null;
        for (Fragment f : fm == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            rearm(f);
        }
    }

    static void click(Activity a, int id) throws Exception {
        click(a, a.findViewById(id));
    }

    /** The latest toast's text, whether the app gave it its own view or not. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View text = t.getView() == null ? null : t.getView().findViewById(R.id.tvMessage);
        return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String awaitToast() throws Exception {
        TestSupport.waitFor(() -> toast() != null);
        return toast();
    }

    static String next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Whether the comment-count badge's target stands whole (24dp) inside the hot-comment row, beside 热门评论. */
    static boolean badgeBesideHotComments(Activity screen, int hotRow) {
        View badge = screen.findViewById(R.id.img_num_view);
        return TestSupport.inside(screen.findViewById(hotRow), badge)
                && badge.getHeight() >= 20 * badge.getResources().getDisplayMetrics().density;
    }

    /** The value of a field of a screen (or of a class it extends). */
    static Object value(Object screen, String name) throws Exception {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(screen);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Signs in a seeded account; the older screens carry the session as the "token" cookie. */
    @SuppressWarnings("unchecked")
    static void logIn(String phone) throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        TestSupport.logIn(app, phone);
        List<Cookie> cookies = new ArrayList<>();
        cookies.add(new Cookie.Builder().name("token").value(app.userInfo.getAuthorization()).domain("127.0.0.1").build());
        Field f = ApiClient.class.getDeclaredField("cookies");
        f.setAccessible(true);
        ((Map<String, List<Cookie>>) f.get(null)).put("127.0.0.1", cookies);
        MessageUtils.saveData(app.userInfo);
    }
}
