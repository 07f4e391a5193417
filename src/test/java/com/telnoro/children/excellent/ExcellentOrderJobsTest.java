/*
 * Drives the excellent-course purchase screens under Robolectric against the test server that
 * setUp starts and tearDown stops, each test logged in as the first test account. The order screen
 * is built with a course id, and its submit button starts the pay screen carrying the new order
 * number. The second test reads that number back from the started intent to open the pay screen,
 * so it depends on the order screen's output. Screens load asynchronously, so each check waits for
 * a text to fill before reading it.
 */
package com.telnoro.children.excellent;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.ui.activity.BuySuccessActivity;
import com.telnoro.children.ui.activity.ExcellentOrderDetailActivity;
import com.telnoro.children.ui.activity.ExcellentPayOrderActivity;
import com.telnoro.children.ui.activity.ExcellentSubmitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telnoro.children.TestSupport.awaitToast;
import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.excellent.Ui.started;
import static com.telnoro.children.excellent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buying an excellent course: the order summary, the signed order, the payment page and the summary started by intent. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentOrderJobsTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // Clears any payment answer set for tests before each run, so the pay tap on the unpaid
        // order meets the same unset answer in every run.
        PayTask.setAnswerForTests(null);
        TestSupport.logIn(application, "13800000001");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Builds and runs the order screen through its whole start-up for one course id; the course
     * arrives afterwards, so callers wait on a field before reading it.
     */
    private ExcellentSubmitOrderActivity submit(int courseId) {
        return Robolectric.buildActivity(ExcellentSubmitOrderActivity.class,
                new Intent(application, ExcellentSubmitOrderActivity.class).putExtra("courseId", courseId)).setup().get();
    }

    /**
     * Same for the pay screen, keyed by an order-number string instead of a course id.
     */
    private ExcellentPayOrderActivity pay(String orderSn) {
        return Robolectric.buildActivity(ExcellentPayOrderActivity.class,
                new Intent(application, ExcellentPayOrderActivity.class).putExtra("orderSn", orderSn)).setup().get();
    }

    @Test
    public void submitShowsTheCourseAndMakesASignedOrderButNotForABoughtCourse() throws Exception {
        ExcellentSubmitOrderActivity bought = submit(8002);
        // This account has already bought course 8002, so the screen toasts that on load; its
        // submit button then toasts that the course information could not be fetched, and starts
        // nothing.
        assertEquals("已购买该课程", awaitToast());
        click(bought, R.id.tvSubmitOrder);
        assertEquals("获取课程信息失败", toast());
        assertNull(started(bought));

        ExcellentSubmitOrderActivity order = submit(8003);
        // The five course fields are joined with " | " so one assertion checks them all; the price
        // 89.00 is also the amount to pay, and the phone shown is the logged-in account's.
        waitFor(() -> text(order, R.id.tvCourseName).length() > 0);
        assertEquals("古诗词里的语文课 | 何清 | 89.00 | 共2节 | 1800人已购",
                text(order, R.id.tvCourseName) + " | " + text(order, R.id.tvAuthor) + " | " + text(order, R.id.tvCoursePrice)
                        + " | " + text(order, R.id.tvLessonNum) + " | " + text(order, R.id.tvBuyNum));
        assertEquals("89.00", text(order, R.id.tvPayPrice));
        assertEquals("13800000001", text(order, R.id.tvPhone));
        click(order, R.id.tvSubmitOrder);
        // Submitting makes the order on the server, so the test waits until some activity has been
        // started before taking it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
        Intent next = started(order);
        assertEquals(ExcellentPayOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order number must be "EO" followed by at least nine digits (eight, then one or
        // more); the number itself is the failure message.
        assertTrue(next.getStringExtra("orderSn"), next.getStringExtra("orderSn").matches("EO\\d{8}\\d+"));
    }

    @Test
    public void payPageCountsDownAndHandsTheOrderToTheBillingServiceWhichAnswersUnpaid() throws Exception {
        ExcellentSubmitOrderActivity order = submit(8001);
        waitFor(() -> text(order, R.id.tvCourseName).length() > 0);
        click(order, R.id.tvSubmitOrder);
        waitFor(() -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
        // The order number for course 8001 comes from the started intent, so this pay page shows a
        // freshly made, unpaid order.
        String orderSn = started(order).getStringExtra("orderSn");

        ExcellentPayOrderActivity page = pay(orderSn);
        waitFor(() -> text(page, R.id.tvCourseName).length() > 0);
        assertEquals("129.00", text(page, R.id.tvCoursePrice));
        assertEquals("孙悦", text(page, R.id.tvAuthor));
        // Only the start of the countdown, the remaining-time word, is checked, because the time
        // itself keeps moving.
        assertTrue(text(page, R.id.tvOrderCountDown), text(page, R.id.tvOrderCountDown).startsWith("剩余"));
        click(page, R.id.tvPay);
        assertEquals("payment service not available", awaitToast());
        // The unpaid order keeps the page open after the failed payment.
        assertFalse(page.isFinishing());

        // An order whose pay window has closed is refused; a paid one goes to the success page.
        ExcellentPayOrderActivity late = pay("EO202612028002");
        // The closed order's page is left to load before the tap; the paid one is tapped at once
        // and must finish itself and start the success page.
        waitFor(() -> text(late, R.id.tvCourseName).length() > 0);
        click(late, R.id.tvPay);
        assertEquals("支付超时，订单已关闭", awaitToast());
        ExcellentPayOrderActivity paid = pay("EO202612018001");
        click(paid, R.id.tvPay);
        waitFor(paid::isFinishing);
        assertEquals(BuySuccessActivity.class.getName(), started(paid).getComponent().getClassName());
    }

    @Test
    public void orderSummaryStartedByIntentShowsTheCourseOrTheServersRefusal() throws Exception {
        ExcellentOrderDetailActivity summary = Robolectric.buildActivity(ExcellentOrderDetailActivity.class,
                new Intent(application, ExcellentOrderDetailActivity.class).putExtra("courseId", 8004)).setup().get();
        waitFor(() -> text(summary, R.id.tvCourseName).length() > 0);
        // Started with only a course id, the summary page titles itself as submitting an order and
        // shows free course 8004 at 0.00 with one lesson.
        assertEquals("提交订单", text(summary, R.id.tvTitle));
        assertEquals("趣味数学思维 | 0.00 | 共1节", text(summary, R.id.tvCourseName) + " | "
                + text(summary, R.id.tvCoursePrice) + " | " + text(summary, R.id.tvLessonNum));

        ExcellentOrderDetailActivity unknown = Robolectric.buildActivity(ExcellentOrderDetailActivity.class,
                new Intent(application, ExcellentOrderDetailActivity.class).putExtra("courseId", 8999)).setup().get();
        // Course 8999 does not exist: the server's refusal arrives as a course-not-found toast and
        // the name stays empty.
        assertEquals("课程不存在", awaitToast());
        assertEquals("", text(unknown, R.id.tvCourseName));
    }
}
