/*
 * Checks the collection screen's three tabs and the feedback form after a fresh sign-in, between
 * TestSupport.startServer and stopServer. On the collection screen, text_right enters edit mode;
 * rows are then picked by a tap or all at once, and the delete bar removes them, with the server's
 * answer checked through toasts and reloaded lists. The feedback test checks that blank input is
 * refused and that a success dialog is followed by the screen closing.
 */
package com.telnoro.children.oldmy;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.reponse.CollEntity;
import com.telnoro.children.ui.MyFragment.Collection.MyCollectionActivity;
import com.telnoro.children.ui.MyFragment.FreeBack.FreeBackActivity;
import com.telnoro.children.widget.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.telnoro.children.oldmy.Screens.awaitToast;
import static com.telnoro.children.oldmy.Screens.click;
import static com.telnoro.children.oldmy.Screens.start;
import static com.telnoro.children.oldmy.Screens.text;
import static com.telnoro.children.oldmy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collections (courses, institutions, articles: edit, pick, select all, delete) and the feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CollectionJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Screens.signedOut();
        Screens.signIn(Screens.PHONE);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void collectionsDeleteAPickedCourseAndAllArticles() throws Exception {
        MyCollectionActivity coll = start(MyCollectionActivity.class);
        // Two saved courses at first; the delete bar stays hidden until edit mode is on.
        ListView courses = list(coll, R.id.classcoll_list, 2);
        assertEquals("童声合唱团", ((CollEntity.Data.Result) courses.getAdapter().getItem(0)).getName());
        assertFalse(coll.findViewById(R.id.lin_delete).isShown());
        click(coll, R.id.text_right);
        assertTrue(coll.findViewById(R.id.lin_delete).isShown() && coll.findViewById(R.id.lin_selects).isShown());
        // Delete with nothing picked is refused with a toast.
        click(coll, R.id.lin_delete);
        assertEquals("请选择！", awaitToast());
        ListView editing = coll.findViewById(R.id.classcoll_list);
        // In edit mode, tapping row 0 picks it; the count and kind texts join as "1个课程".
        editing.getAdapter().getView(0, null, editing).performClick();
        assertEquals("1个课程", text(coll, R.id.select_num) + text(coll, R.id.select_type));
        click(coll, R.id.lin_delete);
        assertEquals("删除成功！", awaitToast());
        ListView left = list(coll, R.id.classcoll_list, 1);
        // The one row left has belongId 9001, so the picked course was the one removed.
        assertEquals("9001", ((CollEntity.Data.Result) left.getAdapter().getItem(0)).getBelongId());

        // Each tab has its own ListView id, so the institutions tab is waited on through
        // ordercoll_list.
        coll.findViewById(R.id.tab_two).performClick();
        assertEquals("琴童音乐学堂", ((CollEntity.Data.Result) list(coll, R.id.ordercoll_list, 2).getAdapter().getItem(1)).getName());

        coll.findViewById(R.id.tab_three).performClick();
        list(coll, R.id.infocoll_list, 2);
        // Edit mode is turned on again for the articles tab, where select-all sets the count to 2.
        click(coll, R.id.text_right);
        click(coll, R.id.lin_selects);
        assertEquals("2", text(coll, R.id.select_num));
        click(coll, R.id.lin_delete);
        assertEquals("删除成功！", awaitToast());
        // Deleting every article empties the tab, and no_content is checked for null because the
        // view may not be found yet.
        TestSupport.waitFor(() -> coll.findViewById(R.id.no_content) != null && coll.findViewById(R.id.no_content).isShown());
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() throws Exception {
        FreeBackActivity form = start(FreeBackActivity.class);
        // Whitespace-only text counts as empty and is refused.
        type(form, R.id.ed_freeback, "  ");
        click(form, R.id.bt_sumbit);
        assertEquals("请输入反馈内容", awaitToast());
        // Two seconds later the form is still open, so a refusal does not close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(form.isFinishing());
        type(form, R.id.ed_freeback, "希望增加周末的课程");
        // Clearing dialogs keeps an earlier dialog from satisfying the wait below.
        ShadowDialog.reset();
        click(form, R.id.bt_sumbit);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交成功"));
        // After the success dialog, advancing the clock 2 s lets the form close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(form.isFinishing());
    }

    /**
     * Looks the list up by id on each poll and waits for an exact row count; a list or adapter
     * that is still missing just keeps the wait going.
     */
    private static ListView list(Activity screen, int id, int count) throws Exception {
        TestSupport.waitFor(() -> {
            ListView list = screen.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return screen.findViewById(id);
    }
}
