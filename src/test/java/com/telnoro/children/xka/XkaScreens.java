package com.telnoro.children.xka;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnoro.children.R;

import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.top;
import static org.junit.Assert.assertTrue;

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

    /** A post reads top down: avatar and name, its text, its pictures, then time and counts. */
    static void readsInOrder(View post) {
        View avatar = post.findViewById(R.id.iv);
        View name = post.findViewById(R.id.tvName);
        View text = post.findViewById(R.id.tvContent);
        View pictures = post.findViewById(R.id.gv);
        View time = post.findViewById(R.id.tvTime);
        assertTrue(pictures.getHeight() > 0 && avatar.getParent() == name.getParent());
        assertTrue(top(avatar) + avatar.getHeight() <= top(text) && top(name) + name.getHeight() <= top(text));
        assertTrue(top(text) + text.getHeight() <= top(pictures) && top(pictures) + pictures.getHeight() <= top(time));
    }
}
