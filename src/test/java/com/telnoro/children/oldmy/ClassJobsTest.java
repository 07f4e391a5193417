/*
 * Exercises the course-order screens of both kinds, the refund page and its history, and the
 * class-rating screen, between TestSupport.startServer and stopServer with a fresh sign-in each
 * time. Tests press each row's action button on a freshly built row view, catch the intent it
 * starts, and build the next screen from that intent. Toasts and dialogs are reset before an
 * action so that only the answer to that action is read. The refund test also runs the page's
 * countdown past its destruction and collects any uncaught exception from the main thread.
 */
package com.telnoro.children.oldmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.reponse.MyClassEntity;
import com.telnoro.children.reponse.MyMdhClassEntity;
import com.telnoro.children.ui.MyFragment.MyClass.MyClassActivity;
import com.telnoro.children.ui.MyFragment.MyClassComment.MyClassCommActivity;
import com.telnoro.children.ui.MyFragment.MyMdhClass.MyMdhClassActivity;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsOld.MyRefundsOldActivity;
import com.telnoro.children.widget.dialog.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.telnoro.children.oldmy.Screens.awaitToast;
import static com.telnoro.children.oldmy.Screens.click;
import static com.telnoro.children.oldmy.Screens.start;
import static com.telnoro.children.oldmy.Screens.text;
import static com.telnoro.children.oldmy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My course orders (both kinds), their refunds with the countdown and the history page, and rating a finished class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClassJobsTest {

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
    public void myClassesAskARefundCancelAnUnpaidOrderAndFilterByTab() throws Exception {
        MyClassActivity screen = start(MyClassActivity.class);
        ListView list = rows(screen, 5);
        assertEquals("OM202612050005", ((MyClassEntity.Data) list.getAdapter().getItem(0)).getOrderSn());
        // Row 1's refund action both shows the submitted toast and starts the refund page with
        // orderSn and state "8".
        action(list, 1);
        assertEquals("退款申请已提交", awaitToast());
        Intent refund = shadowOf(screen).getNextStartedActivity();
        assertEquals("OM202612010001 8", refund.getStringExtra("orderSn") + " " + refund.getStringExtra("state"));
        // The earlier intent has already been consumed, so assertNull proves that this second
        // refund on the same order starts nothing.
        action(list, 1);
        assertEquals("该订单不能申请退款", awaitToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Row 0's action cancels the unpaid order, and the list drops from five rows to four.
        action(list, 0);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        // tab4 reloads the list with three orders, the first labelled as refunding.
        screen.findViewById(R.id.tab4).performClick();
        ListView refunds = rows(screen, 3);
        assertEquals("退款中", rowText(refunds.getAdapter().getView(0, null, refunds), R.id.item_my_class_state));
    }

    @Test
    public void refundPageCountsDownThenShowsItsHistory() throws Exception {
        MyClassActivity screen = start(MyClassActivity.class);
        action(rows(screen, 5), 1);
        // Peeking waits for the intent without consuming it, so getNextStartedActivity can still
        // take it below.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The controller is kept so the screen can be paused, stopped and destroyed later.
        ActivityController<MyRefundsActivity> controller = Robolectric.buildActivity(MyRefundsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        MyRefundsActivity refund = controller.get();
        TestSupport.waitFor(() -> text(refund, R.id.txt1).equals("退款处理中"));
        // The countdown reads 2 days 23 hours 59 minutes, just under three days.
        TestSupport.waitFor(() -> text(refund, R.id.txt2).equals("还剩2天23小时59分"));
        // Neither action button shows while the refund is being processed.
        assertFalse(refund.findViewById(R.id.bt1).isShown() || refund.findViewById(R.id.bt2).isShown());
        assertTrue(TestSupport.byText(refund.findViewById(R.id.lin_old), "退款记录").isShown());
        click(refund, R.id.lin_old);
        MyRefundsOldActivity history = Robolectric.buildActivity(MyRefundsOldActivity.class,
                shadowOf(refund).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.texts(history.getWindow().getDecorView()).contains("发起了退款申请，退款金额：300.00元"));
        // Back ends the screen: a countdown tick after it would crash the app (an uncaught exception on the main thread).
        click(refund, R.id.lin_back);
        // The lifecycle is driven to destroy, so any tick still scheduled would run against a
        // destroyed screen.
        controller.pause().stop().destroy();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions are collected instead of ending the thread, and the previous handler is
        // restored in finally for later tests.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Sleeps 1.5 s of wall time and then idles the main looper, so a pending tick gets the
            // chance to run before the crash list is checked.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);

        // Starting directly with fromActivity "1" reaches one state at a time; state 5 is rejected
        // with a toast that is there at once, and the empty view shows.
        MyRefundsActivity wrong = start(MyRefundsActivity.class, "fromActivity", "1", "orderSn", "OM202610030003", "state", "5");
        assertEquals("订单状态错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.findViewById(R.id.lin_no_content).isShown());

        // State 9 shows the closed title and a formatted time in txt2.
        MyRefundsActivity closed = start(MyRefundsActivity.class, "fromActivity", "1", "orderSn", "OM202610030003", "state", "9");
        TestSupport.waitFor(() -> text(closed, R.id.txt1).equals("退款已关闭"));
        assertEquals("2020年10月08日 10:00", text(closed, R.id.txt2));

        // State 6 shows the refunded amount, and its history holds both the agreement and the
        // success entry.
        MyRefundsActivity done = start(MyRefundsActivity.class, "fromActivity", "1", "orderSn", "OM202609040004", "state", "6");
        TestSupport.waitFor(() -> text(done, R.id.refund_money).equals("¥ 300.00"));
        click(done, R.id.lin_old);
        Activity doneHistory = Robolectric.buildActivity(MyRefundsOldActivity.class,
                shadowOf(done).getNextStartedActivity()).setup().get();
        String shown = TestSupport.texts(doneHistory.getWindow().getDecorView());
        assertTrue(shown, shown.contains("同意退款") && shown.contains("退款成功"));
    }

    @Test
    public void mdhClassesAskARefundAndTakeATextComment() throws Exception {
        MyMdhClassActivity screen = start(MyMdhClassActivity.class);
        ListView list = rows(screen, 3);
        assertEquals("7", ((MyMdhClassEntity.Data.List1) list.getAdapter().getItem(2)).getStatus());
        action(list, 0);
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent refund = shadowOf(screen).getNextStartedActivity();
        // The mdh screen passes fromActivity "2", not "1", together with state "6".
        assertEquals("2 6", refund.getStringExtra("fromActivity") + " " + refund.getStringExtra("state"));

        action(list, 1);
        Intent comment = shadowOf(screen).getNextStartedActivity();
        assertTrue(comment.getBooleanExtra("isMdh", false));
        MyClassCommActivity rate = Robolectric.buildActivity(MyClassCommActivity.class, comment).setup().get();
        // An empty comment is refused with a toast that is read at once, without waiting.
        click(rate, R.id.bt_comment);
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        type(rate, R.id.ed_comment, "老师讲得很清楚");
        assertEquals("评价成功", submit(rate));
        // Advancing the looper clock 2 s lets the delayed close run; the screen finishes only
        // after a successful rating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void aFinishedClassIsRatedOnce() throws Exception {
        MyClassActivity screen = start(MyClassActivity.class);
        action(rows(screen, 5), 2);
        Intent comment = shadowOf(screen).getNextStartedActivity();
        // Row 2's action opens the rating for belongId 9002.
        assertEquals("9002", comment.getStringExtra("belongId"));
        MyClassCommActivity rate = Robolectric.buildActivity(MyClassCommActivity.class, comment).setup().get();
        assertEquals("评价成功", submit(rate));

        // The same intent a second time gets the "already rated" answer, and after the same 2 s
        // wait the screen is still open.
        MyClassCommActivity again = Robolectric.buildActivity(MyClassCommActivity.class, comment).setup().get();
        assertEquals("已经评价过了", submit(again));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(again.isFinishing());
    }

    private static ListView rows(Activity screen, int count) throws Exception {
        TestSupport.waitFor(() -> {
            // The list is looked up again on each poll, so a missing list or adapter just keeps
            // the wait going.
            ListView list = screen.findViewById(R.id.grid_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return screen.findViewById(R.id.grid_list);
    }

    /** Clicks the action button of row i (cancel, refund, rate or refund detail). */
    private static void action(ListView list, int i) {
        // Clearing toasts first means awaitToast and getTextOfLatestToast see only the toast this
        // click causes.
        ShadowToast.reset();
        // The row is inflated with a null convertView; clicking its button fires whatever listener
        // the adapter attached to it.
        list.getAdapter().getView(i, null, list).findViewById(R.id.item_my_class_action).performClick();
    }

    private static String rowText(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends the rating and reads the message dialog that answers it. */
    private static String submit(MyClassCommActivity rate) throws Exception {
        // Resetting first keeps a dialog from an earlier submit from satisfying the wait.
        ShadowDialog.reset();
        click(rate, R.id.bt_comment);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Callers compare the whole returned text with a single message, so the dialog must hold
        // nothing else.
        return TestSupport.texts(dialog.getWindow().getDecorView());
    }
}
