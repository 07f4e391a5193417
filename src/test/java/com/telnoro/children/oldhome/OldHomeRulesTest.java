/*
 * Checks, against the local test server, the server rules the older home screens depend on, by
 * calling the AppService and CommentRepository interfaces directly rather than through any screen.
 * Each request is an RxJava Observable that call turns into one value: it subscribes, waits until
 * an answer or an error arrives, and fails the test on an error. setUp starts the server and
 * builds a fresh AppService, and tearDown stops the server. Tests that need a session sign in
 * first through Screens.logIn.
 */
package com.telnoro.children.oldhome;

import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiClient;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.api.AppService;
import com.telnoro.children.api.CommentRepository;
import com.telnoro.children.reponse.BaseEntity;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.reponse.OrderListEntity;
import com.telnoro.children.reponse.SaveCourseOrder;
import com.telnoro.children.reponse.SearchOrderEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the older home cluster rests on: distance and popularity order, paging, collect states, the order lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeRulesTest {

    /**
     * Built in setUp once the server is up. The first test does not use it and builds a
     * CommentRepository for each of its calls instead.
     */
    private AppService api;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any client is built or called.
        TestSupport.startServer();
        api = ApiClient.create(AppService.class);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the server started in setUp is stopped
        // either way.
        TestSupport.stopServer();
    }

    @Test
    public void institutionsSortByDistanceWithAPositionElseByPopularityAndPage() throws Exception {
        Map<String, Object> q = new HashMap<>();
        q.put("searchKey", "");
        // With sort "1" and a position given, the first row must be the institution nearest to
        // that latitude and longitude.
        q.put("sort", "1");
        q.put("lat", "30.28");
        q.put("lng", "120.13");
        assertEquals("琴童音乐学堂", names(call(ApiClient.create(CommentRepository.class).getOrders(q))).get(0));
        // Clearing the position and switching sort to "0" exercises the other ordering. pageSize 2
        // caps each page at two rows.
        q.put("lat", "");
        q.put("lng", "");
        q.put("sort", "0");
        q.put("pageSize", "2");
        List<String> first = names(call(ApiClient.create(CommentRepository.class).getOrders(q)));
        // Only the second call sets pageNum, so the first call relies on the server's default
        // page.
        q.put("pageNum", "2");
        List<String> second = names(call(ApiClient.create(CommentRepository.class).getOrders(q)));
        assertEquals(2, first.size());
        // Page two must hold at least one row, and its first row must not repeat page one. This
        // needs at least three institutions in the seed.
        assertTrue(second.size() >= 1 && !first.contains(second.get(0)));
    }

    @Test
    public void classesOfACategoryIncludeItsSubTypesNearestFirst() throws Exception {
        // getClassInfoUrl takes category id, page, longitude, then latitude, which is the reverse
        // of the lat/lng pair used above. Category 9001 yields three classes on page 1. Distances
        // arrive as text and are parsed before the first two rows are compared.
        List<OrderListEntity.Data.List1> near = call(api.getOrderList(ApiUrls.getClassInfoUrl("9001", 1, "120.13", "30.28"))).getData().getList();
        assertEquals(3, near.size());
        assertEquals("童声合唱团", near.get(2).getName());
        assertTrue(Double.parseDouble(near.get(0).getDistance()) <= Double.parseDouble(near.get(1).getDistance()));
        // Page 2 is empty, so all three classes fit on the first page.
        assertEquals(0, call(api.getOrderList(ApiUrls.getClassInfoUrl("9001", 2, "120.13", "30.28"))).getData().getList().size());
        // An unknown category must still answer successfully with code "404" in the body, because
        // call would fail the test on a transport error. Empty position strings are accepted.
        assertEquals("404", call(api.getOrderList(ApiUrls.getClassInfoUrl("1234", 1, "", ""))).getCode());
    }

    @Test
    public void commentsAreNewestFirstAndPageZeroIsTheFirstPage() throws Exception {
        // Both calls ask for pages of 2 from three comments. If page "0" acts as the first page,
        // it gives the two newest comments and page "2" gives the one remaining comment, which is
        // exactly what the assertions expect.
        List<DetailsGetCommentByCourseId.Data> zero = call(api.getCommentByCourseId("9001", "0", "2")).getData();
        List<DetailsGetCommentByCourseId.Data> two = call(api.getCommentByCourseId("9001", "2", "2")).getData();
        assertEquals("孩子喜欢", zero.get(0).getContent());
        assertEquals(2, zero.size());
        assertEquals("老师很专业", two.get(0).getContent());
        assertEquals(1, two.size());
    }

    @Test
    public void collectingTwiceOrUncollectingNothingIsRefused() throws Exception {
        // Collect state belongs to the signed-in account. The first argument of
        // Base_ClickeCollCourse_URL is 0 to collect and 1 to uncollect, as the sequence below
        // shows.
        Screens.logIn("13800000002");
        assertEquals("200", call(api.clickCollCourse(ApiUrls.Base_ClickeCollCourse_URL(0, "9002"))).getCode());
        // getIsCollection returns the text "true" or "false", not a boolean.
        assertEquals("true", call(api.getClassIsColl(ApiUrls.getClassIsCollUrl("9002"))).getData().getIsCollection());
        // A repeated collect is not an error: the call succeeds and the refusal comes back as a
        // message.
        assertEquals("已经收藏过了", call(api.clickCollCourse(ApiUrls.Base_ClickeCollCourse_URL(0, "9002"))).getMassage());
        assertEquals("200", call(api.clickCollCourse(ApiUrls.Base_ClickeCollCourse_URL(1, "9002"))).getCode());
        assertEquals("还没有收藏", call(api.clickCollCourse(ApiUrls.Base_ClickeCollCourse_URL(1, "9002"))).getMassage());
        assertEquals("false", call(api.getClassIsColl(ApiUrls.getClassIsCollUrl("9002"))).getData().getIsCollection());
    }

    @Test
    public void ordersTakeOnlyTheCallersChildrenAndCancelByState() throws Exception {
        Screens.logIn("13800000001");
        // studentId is a comma-separated list of child ids. A list containing 3 is refused as a
        // whole, while "1,2" below is accepted.
        assertEquals("上课人无效", call(api.saveCourseOrder(order("1,3"))).getMassage());
        SaveCourseOrder saved = call(api.saveCourseOrder(order("1,2")));
        // Two students with payNum 1 give a total of "240.00", formatted with two decimals.
        assertEquals("240.00", saved.getData().getTotalFee());
        String sn = saved.getData().getOutTradeNo();
        // repayOrder takes the order's productId, not its trade number. Its data is a payment
        // string that must carry out_trade_no set to the same number.
        assertTrue(call(api.repayOrder(saved.getData().getProductId())).getData().contains("out_trade_no=" + sn));

        // Cancelling the freshly made, unpaid order removes it, so looking it up afterwards
        // answers "404".
        assertEquals("200", call(api.cancelOrder(sn)).getCode());
        assertEquals("404", call(api.getClassListByOrderId(sn)).getCode());
        // The seeded order is kept on cancel and moves to state "8". A second cancel is then
        // refused with a message.
        assertEquals("200", call(api.cancelOrder("OH202612100001")).getCode());
        assertEquals("8", call(api.getClassListByOrderId("OH202612100001")).getData().getResult().getState());
        assertEquals("该订单不能取消", call(api.cancelOrder("OH202612100001")).getMassage());
        // Repaying product 9001 is refused with a message because its order is not awaiting
        // payment.
        assertEquals("订单不是待付款状态", call(api.repayOrder("9001")).getMassage());
    }

    /**
     * Fixed form fields for one unit of class 9003. Only studentId varies between calls, and the
     * keys use the dotted form-field names the server reads.
     */
    private static Map<String, Object> order(String students) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderItemDetail.belongid", "9002");
        params.put("orderItemDetail.classId", "9003");
        params.put("orderItemDetail.payNum", "1");
        params.put("studentId", students);
        return params;
    }

    /**
     * Keeps the institution names in server order, so the tests can check ordering and page
     * overlap.
     */
    private static List<String> names(SearchOrderEntity answer) {
        List<String> names = new ArrayList<>();
        for (SearchOrderEntity.Data.EducationList row : answer.getData().getEducationList()) {
            names.add(row.getName());
        }
        return names;
    }

    private static <T extends BaseEntity> T call(Observable<T> request) throws Exception {
        // Lists hold the outcome because the lambdas below may only capture effectively final
        // variables.
        List<T> answer = new ArrayList<>();
        List<Throwable> error = new ArrayList<>();
        request.subscribe(answer::add, error::add);
        // The answer may arrive on another thread, so waitFor polls until one of the lists has an
        // entry.
        TestSupport.waitFor(() -> !answer.isEmpty() || !error.isEmpty());
        if (!error.isEmpty()) {
            // The first error is wrapped so the test fails with the server or transport cause
            // attached.
            throw new AssertionError(error.get(0));
        }
        // Only the first emitted value is returned.
        return answer.get(0);
    }
}
