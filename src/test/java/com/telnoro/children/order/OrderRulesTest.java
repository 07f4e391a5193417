/*
 * Checks the order rules that the order list, pay and refund screens rely on, through ApiService
 * calls answered by the server TestSupport starts. Each call goes through call(), which sends one
 * request and waits for whichever callback fires, so refusals can be asserted by their code and
 * message. tab() turns the first page of one list level into a short "state orderSn" string, which
 * lets a whole tab be compared in one assertion. One test also drives OrderPayActivity's countdown
 * by advancing the main looper's clock.
 */
package com.telnoro.children.order;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.response.OrderBuyNowResponse;
import com.telnoro.children.response.OrderListResponse;
import com.telnoro.children.response.OrderPayPageResponse;
import com.telnoro.children.response.RefundDetailResponse;
import com.telnoro.children.ui.activity.OrderPayActivity;
import com.telnoro.children.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the order screens rest on: order states and tabs, the pay countdown, refund states. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    private Application application;
    private ApiService api;

    /**
     * The server is started fresh for each test because the tests share its starting orders:
     * SO202612165002 is cancelled in one test but is expected to be unpaid in another. The account
     * must be logged in before ApiService is used.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        TestSupport.logIn(application, "13800000001");
        api = ApiService.apiService(application);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void onlyUnpaidOrdersInTheirPayWindowCanBePaidOrCancelled() throws Exception {
        // Level 1 is the unpaid tab, as the order states in the expected rows show.
        assertEquals("[待付款 SO202612165001, 待付款 SO202612165002]", tab(1, 10));
        // An unpaid order past its 30 minutes is closed: it can no longer be paid.
        assertEquals("支付超时，订单已关闭", call(l -> api.orderPayPage("SO202612020002", l)).msg);
        // SO202612010001 appears in the paid tab (level 2), so paying it again gets a non-200
        // code.
        assertEquals(1129, call(l -> api.appPay("SO202612010001", l)).code);

        // The first cancel succeeds. The identical repeat is refused, and the order's pay page is
        // refused too, because it is no longer unpaid.
        assertEquals(200, call(l -> api.cancelOrder(5002, 2, l)).code);
        assertEquals("该订单不能取消", call(l -> api.cancelOrder(5002, 2, l)).msg);
        assertEquals("该订单不能支付", call(l -> api.orderPayPage("SO202612165002", l)).msg);
        // Once cancelled, the order drops out of the unpaid tab.
        assertEquals("[待付款 SO202612165001]", tab(1, 10));
        // Another account's order is unknown here.
        assertEquals(404, call(l -> api.cancelOrder(5008, 2, l)).code);
    }

    @Test
    public void tabsPageTheirOwnStatesNewestFirst() throws Exception {
        // Level 0 mixes every state newest first, and a page size of 3 cuts it after the third
        // row.
        assertEquals("[待付款 SO202612165001, 待付款 SO202612165002, 已付款 SO202612105003]", tab(0, 3));
        assertEquals("[已付款 SO202612105003, 已付款 SO202612085004, 已付款 SO202612010001]", tab(2, 10));
        assertEquals("[退款中 SO202612055005, 已退款 SO202611205006]", tab(3, 10));
        // Page 3 with size 3 covers positions 7–9 of the all-orders list, so index 2 is the ninth
        // order overall.
        OrderListResponse last = list(0, 3, 3);
        assertEquals(3, last.getData().getPageNum());
        assertEquals("SO202611155007", last.getData().getList().get(2).getOrderSn());
    }

    @Test
    public void payCountdownIsWhatIsLeftOfThirtyMinutes() throws Exception {
        OrderPayPageResponse page = (OrderPayPageResponse) call(l -> api.orderPayPage("SO202612165002", l));
        // The time left is 30 minutes (1,800,000 ms) minus the time since creation, measured on
        // the server's own clock. A result between 9 and 10 minutes means the order was created 20
        // to 21 minutes before systemTime.
        long left = 1800000L - (DateUtils.dataStrToLong(page.getData().getSystemTime(), "yyyy-MM-dd HH:mm:ss")
                - DateUtils.dataStrToLong(page.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        assertTrue(String.valueOf(left), left > 9 * 60000L && left <= 10 * 60000L);

        // The screen is handed 65,500 ms directly, so its display does not depend on the server.
        Intent intent = new Intent(application, OrderPayActivity.class).putExtra("orderSn", "SO202612165002")
                .putExtra("orderCountDownTime", 65500L).putExtra("mOrderBuyNowResponse", new OrderBuyNowResponse());
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        TextView countDown = activity.findViewById(R.id.tvOrderCountDown);
        // After 500 ms, 65,000 ms are left, which is 65 s and shows as 01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("剩余01:05", countDown.getText().toString());
        // Sixty more seconds leave 5,000 ms, shown as 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("剩余00:05", countDown.getText().toString());
        // Six more seconds pass zero, and the label switches to the timeout text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("支付超时，订单关闭", countDown.getText().toString());
    }

    @Test
    public void onlyAPaidUnusedOrderIsRefundedAndThenShowsRefunding() throws Exception {
        // SO202612105003 shows as paid yet is still refused a refund. An unpaid order is refused
        // by aliPayRefund, and an order with no refund has no refund detail.
        assertEquals("该订单不能退款", call(l -> api.applyRefund("SO202612105003", l)).msg);
        assertEquals("该订单不能退款", call(l -> api.aliPayRefund("SO202612165001", 5001, "计划有变，没时间上课", l)).msg);
        assertEquals("该订单没有退款", call(l -> api.refundDetail("SO202612010001", l)).msg);

        // Refunding the paid SO202612010001 succeeds. Its detail then carries state 8 and the fee
        // as a two-decimal string, a second refund is refused, and the order joins the refund tab
        // in its newest-first place rather than at the end.
        assertEquals(200, call(l -> api.aliPayRefund("SO202612010001", 5004, "其他原因", l)).code);
        RefundDetailResponse detail = (RefundDetailResponse) call(l -> api.refundDetail("SO202612010001", l));
        assertEquals(8, detail.getData().getRefundState());
        assertEquals("199.00", detail.getData().getRefundFee());
        assertEquals("该订单不能退款", call(l -> api.aliPayRefund("SO202612010001", 5004, "其他原因", l)).msg);
        assertEquals("[退款中 SO202612055005, 退款中 SO202612010001, 已退款 SO202611205006]", tab(3, 10));
    }

    // ---- helpers ----

    private interface Request {
        /**
         * Takes a raw ApiListener so any ApiService method whose last argument is the listener
         * fits as a lambda.
         */
        void send(ApiListener listener);
    }

    /** Sends one request through ApiService and waits for its answer, success or failure. */
    @SuppressWarnings("unchecked")
    private static BaseResponse call(Request request) throws Exception {
        // A one-element array holds the answer because the anonymous listener can only capture
        // effectively final locals.
        BaseResponse[] answer = new BaseResponse[1];
        request.send(new ApiListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(BaseResponse response, String msg) {
                // Failures are kept as well, so a test can assert the code and message of a
                // refused request.
                answer[0] = response;
            }
        });
        // Blocks until either callback has filled the slot.
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private OrderListResponse list(int level, int pageNum, int pageSize) throws Exception {
        // level picks the tab, as tab() uses it, and pageNum counts from 1.
        return (OrderListResponse) call(l -> api.orderList(level, pageNum, pageSize, l));
    }

    /**
     * Only page 1 is read, so pageSize decides how many rows the string holds.
     */
    private String tab(int level, int pageSize) throws Exception {
        List<String> rows = new ArrayList<>();
        for (OrderListResponse.DataBean.ListBean o : list(level, 1, pageSize).getData().getList()) {
            // Each row becomes its displayed state and order number, e.g. the unpaid row for
            // SO202612165001 becomes that state text followed by the number.
            rows.add(o.getOrderPayString() + " " + o.getOrderSn());
        }
        return rows.toString();
    }
}
