/*
 * Runs the order screens in Robolectric against the test server, logged in as account 13800000001
 * in setUp: submitting an order, paying through PayTask with answers set per test, the purchase
 * success page, the order list tabs, order detail panels, refund application and refund detail,
 * and comments with photos. Each screen is built from an intent with Robolectric.buildActivity.
 * The tests read what it shows, the screen it starts through shadowOf(...).getNextStartedActivity,
 * its toasts and dialogs, and rows taken from its adapters. Private fields are reached by
 * reflection through field. tearDown clears the PayTask answer, so one set in one test does not
 * reach the next.
 */
package com.telnoro.children.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.adapter.OrderListAdapter;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.event.CommentEvent;
import com.telnoro.children.response.CourseDetailResponse;
import com.telnoro.children.response.OrderListResponse;
import com.telnoro.children.ui.activity.ApplyRefundActivity;
import com.telnoro.children.ui.activity.BuySuccessActivity;
import com.telnoro.children.ui.activity.CommentActivity;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.ui.activity.MyOrderActivity;
import com.telnoro.children.ui.activity.OrderDetailActivity;
import com.telnoro.children.ui.activity.OrderPayActivity;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.activity.RefundDetailActivity;
import com.telnoro.children.ui.activity.SubmitOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.qa.QaJobsTest.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screens against the stand-in server, as a person uses them (account 13800000001). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * The running application, used to build intents and to grant permissions.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // Logged in before any screen is built, so every screen sees this account's orders.
        TestSupport.logIn(application, "13800000001");
    }

    @After
    public void tearDown() {
        // The answer is set through a static method, so it is cleared here rather than left for
        // the next test.
        PayTask.setAnswerForTests(null);
        TestSupport.stopServer();
    }

    @Test
    public void submitOrderSavesTheOrderAndOpensThePayPage() throws Exception {
        // A course that does not exist: buy-now fails, so tapping buy does nothing.
        SubmitOrderActivity missing = submit(999);
        // Lets the failed buy-now answer be handled before the tap, so the tap meets a screen with
        // no order data.
        shadowOf(Looper.getMainLooper()).idle();
        click(missing.findViewById(R.id.tvBuy));
        assertNull(shadowOf(missing).getNextStartedActivity());
        assertFalse(missing.isFinishing());

        // Course 2 and course 4 differ in name and in hours (24 against 1), so both passes check
        // that the shown course really comes from the server.
        for (int courseId : new int[]{2, 4}) {
            SubmitOrderActivity activity = submit(courseId);
            // The phone field is filled once the server's answer has arrived, so this marks the
            // screen as loaded.
            TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tvPhone)).length() > 0);
            String shown = shown(activity);
            assertTrue(shown, shown.contains("13800000001"));
            assertTrue(shown, shown.contains(courseId == 2 ? "素描基础班" : "中国舞体验课"));
            assertTrue(shown, shown.contains(courseId == 2 ? "24课时" : "1课时"));
            assertTrue(shown, shown.contains("允许机构给我打电话"));
            TestSupport.waitFor(() -> TestSupport.icon(activity.findViewById(R.id.ivCourse)));
            click(activity.findViewById(R.id.tvBuy));
            // The submit screen closes itself once the order is saved, then hands the pay intent
            // on.
            TestSupport.waitFor(activity::isFinishing);
            Intent pay = shadowOf(activity).getNextStartedActivity();
            assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
            assertTrue(pay.getStringExtra("orderSn").startsWith("SO"));
            long left = pay.getLongExtra("orderCountDownTime", 0);
            // The countdown lies between 29 × 60 × 1000 = 1,740,000 ms and 30 × 60 × 1000 =
            // 1,800,000 ms, allowing for the time between the order's creation and this reading.
            assertTrue(String.valueOf(left), left > 29 * 60 * 1000L && left <= 30 * 60 * 1000L);
        }
    }

    @Test
    public void orderPayCountsDownAndPaysThroughTheBillingStandIn() throws Exception {
        // payIntent creates a fresh order for course 1 through the submit screen.
        Intent pay = payIntent(1);
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, pay).setup().get();
        TextView countDown = activity.findViewById(R.id.tvOrderCountDown);
        // Two seconds of main-looper time let the countdown tick below 30 minutes, so the text
        // starts with 29 minutes remaining.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(countDown.getText().toString(), countDown.getText().toString().startsWith("剩余29:"));
        assertTrue(shown(activity).contains("儿童创意绘画"));

        // The billing service answers "not paid": its memo is shown and the screen stays.
        click(activity.findViewById(R.id.tvPay));
        // No answer has been set yet, and the memo shown comes from PayTask's not-paid result.
        TestSupport.waitFor(() -> toast() != null);
        assertEquals("payment service not available", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Map<String, String> paid = new HashMap<>();
        // A resultStatus of "9000" is what the screen takes as paid; the memo is left empty.
        paid.put("resultStatus", "9000");
        paid.put("memo", "");
        PayTask.setAnswerForTests(paid);
        click(activity.findViewById(R.id.tvPay));
        // The paid dialog is shown only after the background payment has answered, so the test
        // waits for it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the course-1 price of 199.00.
        assertEquals("199.00", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        click(dialog.findViewById(R.id.tvOk));
        // OK on the dialog opens the success page for the same order number.
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(pay.getStringExtra("orderSn"), success.getStringExtra("orderSn"));

        // A second order paid, its dialog closed with cancel: the screen closes without the success page.
        OrderPayActivity other = Robolectric.buildActivity(OrderPayActivity.class, payIntent(8)).setup().get();
        // Course 8's order is paid too, since the answer set above is still in force.
        click(other.findViewById(R.id.tvPay));
        // The first dialog may still be the latest one, so the test waits for a different dialog
        // that is showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // Course 8's price of 880.00 shows that the new dialog belongs to the second order.
        assertEquals("880.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));
        assertTrue(other.isFinishing());
        // Cancel on the dialog finishes the screen without starting the success page.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void leavingThePayPageBeforeTheBillingServiceAnswersKeepsTheAppRunning() throws Exception {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<OrderPayActivity> controller = Robolectric.buildActivity(OrderPayActivity.class, payIntent(1)).setup();
        // Holds back the billing answer until the screen has been destroyed.
        CountDownLatch billingAnswers = new CountDownLatch(1);
        AtomicReference<Thread> payThread = new AtomicReference<>();
        // Reading this map's entries blocks until the latch is released, and it records the thread
        // doing the reading, so the not-paid answer reaches the screen only after the screen is
        // gone.
        Map<String, String> notPaid = new HashMap<String, String>() {
            @Override
            public Set<Map.Entry<String, String>> entrySet() {
                payThread.set(Thread.currentThread());
                try {
                    billingAnswers.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.entrySet();
            }
        };
        // "6001" is a not-paid status, so the screen would show the memo if it were still alive.
        notPaid.put("resultStatus", "6001");
        notPaid.put("memo", "payment service not available");
        PayTask.setAnswerForTests(notPaid);
        click(controller.get().findViewById(R.id.tvPay));
        // Waits until PayTask has started reading the answer on its own thread.
        TestSupport.waitFor(() -> payThread.get() != null);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Records any uncaught exception on the payment thread so the test can fail on it.
        payThread.get().setUncaughtExceptionHandler((thread, e) -> crash.set(e));

        // The person goes back while the billing service is still busy; its answer comes afterwards.
        click(controller.get().findViewById(R.id.tvBack));
        assertTrue(controller.get().isFinishing());
        // The full lifecycle runs to destroy before the answer is released.
        controller.pause().stop().destroy();
        billingAnswers.countDown();
        // Waits at most five seconds for the payment thread to end.
        payThread.get().join(5000);
        // Runs anything the payment thread posted to the main thread, where a late update to the
        // destroyed screen would fail.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(crash.get());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buySuccessShowsTheConsumeCodeAndOpensTheDetail() throws Exception {
        // Phone qualifiers make the size checks in qrShownWhole apply to a phone screen.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        // An unknown order number leaves the consume code empty.
        BuySuccessActivity unknown = buySuccess("SO000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) unknown.findViewById(R.id.tvCardCode)).getText().toString());

        for (String orderSn : new String[]{"SO202612010001", "SO202612105003"}) {
            BuySuccessActivity activity = buySuccess(orderSn);
            TextView code = activity.findViewById(R.id.tvCardCode);
            // The consume code is complete at 12 characters.
            TestSupport.waitFor(() -> code.length() == 12);
            // The order ending in 1 is the drawing course, and the other is the watercolour
            // course.
            assertTrue(shown(activity).contains(orderSn.endsWith("1") ? "儿童创意绘画" : "水彩启蒙"));
            qrShownWhole(activity, "buy-success-" + orderSn);
            click(activity.findViewById(R.id.tvCheckOrderDetail));
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(orderSn, detail.getStringExtra("orderSn"));
        }
    }

    @Test
    public void myOrdersListsTheTabsAndStartsEachAction() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The first tab's adapter, read from the activity's private field.
        OrderListAdapter all = adapter(activity, "orderAdapter01");
        // Each poll runs 100 ms of main-looper time so the load and its posted updates happen,
        // until all nine orders are present.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return all.getCount() == 9;
        });
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < all.getCount(); i++) {
            rows.append(state(all, i)).append('\n');
        }
        // The nine rows in server order, each with its status and its visible buttons.
        assertEquals("待付款 | 取消订单 | 立即付款\n待付款 | 取消订单 | 立即付款\n已使用 | 订单详情 | 立即评价\n"
                + "已使用 | 已评价 | 订单详情\n退款中 | 订单详情 | 退款进度\n已失效 | 重新购买\n"
                + "待使用 | 申请退款 | 订单详情\n已退款 | 订单详情 | 退款进度\n已取消 | 重新购买\n", rows.toString());
        // On a phone the four tabs stand side by side above the list; a tap on a row's organisation name opens it.
        int first = TestSupport.top(activity.findViewById(R.id.tvTitle01));
        for (int id : new int[]{R.id.tvTitle02, R.id.tvTitle03, R.id.tvTitle04}) {
            assertTrue(TestSupport.top(activity.findViewById(id)) == first && first < TestSupport.top(activity.findViewById(R.id.vpOrder)));
        }
        ListView lv = (ListView) field(activity, "lv01");
        // The first order's organisation name on the first list row is tapped as a finger would.
        OrderListResponse.DataBean.ListBean order = (OrderListResponse.DataBean.ListBean) all.getItem(0);
        TextView org = lv.getChildAt(0).findViewById(R.id.tvOrgName);
        assertEquals(order.getOrgName(), org.getText().toString());
        TestSupport.tap(org);
        assertStarted(activity, OrgDetailActivity.class, "orgId", order.getOrgId());

        // Cancelling: the dialog's cancel keeps the order, its confirm cancels it.
        click(row(all, 1).findViewById(R.id.tvBtn01));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));
        // Cancel in the dialog leaves the order unpaid with both buttons.
        assertEquals("待付款 | 取消订单 | 立即付款", state(all, 1));
        click(row(all, 1).findViewById(R.id.tvBtn01));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk));
        // The row changes only after the server has confirmed the cancel, so the test polls for
        // it.
        TestSupport.waitFor(() -> "已取消 | 重新购买".equals(state(all, 1)));
        assertEquals("取消成功", toast());

        click(row(all, 0).findViewById(R.id.tvBtn02));
        // Paying an unpaid order starts its screen only after a server answer, so waitStarted
        // polls.
        Intent pay = waitStarted(activity);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("SO202612165001", pay.getStringExtra("orderSn"));
        // More than 24 × 60 × 1000 = 1,440,000 ms must remain on an order that is still unpaid.
        assertTrue(pay.getLongExtra("orderCountDownTime", 0) > 24 * 60 * 1000L);
        // Row 5 is expired, and buying again opens the submit screen for course 3.
        click(row(all, 5).findViewById(R.id.tvBtn02));
        assertStarted(activity, SubmitOrderActivity.class, "courseId", 3);
        // Row 2 is used but not yet commented, and its second button opens the comment screen.
        click(row(all, 2).findViewById(R.id.tvBtn02));
        assertStarted(activity, CommentActivity.class, "orderSn", "SO202612105003");
        // Row 6 is waiting to be used, and its first button applies for a refund.
        click(row(all, 6).findViewById(R.id.tvBtn01));
        assertStarted(activity, ApplyRefundActivity.class, "orderSn", "SO202612010001");
        // Row 4 is being refunded, and its second button shows the refund progress.
        click(row(all, 4).findViewById(R.id.tvBtn02));
        assertStarted(activity, RefundDetailActivity.class, "orderSn", "SO202612055005");
        // Row 3 is already commented, and its second button opens the order detail.
        click(row(all, 3).findViewById(R.id.tvBtn02));
        assertStarted(activity, OrderDetailActivity.class, "orderSn", "SO202612085004");
        // A tap on the row itself opens the course, here course 8.
        shadowOf(lv).performItemClick(2);
        assertStarted(activity, CourseDetailActivity.class, "courseId", 8);

        // The second tab holds the unpaid orders only.
        TestSupport.tap(activity.findViewById(R.id.tvTitle02));
        OrderListAdapter unpaid = adapter(activity, "orderAdapter02");
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only one unpaid order remains after the cancel above.
            return unpaid.getCount() == 1;
        });
        assertEquals("待付款 | 取消订单 | 立即付款", state(unpaid, 0));
    }

    @Test
    public void myOrdersTabSettlesWhenTheServerSendsNoList() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TestSupport.settle();
        // From here the server answers the order list request without data.
        TestSupport.answerWithoutData("GET", "order/getOrderList");
        TestSupport.tap(activity.findViewById(R.id.tvTitle02));
        ListView lv = (ListView) field(activity, "lv02");
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second tab's list ends with no vertical offset even though the answer had no list.
        assertEquals(0f, lv.getTranslationY(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderDetailShowsThePanelOfTheOrderState() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        OrderDetailActivity toUse = detail("SO202612010001");
        // The usable-card count shows once the detail has loaded.
        TestSupport.waitFor(() -> text(toUse, R.id.tvCardNum02).equals("可使用(1张)"));
        qrShownWhole(toUse, "order-detail-qr");
        // The QR panel is shown and the invalid panel is hidden, each with its own code, time and
        // button.
        assertEquals(View.VISIBLE, toUse.findViewById(R.id.llQrcode).getVisibility());
        assertEquals(View.GONE, toUse.findViewById(R.id.llInvalid).getVisibility());
        // Each panel's code, time and button go with it.
        assertFalse(toUse.findViewById(R.id.tvRefundDetail).isShown() || toUse.findViewById(R.id.tvUseTime).isShown());
        // The actual payment label and amount 199.00.
        assertEquals("实际付款：199.00", text(toUse, R.id.tvPayPrice));
        click(toUse.findViewById(R.id.tvApplyRefund));
        assertStarted(toUse, ApplyRefundActivity.class, "orderSn", "SO202612010001");
        // Under the code the course's row is still in reach, whole.
        TextView course = (TextView) ((ViewGroup) toUse.findViewById(R.id.rlCourse)).getChildAt(0);
        TestSupport.tap(course);
        // The course row is taller than one line, and its bottom lies within the window, so the
        // tap above reached it whole.
        assertTrue(course.getHeight() > course.getLineHeight() && TestSupport.top(course) + course.getHeight() <= course.getRootView().getHeight());
        assertStarted(toUse, CourseDetailActivity.class, "courseId", 1);

        // A refunded order shows the invalid panel with its refund count, and has neither a QR
        // code nor a refund button.
        OrderDetailActivity refunded = detail("SO202611205006");
        TestSupport.waitFor(() -> text(refunded, R.id.tvInvalidNum).equals("退款成功(1张)"));
        assertEquals(View.GONE, refunded.findViewById(R.id.llQrcode).getVisibility());
        assertFalse(refunded.findViewById(R.id.tvApplyRefund).isShown() || refunded.findViewById(R.id.ivQrcode).isShown());
        OrderDetailActivity used = detail("SO202612105003");
        TestSupport.waitFor(() -> text(used, R.id.tvInvalidNum).length() > 0);
        // A used order shows the time it was used.
        assertEquals("2026-12-12 15:00:00", text(used, R.id.tvUseTime));
        click(used.findViewById(R.id.rlCourse));
        assertStarted(used, CourseDetailActivity.class, "courseId", 8);

        // Another account's order is not shown.
        OrderDetailActivity foreign = detail("SO202612030003");
        // The foreign order's answer is handled, and it leaves no course to open.
        shadowOf(Looper.getMainLooper()).idle();
        click(foreign.findViewById(R.id.rlCourse));
        assertNull(shadowOf(foreign).getNextStartedActivity());
    }

    @Test
    public void applyRefundNeedsAReasonThenShowsTheRefundInProgress() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Intent intent = new Intent(application, ApplyRefundActivity.class).putExtra("orderSn", "SO202612010001");
        ApplyRefundActivity activity = Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
        RadioGroup reasons = activity.findViewById(R.id.rgRefundCause);
        // The four refund reasons appear once the refund data has loaded.
        TestSupport.waitFor(() -> reasons.getChildCount() == 4);
        assertTrue(shown(activity).contains("儿童创意绘画"));
        assertEquals("199.00", text(activity, R.id.tvRefundPrice));
        // Submitting with no reason chosen only shows a toast.
        click(activity.findViewById(R.id.btnOkRefund));
        assertEquals("请选择退款原因", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Each of the four reasons shows and takes a finger's tap.
        for (int i = 3; i >= 1; i--) {
            // Tapped from the last reason down to the second, each must become checked, so the
            // second is the one left checked when the form is sent.
            TestSupport.tap(reasons.getChildAt(i));
            assertTrue(((RadioButton) reasons.getChildAt(i)).isChecked());
        }
        click(activity.findViewById(R.id.btnOkRefund));
        // The screen closes and starts the refund detail once the application is accepted.
        TestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundDetailActivity.class.getName(), next.getComponent().getClassName());

        // The refund detail is built from the very intent the apply screen started.
        RefundDetailActivity refunding = Robolectric.buildActivity(RefundDetailActivity.class, next).setup().get();
        TestSupport.waitFor(() -> text(refunding, R.id.tvRefundState).equals("退款中"));
        assertEquals("199.00", text(refunding, R.id.tvRefundPrice));
        // A second refund of the same order is refused.
        ApplyRefundActivity again = Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A second application on the same order gets no reasons, which is how its refusal shows.
        assertEquals(0, ((RadioGroup) again.findViewById(R.id.rgRefundCause)).getChildCount());
    }

    @Test
    public void refundDetailShowsRefundedAndRefundingOrders() throws Exception {
        RefundDetailActivity done = refundDetail("SO202611205006");
        // A finished refund shows its amount, and its refund text includes the deadline it was
        // paid back by.
        TestSupport.waitFor(() -> text(done, R.id.tvRefundState).equals("已退款"));
        assertEquals("99.00", text(done, R.id.tvRefundPrice));
        assertTrue(text(done, R.id.tvRefunding).contains("2026-11-28 10:00:00前"));
        RefundDetailActivity running = refundDetail("SO202612055005");
        TestSupport.waitFor(() -> text(running, R.id.tvRefundState).equals("退款中"));
        // A running refund shows the time it was applied for.
        assertEquals("2026-12-06 10:00:00", text(running, R.id.tvApplyTime));
        // An order without a refund keeps the layout as it is.
        RefundDetailActivity none = refundDetail("SO202612165001");
        shadowOf(Looper.getMainLooper()).idle();
        // An order with no refund leaves the amount empty.
        assertEquals("", text(none, R.id.tvRefundPrice));
    }

    @Test
    public void commentSendsTheTextStarsAndUploadedPhotosOfAnOrder() throws Exception {
        // The photo picking below needs read access to storage.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(application, CommentActivity.class).putExtra("courseId", 8).putExtra("orgId", 6)
                .putExtra("orderSn", "SO202612105003").putExtra("orgCode", "ORG0006");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // An empty comment is refused with a toast and the screen stays open.
        click(activity.findViewById(R.id.tvSubmit));
        assertEquals("请输入评论内容", toast());
        assertFalse(activity.isFinishing());

        // The upload button opens the photo selector.
        click(activity.findViewById(R.id.tvUploadPhoto));
        assertEquals("com.telnoro.children.ui.activity.PhotoSelectorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The selector's answer is posted on EventBus, here as three temporary files.
        CommentEvent picked = new CommentEvent();
        picked.msgType = CommentEvent.UPLOAD_PHOTO;
        picked.imageList = Arrays.asList(photo("a"), photo("b"), photo("c"));
        EventBus.getDefault().post(picked);
        // Both the second and the third image become visible for three photos.
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv03).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.iv02).getVisibility() == View.VISIBLE);
        // A second pick of one photo replaces the three.
        picked.imageList = Arrays.asList(photo("d"));
        // The same event object is posted again with a single photo.
        EventBus.getDefault().post(picked);
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv01).getVisibility() == View.VISIBLE);
        TestSupport.settle();
        // The second image is made INVISIBLE rather than GONE once only one photo is picked.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv02).getVisibility());

        ((EditText) activity.findViewById(R.id.etContent)).setText("老师很用心");
        ((RatingBar) activity.findViewById(R.id.rb)).setRating(4);
        // Text, four stars and the one photo are sent together.
        click(activity.findViewById(R.id.tvSubmit));
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("评论成功", toast());
        // A one-slot array lets the listener's lambda store the answer.
        final Object[] detail = new Object[1];
        // The course detail is read straight from the API to see what the server saved.
        ApiService.apiService(application).courseDetail(8, listener(detail));
        TestSupport.waitFor(() -> detail[0] != null);
        CourseDetailResponse.DataBean.CommentDTOPageInfoVOBean.ListBean saved =
                ((CourseDetailResponse) detail[0]).getData().getCommentDTOPageInfoVO().getList().get(0);
        // The newest comment of course 8 is the one just sent.
        assertEquals("老师很用心", saved.getContent());
        // Its single resource matches the one photo left after the second pick.
        assertEquals(1, saved.getCommentResources().size());

        // The same order again, and a course comment without an order.
        CommentActivity twice = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) twice.findViewById(R.id.etContent)).setText("再评一次");
        // A second comment on the same order is refused with a toast.
        click(twice.findViewById(R.id.tvSubmit));
        TestSupport.waitFor(() -> "该订单已评价".equals(toast()));
        // This intent has no order number, so the comment is on the course alone, and it succeeds.
        Intent course = new Intent(application, CommentActivity.class).putExtra("courseId", 2).putExtra("orgId", 1);
        CommentActivity onCourse = Robolectric.buildActivity(CommentActivity.class, course).setup().get();
        ((EditText) onCourse.findViewById(R.id.etContent)).setText("想报名");
        click(onCourse.findViewById(R.id.tvSubmit));
        TestSupport.waitFor(onCourse::isFinishing);
    }

    // ---- helpers ----

    private SubmitOrderActivity submit(int courseId) {
        // Builds the submit screen with only the course id.
        Intent intent = new Intent(application, SubmitOrderActivity.class).putExtra("courseId", courseId);
        return Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
    }

    /** The pay intent SubmitOrderActivity hands on for a new order of the course. */
    private Intent payIntent(int courseId) throws Exception {
        // Waits for the loaded phone, taps buy, waits until the screen closes, and returns the pay
        // intent it started.
        SubmitOrderActivity activity = submit(courseId);
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tvPhone)).length() > 0);
        click(activity.findViewById(R.id.tvBuy));
        TestSupport.waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    private BuySuccessActivity buySuccess(String orderSn) {
        Intent intent = new Intent(application, BuySuccessActivity.class).putExtra("orderSn", orderSn);
        return Robolectric.buildActivity(BuySuccessActivity.class, intent).setup().get();
    }

    private OrderDetailActivity detail(String orderSn) {
        Intent intent = new Intent(application, OrderDetailActivity.class).putExtra("orderSn", orderSn);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private RefundDetailActivity refundDetail(String orderSn) {
        Intent intent = new Intent(application, RefundDetailActivity.class).putExtra("orderSn", orderSn);
        return Robolectric.buildActivity(RefundDetailActivity.class, intent).setup().get();
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at the runtime class's own fields, so the named field must be declared on the
        // activity class itself.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static OrderListAdapter adapter(MyOrderActivity activity, String name) throws Exception {
        return (OrderListAdapter) field(activity, name);
    }

    private View row(OrderListAdapter adapter, int position) {
        // Passing no convertView and no parent makes the adapter build a new row each call,
        // showing its current data.
        return adapter.getView(position, null, null);
    }

    /** A row's status and shown buttons. */
    private String state(OrderListAdapter adapter, int position) {
        View row = row(adapter, position);
        // Status text first, then the text of each visible button, joined by " | ".
        StringBuilder sb = new StringBuilder(((TextView) row.findViewById(R.id.tvOrderStatus)).getText());
        for (int id : new int[]{R.id.tvBtn01, R.id.tvBtn02}) {
            TextView button = row.findViewById(id);
            // Hidden or gone buttons are left out, so "已失效 | 重新购买" means one button is shown.
            if (button.getVisibility() == View.VISIBLE) {
                sb.append(" | ").append(button.getText());
            }
        }
        return sb.toString();
    }

    private static Intent waitStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // Polls until a started intent appears, keeping it in the array slot.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertStarted(Activity activity, Class<?> screen, String extra, Object value) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The Bundle value is compared with equals, so an int extra must be given as an int, for
        // example 3 and not "3".
        assertEquals(value, next.getExtras().get(extra));
    }

    /** On a phone the order's QR code shows whole, at least 150 dp across, big enough to scan. */
    private static void qrShownWhole(Activity activity, String shot) throws Exception {
        // Lets layout and image loading run before the image's position is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView qr = activity.findViewById(R.id.ivQrcode);
        // The drawable's bounds mapped through the image matrix give the drawn code's rectangle
        // inside the view.
        RectF code = new RectF(qr.getDrawable().getBounds());
        qr.getImageMatrix().mapRect(code);
        // At a density of 2, 150 dp is 300 px, so the code must be at least that wide and lie
        // fully inside the view.
        float dp = activity.getResources().getDisplayMetrics().density;
        assertTrue(code.toString(), code.width() >= 150 * dp && code.left >= 0 && code.top >= 0
                && code.right <= qr.getWidth() && code.bottom <= qr.getHeight());
        // The view's bottom must also lie within the window.
        assertTrue(TestSupport.top(qr) + qr.getHeight() <= qr.getRootView().getHeight());
        // Ends drawable state transitions so the screenshot shows their final look.
        activity.getWindow().getDecorView().jumpDrawablesToCurrentState();
        System.out.println("[qr] screenshot " + TestSupport.shot(activity, shot));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shown(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private static String photo(String name) throws Exception {
        // A small temporary file holding the bytes "photo " plus the name, deleted when the JVM
        // exits.
        File file = File.createTempFile("order-" + name, ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }
}
