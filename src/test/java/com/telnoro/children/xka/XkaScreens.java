package com.telnoro.children.xka;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.base.BaseActivity;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.telnoro.children.TestSupport.texts;

/** Rows of a RecyclerView laid out on a tall screen, as the xka tests read and click them. */
final class XkaScreens {

    private XkaScreens() {
    }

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

    /** The message of the latest ToastUtils toast (a custom view), or null. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    /** A tap a person makes after a pause: BaseActivity drops a tap within 500 ms of the last one. */
    static void click(View v) throws Exception {
        Context c = v.getContext();
        while (!(c instanceof BaseActivity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof BaseActivity) {
            Field last = BaseActivity.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(c, 0);
        }
        v.performClick();
    }
}
