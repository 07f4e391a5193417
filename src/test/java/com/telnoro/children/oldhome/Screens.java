/*
 * Static helpers shared by the oldhome tests. start builds an activity through Robolectric from an
 * intent, and list waits for a list view with an adapter. logIn signs in and puts the session
 * cookie into ApiClient's cookie store, value and field read private fields by reflection, and
 * clickText clicks a view by its visible text.
 */
package com.telnoro.children.oldhome;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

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

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the older home cluster's tests: start a screen by intent, click a list row, sign in. */
final class Screens {

    /**
     * Only static helpers, so there is no instance.
     */
    private Screens() {
    }

    /**
     * extras alternate name, value. An odd count throws ArrayIndexOutOfBoundsException.
     */
    static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            // Booleans use the boolean overload. Non-String Serializables such as Integer go in as
            // Serializable. Everything else is cast to String, so any other type throws
            // ClassCastException.
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else if (extras[i + 1] instanceof java.io.Serializable && !(extras[i + 1] instanceof String)) {
                intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return start(screen, intent);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static AbsListView list(Activity screen, int id) throws Exception {
        // Waits for both the view and its adapter. The cast fails if id is not an AbsListView.
        TestSupport.waitFor(() -> screen.findViewById(id) != null && ((AbsListView) screen.findViewById(id)).getAdapter() != null);
        return screen.findViewById(id);
    }

    /** Clicks row i as a person would and returns the screen it starts. */
    static Intent click(Activity screen, Adapter adapter, int i, AbsListView parent) {
        // getView builds a fresh row, so only listeners set on the row view itself fire; the
        // list's item listener does not. The returned intent is consumed, or null if nothing was
        // started.
        adapter.getView(i, null, parent).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Signs in a seeded account; the older screens carry the session as the "token" cookie. */
    static void logIn(String phone) throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        TestSupport.logIn(app, phone);
        // The cookie value is the Authorization that TestSupport.logIn leaves in userInfo. The
        // domain matches the server's host 127.0.0.1.
        Cookie cookie = new Cookie.Builder().name("token").value(app.userInfo.getAuthorization()).domain("127.0.0.1").build();
        List<Cookie> cookies = new ArrayList<>();
        cookies.add(cookie);
        ((Map<String, List<Cookie>>) field(ApiClient.class, "cookies").get(null)).put("127.0.0.1", cookies);
    }

    /** The value of a field of the screen (or of a class it extends). */
    static Object value(Object screen, String name) throws Exception {
        // Walks from the runtime class up the superclass chain, so private fields of parents are
        // found. StartJobsTest uses this to read "pending" from the permissions fragment.
        for (Class<?> c = screen.getClass(); ; c = c.getSuperclass()) {
            try {
                return field(c, name).get(screen);
            } catch (NoSuchFieldException e) {
                // The NoSuchFieldException is rethrown only once Object has been checked without a
                // match.
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** Clicks the shown view under root whose text is text. */
    static boolean clickText(View root, String text) {
        // Matches only the exact full text of a shown TextView. If performClick returns false
        // because the view has no click listener, the search goes on to later siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order; the first successful click stops the search. Returns
            // false when nothing matched.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField looks only at c itself, not its parents; setAccessible opens private
        // fields.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
