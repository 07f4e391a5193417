/*
 * Walks the course screens of the info tab with Robolectric and a test server started and stopped
 * around every test: the course page with its classes and comments, free sign-up, the confirm,
 * pay, fail and retry path of a paid course, the order detail with cancelling into a refund, and
 * the audio player. Payment goes through PayTask, whose answer a test may set with
 * setAnswerForTests; tearDown clears that answer and MessageUtils so neither carries into the next
 * test. Each next screen is either started fresh through Screens.start or built from the exact
 * intent the previous screen started, which is how extras such as price and isAgainPay are checked
 * to reach the next step.
 */
package com.telnoro.children.oldinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.MusicPlayer.MusicPlayerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CommentMore.CouresCommentMoreActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CouresActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.CourseConfirmOrder.CourseConOrderActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayFail.CoursePayFail;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.PayOrder.PayOrderActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.CouresSignUp;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.Coures.SignUp.OrderDeatails.CouresOrderDetailsActivity;
import com.telnoro.children.ui.MainActivity;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;
import com.telnoro.children.ui.MyFragment.MyRefunds.MyRefundsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static com.telnoro.children.oldinfo.Screens.awaitToast;
import static com.telnoro.children.oldinfo.Screens.click;
import static com.telnoro.children.oldinfo.Screens.row;
import static com.telnoro.children.oldinfo.Screens.rows;
import static com.telnoro.children.oldinfo.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courses of the info tab: the course page, its comments, free sign-up, buying, paying, the order and the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CourseJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        PayTask.setAnswerForTests(null);
        MessageUtils.clear();
        TestSupport.stopServer();
    }

    /**
     * Reads a TextView's text as a String; a view with that id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void freeCourseShowsClassesAndCommentsAndSignsUpOnceSignedIn() throws Exception {
        // Phone qualifiers replace the class-level h1600dp, and the cover check below depends on
        // that window size.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        CouresActivity out = start(CouresActivity.class, "id", "10001");
        AbsListView classes = rows(out, R.id.coures_titl5_listview, 2);
        assertTrue(row(classes, 1).contains("第二讲 陪伴"));
        assertTrue(row(rows(out, R.id.comment_list, 2), 0).contains("很实用"));
        assertEquals("家庭教育公开课", text(out, R.id.coures_title));
        // On a phone the cover is as wide as the window and keeps its ratio; the page scrolls to 报名.
        TestSupport.settle();
        View cover = out.findViewById(R.id.coures_enrolment_img);
        int window = out.getWindow().getDecorView().getWidth();
        assertEquals(window, cover.getWidth());
        // The height is the window width divided by 2.05 and truncated by the int cast; for
        // example a 720 px window gives 351, from 351.2.
        assertEquals((int) (window / 2.05), cover.getHeight());
        // Signed out, a tap on sign-up sends the reader to the sign-in screen instead.
        TestSupport.tap(out.findViewById(R.id.lin_sign_up));
        Intent land = shadowOf(out).getNextStartedActivity();
        assertEquals(LandActivity.class.getName(), land.getComponent().getClassName());
        click(out, R.id.lin_comment_more);
        Intent more = shadowOf(out).getNextStartedActivity();
        assertEquals("10001", more.getStringExtra("id"));
        // The more-comments screen is built from the started intent, so it loads the comments of
        // the id checked just above.
        AbsListView comments = rows(Robolectric.buildActivity(CouresCommentMoreActivity.class, more).setup().get(), R.id.list_more, 2);
        assertTrue(row(comments, 1).contains("讲得透彻"));

        Screens.logIn("13800000001");
        CouresActivity in = start(CouresActivity.class, "id", "10001");
        // Waiting for the class rows first means the course has loaded before sign-up is tapped.
        rows(in, R.id.coures_titl5_listview, 2);
        click(in, R.id.lin_sign_up);
        // For a free course, sign-up finishes the page and opens the success screen with isFree
        // true.
        TestSupport.waitFor(() -> in.isFinishing());
        Intent done = shadowOf(in).getNextStartedActivity();
        assertEquals(CouresSignUp.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getBooleanExtra("isFree", false));

        CouresActivity again = start(CouresActivity.class, "id", "10001");
        rows(again, R.id.coures_titl5_listview, 2);
        click(again, R.id.lin_sign_up);
        // The loading dialog shows at once on the tap; after this reader's sign-up above, it
        // closes without starting any screen and the page stays open.
        assertTrue(again.loadingDialog.isShowing());
        TestSupport.waitFor(() -> !again.loadingDialog.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void buyingACourseGoesFromConfirmToPayToFailureAndAgainToSuccess() throws Exception {
        Screens.logIn("13800000002");
        CouresActivity course = start(CouresActivity.class, "id", "10002");
        rows(course, R.id.coures_titl5_listview, 2);
        click(course, R.id.lin_sign_up);
        Intent confirm = shadowOf(course).getNextStartedActivity();
        assertEquals(CourseConOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // Course 10002 is paid, so sign-up opens the confirm screen with the price passed as a
        // string.
        assertEquals("99.00", confirm.getStringExtra("price"));

        CourseConOrderActivity order = Robolectric.buildActivity(CourseConOrderActivity.class, confirm).setup().get();
        click(order, R.id.bt_sumbit);
        // peek does not consume the started intent, so the wait can poll it; get then takes it for
        // the checks.
        TestSupport.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());

        PayOrderActivity first = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        // No PayTask answer has been set at this point, and this first payment leads to the
        // failure screen.
        click(first, R.id.pay_order);
        TestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent fail = shadowOf(first).getNextStartedActivity();
        assertEquals(CoursePayFail.class.getName(), fail.getComponent().getClassName());
        assertEquals("支付失败！", Screens.toast());

        CoursePayFail failed = Robolectric.buildActivity(CoursePayFail.class, fail).setup().get();
        click(failed, R.id.bt_pay);
        Intent retry = shadowOf(failed).getNextStartedActivity();
        // The retry intent marks the payment as repeated through isAgainPay.
        assertTrue(retry.getBooleanExtra("isAgainPay", false));
        // With this answer set for PayTask, the second payment below leads to the sign-up screen
        // instead of the failure screen.
        PayTask.setAnswerForTests(Collections.singletonMap("resultStatus", "9000"));
        PayOrderActivity second = Robolectric.buildActivity(PayOrderActivity.class, retry).setup().get();
        click(second, R.id.pay_order);
        TestSupport.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent success = shadowOf(second).getNextStartedActivity();
        assertEquals(CouresSignUp.class.getName(), success.getComponent().getClassName());

        CouresSignUp signUp = Robolectric.buildActivity(CouresSignUp.class, success).setup().get();
        assertEquals("支付成功 ！", text(signUp, R.id.success_txt));
        click(signUp, R.id.back_home);
        Intent home = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must carry id 0; -1 is only the default that would show the extra
        // missing.
        assertEquals(0, home.getIntExtra("id", -1));
        click(signUp, R.id.order_details);
        CouresOrderDetailsActivity detail = Robolectric.buildActivity(CouresOrderDetailsActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup().get();
        // The order detail loads its state from the server, so the test waits for the text rather
        // than reading it at once.
        TestSupport.waitFor(() -> "未开始".equals(text(detail, R.id.text_state)));
        assertEquals("共2课时", text(detail, R.id.coures_num));
    }

    @Test
    public void paidOrderDetailCancelsIntoARefundAndAnUnknownOrderShowsNothing() throws Exception {
        Screens.logIn("13800000001");
        // An order number the server does not know gives a toast and leaves the no-content text
        // visible.
        CouresOrderDetailsActivity unknown = start(CouresOrderDetailsActivity.class, "orderSn", "OI000");
        assertEquals("订单不存在", awaitToast());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.no_content_txt).getVisibility());

        CouresOrderDetailsActivity screen = start(CouresOrderDetailsActivity.class, "orderSn", "OI202612120001");
        TestSupport.waitFor(() -> "已付款".equals(text(screen, R.id.text_state)));
        assertEquals("青春期沟通课", text(screen, R.id.class_title));
        click(screen, R.id.order_cancle);
        // Cancelling a paid order finishes the detail screen and opens the refunds screen with
        // state "6".
        TestSupport.waitFor(() -> screen.isFinishing());
        Intent refund = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyRefundsActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("6", refund.getStringExtra("state"));
        // Reopening the same order shows the state the server now holds.
        CouresOrderDetailsActivity after = start(CouresOrderDetailsActivity.class, "orderSn", "OI202612120001");
        TestSupport.waitFor(() -> "退款中".equals(text(after, R.id.text_state)));
    }

    @Test
    public void boughtClassesPlayInThePlayerWhichStepsThroughTheCourseAndStopsAtItsEnd() throws Exception {
        Screens.logIn("13800000002");
        CouresActivity paid = start(CouresActivity.class, "id", "10002");
        AbsListView locked = rows(paid, R.id.coures_titl5_listview, 2);
        // A click on a class row built from the adapter is refused for this reader with the
        // buy-first toast.
        locked.getAdapter().getView(0, null, locked).performClick();
        assertEquals("请先购买课程", awaitToast());

        Screens.logIn("13800000001");
        CouresActivity bought = start(CouresActivity.class, "id", "10002");
        AbsListView classes = rows(bought, R.id.coures_titl5_listview, 2);
        // As the other reader, a click on the second class row of the same course opens the player
        // instead.
        classes.getAdapter().getView(1, null, classes).performClick();
        TestSupport.waitFor(() -> shadowOf(bought).peekNextStartedActivity() != null);
        Intent play = shadowOf(bought).getNextStartedActivity();
        // The player receives the id of the tapped class and shows that class's title.
        assertEquals("10104", play.getStringExtra("id"));
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, play).setup().get();
        assertEquals("第二课 专注", text(player, R.id.text_title));
        // Stepping right from the last class is refused with a toast; stepping left moves back to
        // the first class.
        click(player, R.id.music_right);
        assertEquals("当前已是最后一首！", awaitToast());
        click(player, R.id.music_left);
        assertEquals("第一课 计划", text(player, R.id.text_title));
    }

    @Test
    public void listenBookPlayerCountsThePlayStepsToNeighboursAndCollects() throws Exception {
        Screens.logIn("13800000001");
        // Extras are given as key-value pairs, including the boolean isRecordSize.
        MusicPlayerActivity player = start(MusicPlayerActivity.class, "id", "10001", "title", "小熊过河", "isRecordSize", true,
                "img", "", "linkAddress", "audio/10001.mp3", "summary", "勇气的故事");
        click(player, R.id.music_right);
        // Already at the last item, so right is refused; left then loads the neighbour, whose
        // title the wait checks.
        assertEquals("已经是最后一个了", awaitToast());
        click(player, R.id.music_left);
        TestSupport.waitFor(() -> "月亮船".equals(text(player, R.id.text_title)));
        // After the step, linkAddress holds the neighbour's address, and TestSupport.served
        // reports what the server returns for it.
        assertEquals("audio/x-wav", TestSupport.served((String) Screens.value(player, "linkAddress")));
        TestSupport.waitFor(() -> "1".equals(Screens.value(player, "collectionState")));
        click(player, R.id.coll_img);
        assertEquals("收藏成功", awaitToast());
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which the bitmap decoding and the
     * screenshot below read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playerControlsReadAsPreviousPlayNextAndCollectAndPlayingShowsStop() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MusicPlayerActivity player = start(MusicPlayerActivity.class, "id", "10001", "title", "小熊过河", "isRecordSize", true,
                "img", "", "linkAddress", "audio/10001.mp3", "summary", "勇气的故事");
        View play = player.findViewById(R.id.music_start);
        // The texts under the play control's parent must be only the previous and next labels; the
        // play control itself adds none.
        assertEquals("上一首 | 下一首", TestSupport.texts((View) play.getParent()));
        assertTrue(TestSupport.icon(play) && TestSupport.icon(player.findViewById(R.id.coll_img)));
        // The pager's two dots (picture, words) stand side by side.
        ViewGroup dots = player.findViewById(R.id.lin_banner_bat);
        assertTrue(dots.getChildAt(1).getLeft() >= dots.getChildAt(0).getRight());
        // Collect and share are icons side by side, not bands across the window.
        View collect = player.findViewById(R.id.coll_img);
        View share = player.findViewById(R.id.share_img);
        float dp = player.getResources().getDisplayMetrics().density;
        // At a density of 2.0 the collect icon may be at most 128 px wide; share must have the
        // same top and begin at or right of collect's right edge.
        assertTrue(collect.getWidth() <= 64 * dp && TestSupport.top(share) == TestSupport.top(collect) && share.getLeft() >= collect.getRight());
        // The play pictures point right: more of the triangle lies in the left half.
        for (int id : new int[]{R.drawable.music_start, R.mipmap.play_icon, R.mipmap.video_play}) {
            Bitmap b = BitmapFactory.decodeResource(player.getResources(), id);
            int left = 0;
            for (int x = 0; x < b.getWidth(); x++) {
                for (int y = 0; y < b.getHeight(); y++) {
                    // Every non-transparent pixel adds 1 in the left half and subtracts 1
                    // otherwise; with a width of 5, w/2 is 2, so columns 0 and 1 count left and
                    // the centre column counts right.
                    left += Color.alpha(b.getPixel(x, y)) > 0 ? (x < b.getWidth() / 2 ? 1 : -1) : 0;
                }
            }
            // A positive sum means more of the opaque shape lies in the left half, as a
            // right-pointing triangle does.
            assertTrue(left > 0);
        }
        // The summary page's white words stand on a dark page.
        ViewPager pager = player.findViewById(R.id.newinfo_viewPager);
        // The summary is page 1; slide completes the move and jumpDrawablesToCurrentState skips
        // drawable animations before the screenshot.
        pager.setCurrentItem(1);
        TestSupport.slide(pager);
        player.getWindow().getDecorView().jumpDrawablesToCurrentState();
        Bitmap shot = BitmapFactory.decodeFile(TestSupport.shot(player, "player-summary").getPath());
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The sample is taken two pixels inside the pager's top-left corner, in window coordinates
        // to match the screenshot.
        int page = shot.getPixel(at[0] + 2, at[1] + 2);
        // The three channels must sum below 288, an average under 96 each; for example 40, 40 and
        // 40 sum to 120 and pass.
        assertTrue(Color.red(page) + Color.green(page) + Color.blue(page) < 3 * 96);
        click(player, play);
        // Playing swaps the control's background to the stop drawable, which the shadow reports by
        // resource id.
        assertEquals(R.drawable.music_stop, shadowOf(play.getBackground()).getCreatedFromResId());
    }
}
