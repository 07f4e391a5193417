package com.telnoro.children.xka;

import android.support.v7.widget.RecyclerView;
import android.view.View;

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
}
