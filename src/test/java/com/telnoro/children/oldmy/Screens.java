package com.telnoro.children.oldmy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the older my screens: start one by intent, type, click past the double-click guard, sign in. */
final class Screens {

    static final String PHONE = "13811000001";

    private Screens() {
    }

    /** Starts a screen with string extras given as name, value pairs. */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Focuses the field, as a tap does, and types into it. */
    static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view of a screen or fragment; the guard's clock is reset so quick clicks count. */
    static void click(Object owner, View v) throws Exception {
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
        ShadowToast.reset();
        v.performClick();
    }

    static void click(Activity a, int id) throws Exception {
        click(a, a.findViewById(id));
    }

    static String awaitToast() throws Exception {
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Signs in through the password login screen, as a person does before opening the my screens. */
    static void signIn(String phone) throws Exception {
        LandActivity land = start(LandActivity.class, "isOtherPage", "true");
        type(land, R.id.ed_phone, phone);
        type(land, R.id.ed_password, "123456");
        click(land, R.id.land_bt);
        TestSupport.waitFor(land::isFinishing);
    }

    /** Forgets the kept user (a static of the app) between tests. */
    static void signedOut() {
        MessageUtils.clear();
    }

    /** A small picture file, as the photo picker hands back. */
    static String picture() throws Exception {
        return TestSupport.picture(File.createTempFile("pick", ".png"), 0);
    }
}
