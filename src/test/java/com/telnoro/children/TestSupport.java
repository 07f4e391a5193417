package com.telnoro.children;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telnoro.children.R;
import com.telnoro.children.api.Api;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiClient;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.Application;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.response.UserLoginResponse;
import com.telnoro.children.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Test plumbing: a fresh stand-in server per test, waiting on the main looper, and what a screen shows. */
public final class TestSupport {

    public static StandInServer server;

    /** A phone-sized window, for RuntimeEnvironment.setQualifiers before a screen is built. */
    public static final String PHONE = "w360dp-h640dp";

    private TestSupport() {
    }

    /** Starts a fresh stand-in server, points the app at it and drops the clients built for an earlier one. */
    public static StandInServer startServer() throws Exception {
        stopServer();
        server = StandInServer.start(0);
        System.setProperty("children.server", server.url());
        System.setProperty("children.upload", server.url());
        setStatic(ApiService.class, "apiService", null);
        setStatic(ApiService.class, "api", null);
        setStatic(Api.class, "instance", null);
        setStatic(ApiClient.class, "retrofit", null);
        ((Map<?, ?>) getStatic(ApiClient.class, "services")).clear();
        ApiClient.clearCookies();
        signPackage();
        return server;
    }

    /** Gives the app's package a signing certificate, as an installed app has (MainActivity logs its SHA-1). */
    private static void signPackage() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b0c")};
    }

    /** Lets the calls still on their way (other tabs, popups) answer before the server goes, so none lands in a later test. */
    public static void stopServer() {
        if (server != null) {
            try {
                settle();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            server.stop();
            server = null;
        }
    }

    /** Signs in a seeded account (password 123456) through the app's own login call and keeps the user as the login screen does. */
    public static void logIn(final Application application, String phone) throws Exception {
        final UserLoginResponse[] answer = new UserLoginResponse[1];
        ApiService.apiService(application).userLogin(phone, "123456", new ApiListener<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(UserLoginResponse response, String msg) {
                throw new AssertionError("login failed: " + msg);
            }
        });
        waitFor(() -> answer[0] != null);
        UserLoginResponse.DataBean.UserInfoBean bean = answer[0].getData().getUserInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setAuthorization(answer[0].getData().getAuthorization());
        userInfo.setPhone(bean.getPhone());
        userInfo.setNickname(bean.getNickname());
        userInfo.setUserPhote(bean.getPhoto());
        userInfo.setSex(bean.getGender());
        userInfo.setLoginTime(bean.getLoginTime());
        application.userInfo = userInfo;
    }

    /** Waits until no call is on its way and every answer has reached the main thread. */
    public static void settle() throws Exception {
        final int[] quiet = {0};
        waitFor(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("OkHttp http")) {
                    quiet[0] = 0;
                    return false;
                }
            }
            return ++quiet[0] > 2;
        });
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** The texts of the shown TextViews under root, in layout order, joined by " | ". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                sb.append(sb.length() > 0 ? " | " : "").append(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /**
     * Clicks v as a person would after a pause: waits until the calls on their way have answered, forgets the last
     * click of the screens' 500 ms double-click guard (lastClickTime of owner, or of the view's activity when owner is
     * null), drops earlier toasts, clicks and runs the main looper. Returns whether a click listener took the click.
     */
    public static boolean press(Object owner, View v) throws Exception {
        settle();
        Object o = owner != null ? owner : v.getContext();
        while (!rearm(o) && o instanceof ContextWrapper) {
            o = ((ContextWrapper) o).getBaseContext();
        }
        ShadowToast.reset();
        boolean handled = v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    /** press(owner, v), failing when nothing handles the click. */
    public static void click(Object owner, View v) throws Exception {
        if (!press(owner, v)) {
            throw new AssertionError("nothing handles a click on " + v);
        }
    }

    /**
     * Taps v with a finger, as a person does: scrolls it into view, fails where its middle lies outside the window
     * (no size, cut off, out of reach), then presses and lifts at that point of the window, so that whatever lies on
     * top there takes the tap. Runs the main looper a little past the list's tap delay.
     */
    public static void tap(View v) throws Exception {
        settle();
        Object o = v.getContext();
        while (!rearm(o) && o instanceof ContextWrapper) {
            o = ((ContextWrapper) o).getBaseContext();
        }
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("not shown or no size: " + v);
        }
        View root = v.getRootView();
        float x;
        float y;
        // A picture that arrives while the view is scrolled to moves it on, as a person sees: look again, up to three times.
        for (int look = 1; ; look++) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            v.getLocationInWindow(at);
            x = at[0] + v.getWidth() / 2f;
            y = at[1] + v.getHeight() / 2f;
            if (x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight()) {
                break;
            }
            if (look == 3) {
                throw new AssertionError("out of the window at " + x + "," + y + ": " + v);
            }
            settle();
        }
        ShadowToast.reset();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The top of v in its window, in pixels. */
    public static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** Lets a pager slide to the chosen page, as the frames drawn meanwhile would. */
    public static void slide(View pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
    }

    /**
     * Presses the keyboard's action key in the field it types into, as an on-screen keyboard does: sends the action
     * that the field's EditorInfo gives to its input connection. Fails where the field has no focus or where the key
     * only breaks the line (a multi-line field asks for no action). Runs the main looper.
     */
    public static void pressImeAction(EditText field) {
        if (!field.isFocused()) {
            throw new AssertionError("the keyboard is not in " + field);
        }
        // Robolectric's Activity.getCurrentFocus answers only what it was told; a window knows its focused field.
        for (Object c = field.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                shadowOf((Activity) c).setCurrentFocus(field);
                break;
            }
        }
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        if (connection == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            throw new AssertionError("the keyboard's key only breaks the line in " + field);
        }
        connection.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View v) throws Exception {
        click(null, v);
    }

    public static void click(Activity a, int id) throws Exception {
        click(a, a.findViewById(id));
    }

    private static boolean rearm(Object owner) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                field(c, "lastClickTime").setLong(owner, 0);
                return true;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return false;
    }

    /** The text of the latest toast (the app's toasts carry their own view with tvMessage), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView message = t.getView() == null ? null : t.getView().findViewById(R.id.tvMessage);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static String awaitToast() throws Exception {
        waitFor(() -> toast() != null);
        return toast();
    }

    /** The view under root showing exactly this text, or null. */
    public static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The content type the stand-in answers for url when it is a file the server serves under its own files/ or images/,
     * else null. ApiUrls.imageBaseUrl keeps the server of the run's first test: a URL under it is asked of this one.
     */
    public static String served(String url) throws Exception {
        url = url == null ? null : url.replace(ApiUrls.imageBaseUrl, server.url() + "images");
        if (url == null || !url.startsWith(server.url() + "files/") && !url.startsWith(server.url() + "images/")) {
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode() == 200 ? connection.getContentType() : null;
        } finally {
            connection.disconnect();
        }
    }

    /** From now on the server answers method path with a bare success, {"code":200}, and no data object. */
    @SuppressWarnings("unchecked")
    public static void answerWithoutData(String method, String path) throws Exception {
        Class<?> handler = Class.forName(StandInServer.class.getName() + "$Handler");
        JsonObject bare = new JsonObject();
        bare.addProperty("code", 200);
        ((Map<String, Object>) field(StandInServer.class, "routes").get(server)).put(method + " " + path,
                Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (proxy, m, args) -> bare));
    }

    /** Whether v sits inside outer, so that hiding outer hides v. */
    public static boolean inside(View outer, View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** Whether the icon v shows a picture of its own (image or background) other than the shared grey placeholder. */
    public static boolean icon(View v) {
        Drawable d = ((ImageView) v).getDrawable() != null ? ((ImageView) v).getDrawable() : v.getBackground();
        return v.isShown() && d != null && shadowOf(d).getCreatedFromResId() != R.drawable.ic_placeholder;
    }

    /** Writes a picture of one plain colour into file, as a camera or the gallery hands one back, and returns its path. */
    public static String picture(File file, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return file.getPath();
    }

    /** Draws the activity's window into target/NAME.png. */
    public static File shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target", name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object getStatic(Class<?> c, String name) throws Exception {
        return field(c, name).get(null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        field(c, name).set(null, value);
    }
}
