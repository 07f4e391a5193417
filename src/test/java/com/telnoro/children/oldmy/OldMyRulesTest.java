/*
 * Calls the AppService and CommentRepository endpoints directly, with no screen involved, and
 * checks the server's rules: refund application and cancellation, order list filtering and paging,
 * ownership of child records and collections, and SMS sign-up followed by logout. The server is
 * started before each test and stopped after it. Every test except the sign-up one first logs in
 * through logIn with a password. Each request's Observable is turned into its single answer by
 * call, which waits until either an item or an error has arrived.
 */
package com.telnoro.children.oldmy;

import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiClient;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.api.AppService;
import com.telnoro.children.api.CommentRepository;
import com.telnoro.children.reponse.BaseEntity;
import com.telnoro.children.reponse.GetOrderRefundDetail;
import com.telnoro.children.reponse.MyClassEntity;
import com.telnoro.children.reponse.MyMdhClassEntity;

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

/** The rules under the my screens: refund windows and states, order tabs and pages, ownership, the SMS sign-up. */
@RunWith(RobolectricTestRunner.class)
public class OldMyRulesTest {

    /**
     * Built fresh in setUp for each test, after the server has been started.
     */
    private AppService api;
    private CommentRepository repo;

    @Before
    public void setUp() throws Exception {
        // The server is running before the two proxies below are created, and tearDown stops it
        // again.
        TestSupport.startServer();
        api = ApiClient.create(AppService.class);
        repo = ApiClient.create(CommentRepository.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void aRefundRunsThreeDaysPerApplicationAndCancellingPaysTheOrderAgain() throws Exception {
        logIn(Screens.PHONE, "123456");
        assertEquals("200", call(api.refundDetail("11001")).getCode());
        GetOrderRefundDetail.Data.Result pending = call(api.getOrderRefundDetail("OM202612010001")).getData().getResult();
        // One joined string checks three values at once: state 0, one application so far, and a
        // countdown of 4320, which is 3 × 24 × 60, the three-day window of the test name counted
        // in minutes.
        assertEquals("0 1 4320", pending.getState() + " " + pending.getRefundNum() + " " + pending.getCountDown());
        // Once a refund is pending, a second application on the same order is refused, and so is
        // confirming it.
        assertEquals("该订单不能申请退款", call(api.refundDetail("11001")).getMassage());
        assertEquals("该退款不能再次申请", call(api.confirmRefund("OM202612010001")).getMassage());

        assertEquals("200", call(api.cancelRefund("OM202612010001")).getCode());
        // Cancelling removes the refund record entirely rather than marking it cancelled.
        assertEquals("没有退款记录", call(api.getOrderRefundDetail("OM202612010001")).getMassage());
        // After the cancel the order is back among the type "3" orders, the ones this test name
        // calls paid again.
        assertEquals("[OM202612010001]", orders("3").toString());

        GetOrderRefundDetail.Data.Result refused = call(api.getOrderRefundDetail("OM202610030003")).getData().getResult();
        // An order whose refund was refused reports state 3 with no time left, and it can't be
        // applied for again either.
        assertEquals("3 0", refused.getState() + " " + refused.getCountDown());
        assertEquals("该退款不能再次申请", call(api.confirmRefund("OM202610030003")).getMassage());
    }

    @Test
    public void orderTabsFilterByStateNewestFirstAndPage() throws Exception {
        logIn(Screens.PHONE, "123456");
        // Type "1" holds all five orders, newest order number first.
        assertEquals("[OM202612050005, OM202612010001, OM202611020002, OM202610030003, OM202609040004]", orders("1").toString());
        assertEquals("[OM202611020002]", orders("5").toString());
        assertEquals("[OM202610030003, OM202609040004]", orders("6").toString());
        // Page 3 with two per page: the five orders split as [0005, 0001], [0002, 0003], [0004],
        // so the third page starts with 0004.
        List<MyClassEntity.Data> third = call(api.getMyClassList("1", "3", "2")).getData();
        assertEquals("OM202609040004", third.get(0).getOrderSn());
        // Page numbers start at 1, so page "0" is rejected with 400.
        assertEquals("400", call(api.getMyClassList("1", "0", "2")).getCode());

        // The repository's list for type "2" holds exactly one order, whose status is 2.
        List<MyMdhClassEntity.Data.List1> paid = call(repo.getClassList("2", "1", "10")).getData().getList();
        assertEquals("OM202612060006 2", paid.get(0).getOrderSn() + " " + paid.get(0).getStatus());
        assertEquals(1, paid.size());
        assertEquals("7", call(repo.getClassList("3", "1", "10")).getData().getList().get(0).getStatus());
    }

    @Test
    public void childrenAndCollectionsAreOnlyTheirOwners() throws Exception {
        // This account does not own child 11001, so the lookup reports the record as missing
        // rather than forbidden.
        logIn("13800000001", "123456");
        assertEquals("孩子档案不存在", call(repo.getChildInfo(ApiUrls.getChildInfoUrl("11001"))).getMassage());
        Map<String, Object> delete = new HashMap<>();
        delete.put("id", "11001");
        // A map with only an id is answered with 404 for this account.
        assertEquals("404", call(api.updateMessage(delete)).getCode());
        Map<String, Object> child = new HashMap<>();
        child.put("name", "乐乐");
        child.put("gender", "1");
        child.put("birthday", "2020-01-01");
        child.put("relationship", "7");
        // Every other field is valid, so the error comes from relationship "7" alone.
        assertEquals("参数 relationship 无效", call(api.updateMessage(child)).getMassage());

        Map<String, Object> uncollect = new HashMap<>();
        uncollect.put("idStr", "9001");
        uncollect.put("type", "0");
        assertEquals("收藏不存在", call(api.deleteCollections(uncollect)).getMassage());
        // A collection list of type "2" is rejected with 400.
        assertEquals("400", call(api.getCollections(ApiUrls.getCollectionUrl("2", 1))).getCode());
    }

    @Test
    public void aNewPhoneSavesItsProfileOnceAfterTheEncodedCodeAndLogoutEndsTheSession() throws Exception {
        String phone = "13811000077";
        // The raw number is refused; only the form produced by ApiUrls.encode is accepted further
        // down.
        assertEquals("手机号格式不正确", call(api.getVerificationCode(phone)).getMassage());
        Map<String, Object> profile = new HashMap<>();
        profile.put("phone", phone);
        profile.put("passWord", "abcdef");
        profile.put("nickName", "新家长");
        // A profile can't be saved before the phone has been verified by SMS.
        assertEquals("请先验证手机号", call(api.saveUserInfo(profile)).getMassage());

        assertEquals("验证码已发送", call(api.getVerificationCode(ApiUrls.encode(phone))).getMassage());
        Map<String, Object> sms = new HashMap<>();
        sms.put("loginType", 4);
        sms.put("phone", phone);
        // The code is read back from the server's own record of the last SMS sent to this phone.
        sms.put("verificationCode", TestSupport.server.lastSmsCode(phone));
        // An SMS login (loginType 4) for an unregistered phone fails but counts as the
        // verification the next save needs.
        assertEquals("该手机号未注册，请完善注册信息", call(api.login(sms)).getMassage());
        assertEquals("新家长", call(api.saveUserInfo(profile)).getData().getNickname());
        // The verification is used up by the first save, so saving the same profile again is
        // refused.
        assertEquals("请先验证手机号", call(api.saveUserInfo(profile)).getMassage());

        assertEquals("新家长", call(repo.getUserInfo()).getData().getNickname());
        assertEquals("退出成功", call(api.logout()).getMassage());
        // After logout the same repository call is answered as not logged in.
        assertEquals("请先登录", call(repo.getUserInfo()).getMassage());
    }

    /**
     * Password login (loginType 0); asserting 200 here stops a test at once if its account can't
     * log in.
     */
    private void logIn(String phone, String password) throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("loginType", 0);
        login.put("phone", phone);
        login.put("password", password);
        assertEquals("200", call(api.login(login)).getCode());
    }

    /**
     * Reads page 1 with ten per page, which is enough for the five orders these tests expect, and
     * keeps only the order numbers.
     */
    private List<String> orders(String type) throws Exception {
        List<String> sns = new ArrayList<>();
        for (MyClassEntity.Data d : call(api.getMyClassList(type, "1", "10")).getData()) {
            sns.add(d.getOrderSn());
        }
        return sns;
    }

    /**
     * Subscribes, waits until the first item or error is recorded, and then rethrows an error as
     * an AssertionError or returns the first item; any later items are ignored.
     */
    private static <T extends BaseEntity> T call(Observable<T> request) throws Exception {
        List<T> answer = new ArrayList<>();
        List<Throwable> error = new ArrayList<>();
        request.subscribe(answer::add, error::add);
        TestSupport.waitFor(() -> !answer.isEmpty() || !error.isEmpty());
        if (!error.isEmpty()) {
            throw new AssertionError(error.get(0));
        }
        return answer.get(0);
    }
}
