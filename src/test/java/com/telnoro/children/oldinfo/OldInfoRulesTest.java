/*
 * Calls the app's service interfaces, obtained from ApiClient, directly against the local test
 * server and checks the answers the older info screens rely on. The rules covered are paging,
 * collecting, course orders, class playback, listen-book neighbours and question checks. call()
 * subscribes, waits for the first item or error and hands it back, and refused() turns a refusal
 * into one "code message" string for compact comparison. Screens.logIn puts a token cookie into
 * ApiClient's cookie store, so only calls made after it are signed in, and a second logIn switches
 * accounts mid-test.
 */
package com.telnoro.children.oldinfo;

import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiClient;
import com.telnoro.children.api.AppService;
import com.telnoro.children.api.CommentRepository;
import com.telnoro.children.reponse.BaseEntity;
import com.telnoro.children.reponse.GetMessage;
import com.telnoro.children.reponse.InfoTypeList;
import com.telnoro.children.reponse.MdhGetListenBookList;
import com.telnoro.children.reponse.MdhSaveOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules under the older info screens, asked through the app's own API client: paging, collecting, orders, playing, neighbours. */
@RunWith(RobolectricTestRunner.class)
public class OldInfoRulesTest {

    /**
     * Both services are created in setUp after the server has started, fresh for each test.
     */
    private AppService app;
    private CommentRepository repo;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = ApiClient.create(AppService.class);
        repo = ApiClient.create(CommentRepository.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** The answer of one call, as the screens receive it on the main thread. */
    private static <T> T call(Observable<T> request) throws Exception {
        // A one-element array lets the lambdas store the answer, since they can only capture
        // effectively final locals.
        Object[] answer = new Object[1];
        // Either the item or the error lands in the same slot; waitFor then returns on whichever
        // came first.
        request.subscribe(a -> answer[0] = a, e -> answer[0] = e);
        TestSupport.waitFor(() -> answer[0] != null);
        // An error such as a failed request becomes an AssertionError carrying the original
        // throwable.
        if (answer[0] instanceof Throwable) {
            throw new AssertionError(answer[0]);
        }
        @SuppressWarnings("unchecked")
        T t = (T) answer[0];
        return t;
    }

    private static String refused(BaseEntity answer) {
        // For example, code "400" and its message give "400 分页参数无效".
        return answer.getCode() + " " + answer.getMassage();
    }

    @Test
    public void newsPagesNewestFirstAndRefuseAPageBelowOneOrAnUnknownCategory() throws Exception {
        // The first argument is the page: page 1 and page 2 of category "38" each start with a
        // different title.
        InfoTypeList first = call(app.getInfoList("1", "1", "38"));
        assertEquals("小升初面谈准备", first.getData().get(0).getTitle());
        assertEquals("小升初报名时间表", call(app.getInfoList("2", "1", "38")).getData().get(0).getTitle());
        // A page past the end is an empty list, not a refusal.
        assertEquals(0, call(app.getInfoList("3", "1", "38")).getData().size());
        // Page "0" is below one and is refused with 400.
        assertEquals("400 分页参数无效", refused(call(app.getInfoList("0", "1", "38"))));
        assertEquals("404 分类不存在", refused(call(app.getInfoList("1", "10", "99"))));
    }

    @Test
    public void collectingNeedsASignInAndGoesOnlyFromOffToOnAndBack() throws Exception {
        // Before any logIn no token cookie is sent, so the server answers 401.
        assertEquals("401 请先登录", refused(call(app.changeCollection("10001", "0", "0"))));
        Screens.logIn("13800000001");
        // A result of "1" here means not yet collected; after collecting, the same check gives
        // "0".
        assertEquals("1", call(repo.checkCollection("10002", "1")).getData().getResult());
        // A third argument of "1" asks to undo a collection that does not exist, so it is refused;
        // "0" collects.
        assertEquals("400 还没有收藏", refused(call(repo.collectCourse("10002", "1", "1"))));
        assertEquals("200", call(repo.collectCourse("10002", "1", "0")).getCode());
        // Collecting twice is refused, so the state moves only from off to on.
        assertEquals("400 已经收藏过了", refused(call(repo.collectCourse("10002", "1", "0"))));
        assertEquals("0", call(repo.checkCollection("10002", "1")).getData().getResult());
        // The collection is kept per type, so type "0" of the same target is still uncollected.
        assertEquals("1", call(repo.checkCollection("10002", "0")).getData().getResult());
        assertEquals("400 参数 type 无效", refused(call(repo.checkCollection("10002", "4"))));
        assertEquals("404 收藏对象不存在", refused(call(repo.checkCollection("1", "3"))));
    }

    @Test
    public void aCourseOrderIsPaidAtOnceWhenFreeAndOnlyAnUnpaidOneGetsAPaymentString() throws Exception {
        Screens.logIn("13800000002");
        // A free course order is accepted once; a second order for the same course is refused.
        MdhSaveOrder free = call(repo.saveOrder("2", "10001"));
        assertEquals("400 已经报名过该课程", refused(call(repo.saveOrder("2", "10001"))));
        // A free order is stored with status "2" at once and can no longer be paid.
        assertEquals("2", call(repo.getOrderDetail(free.getData().getOrderSn())).getData().getMdhOrder().getStatus());
        assertEquals("400 该订单不能支付", refused(call(app.getPayOrder(free.getData().getId()))));

        MdhSaveOrder paid = call(repo.saveOrder("1", "10002"));
        assertEquals("400 该课程有未支付的订单", refused(call(repo.saveOrder("1", "10002"))));
        // A priced course's order starts at status "1", and a second order is refused while it
        // stays unpaid.
        assertEquals("1", call(repo.getOrderDetail(paid.getData().getOrderSn())).getData().getMdhOrder().getStatus());
        GetMessage pay = call(app.getPayOrder(paid.getData().getId()));
        // The payment string carries the order number, the course title and the amount with two
        // decimals.
        assertEquals("out_trade_no=" + paid.getData().getOrderSn() + "&subject=高效学习方法&total_amount=99.00", pay.getData());
        assertEquals("400 参数 type 无效", refused(call(repo.saveOrder("3", "10003"))));
        assertEquals("404 订单不存在", refused(call(repo.getOrderDetail("OI202612120001"))));
    }

    @Test
    public void aClassPlaysWhenTheCourseIsFreeOrPaidFor() throws Exception {
        Screens.logIn("13800000002");
        // The same account gets "1" for one class and "0" for another; signing in as a different
        // account changes the second answer.
        assertEquals("1", call(repo.requestClass("10101")).getData());
        assertEquals("0", call(repo.requestClass("10103")).getData());
        Screens.logIn("13800000001");
        assertEquals("1", call(repo.requestClass("10103")).getData());
        assertEquals("404 课时不存在", refused(call(repo.requestClass("999"))));
    }

    @Test
    public void listenBooksStepThroughTheirAudienceByPlaysAndCountAPlay() throws Exception {
        // Direction "1" steps to the next book; from 10001 there is none, so the book is null and
        // a message is returned.
        MdhGetListenBookList next = call(repo.getListenBookList("10002", "1"));
        assertEquals("小熊过河", next.getData().getMdhListenBook().getName());
        MdhGetListenBookList end = call(repo.getListenBookList("10001", "1"));
        assertNull(end.getData().getMdhListenBook());
        assertEquals("已经是最后一个了", end.getData().getMessage());
        assertEquals("已经是第一个了", call(repo.getListenBookList("10002", "0")).getData().getMessage());

        // Each getListen call counts a play, so two calls give 501 then 502; the restarted server
        // resets the count for each test.
        assertEquals("501", call(repo.getListen("10001")).getData());
        assertEquals("502", call(repo.getListen("10001")).getData());
    }

    @Test
    public void questionsNeedFiveCharactersAndAnswersAKnownQuestion() throws Exception {
        Screens.logIn("13800000001");
        Map<String, Object> question = new HashMap<>();
        question.put("questions", "为什么");
        // The three-character question falls below the five-character minimum.
        assertEquals("400 提问不少于5个字", refused(call(app.putAnswer(question))));
        Map<String, Object> answer = new HashMap<>();
        answer.put("belongId", "999");
        answer.put("content", "试试看");
        assertEquals("404 问题不存在", refused(call(app.submitAnswer(answer))));
        Map<String, Object> search = new HashMap<>();
        search.put("keyWord", "");
        // An empty keyWord counts as missing.
        assertEquals("400 缺少参数 keyWord", refused(call(app.searchCourses(search))));
    }
}
