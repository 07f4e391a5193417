package com.telnoro.children.excellent;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnoro.children.api.ApiListener;

import java.lang.reflect.Field;

import static com.telnoro.children.TestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the excellent-course screens: read fields, rows and pulls of the lists. */
final class Ui {

    private Ui() {
    }

    /** A view the screen keeps in a field (pager pages and list headers are not in its layout). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** A pull past the bottom of a refresh layout, as the finger does it. */
    static void pullUp(View layout) throws Exception {
        java.lang.reflect.Method m = com.scwang.smartrefresh.layout.SmartRefreshLayout.class.getDeclaredMethod("startLoadMore");
        m.setAccessible(true);
        m.invoke(layout);
    }

    /** The refresh layout is neither refreshing nor loading. */
    static boolean settled(View layout) throws Exception {
        Object state = field(layout, "state");
        return "None".equals(String.valueOf(state));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the list, laid out on a tall screen. */
    static String list(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return texts(rv);
    }

    static View row(RecyclerView rv, String text) {
        list(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A listener keeping [response, failure message]. */
    static <T> ApiListener<T> keep(final Object[] into) {
        return new ApiListener<T>() {
            @Override
            public void onSuccess(T response) {
                into[0] = response;
            }

            @Override
            public void onFailure(T response, String msg) {
                into[0] = response;
                into[1] = msg == null ? "" : msg;
            }
        };
    }
}
