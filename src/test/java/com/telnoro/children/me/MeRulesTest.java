/*
 * Checks the server-side rules behind the me screens by calling ApiService directly as a logged-in
 * user, not through any screen. Every request goes through call, which hands one listener to the
 * request, waits until either callback has run, and answers the failure message, or null on
 * success with the response added to a list. setUp starts the server and logs in before it builds
 * ApiService. Some tests then log in as another user or clear the login to check ownership and the
 * login requirement.
 */
package com.telnoro.children.me;

import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.ChildrenDetailResp;
import com.telnoro.children.api.resp.SysMessageListResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.response.CollectTeacherListResponse;
import com.telnoro.children.response.FeedBackResponse;
import com.telnoro.children.response.ModifyUserInfoResponse;
import com.telnoro.children.response.MyCommentListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the me screens rest on, asked through ApiService as the screens ask: ownership, validation, paging, balances. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    private Application application;
    private ApiService api;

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

    /** Runs one call; answers the failure message, or null on success (the response goes to seen). */
    private <T> String call(Consumer<ApiListener<T>> request, List<T> seen) throws Exception {
        // result[0] is set by either callback and is what waitFor polls. result[1] stays null on
        // success, so the return value tells failure from success. An array is used because the
        // anonymous class can only capture effectively final locals.
        final Object[] result = new Object[2];
        request.accept(new ApiListener<T>() {
            @Override
            public void onSuccess(T response) {
                // The response is added before the flag is set, so it is already in seen when
                // waitFor returns.
                seen.add(response);
                result[0] = true;
            }

            @Override
            public void onFailure(T response, String msg) {
                // On failure the response is dropped; only the message is kept.
                result[0] = true;
                result[1] = msg;
            }
        });
        TestSupport.waitFor(() -> result[0] != null);
        return (String) result[1];
    }

    /**
     * Used when only success or the failure message matters, so the responses go to a throwaway
     * list.
     */
    private <T> String call(Consumer<ApiListener<T>> request) throws Exception {
        return call(request, new ArrayList<>());
    }

    @Test
    public void childArchivesTakeOnlyPastBirthdaysAndBelongToTheirParent() throws Exception {
        // A future date and an impossible date, February 30, both get the same refusal.
        assertEquals("生日无效", this.<BaseResponse>call(l -> api.saveChildren("小刚", "k1", 1, "2099-01-01", 1, l)));
        assertEquals("生日无效", this.<BaseResponse>call(l -> api.saveChildren("小刚", "k1", 1, "2020-02-30", 1, l)));
        assertEquals("缺少参数 photo", this.<BaseResponse>call(l -> api.saveChildren("小刚", null, 1, "2020-02-03", 1, l)));
        // Archive 3 is answered as not found for this parent.
        assertEquals("孩子档案不存在", this.<BaseResponse>call(l -> api.updateChildren(3, "乐乐", null, 1, "2017-11-30", 1, l)));

        // The birthday is sent with a time part and read back as the date alone, and the photo
        // sent as null comes back as an empty string.
        assertNull(this.<BaseResponse>call(l -> api.updateChildren(2, "小红红", null, 0, "2020-07-15 00:00:00", 0, l)));
        List<ChildrenDetailResp> detail = new ArrayList<>();
        assertNull(this.<ChildrenDetailResp>call(l -> api.childrenDetail(2, l), detail));
        assertEquals("小红红", detail.get(0).getData().getName());
        assertEquals("2020-07-15", detail.get(0).getData().getBirthday());
        assertEquals("", detail.get(0).getData().getPhoto());
    }

    @Test
    public void collectionsAreTheCallersOwnPagedLatestFirst() throws Exception {
        List<CollectTeacherListResponse> pages = new ArrayList<>();
        // A page size of 1 shows the order one row at a time: the latest collection on page 1, an
        // older one on page 2, and an empty page 3.
        for (int page = 1; page <= 3; page++) {
            final int p = page;
            assertNull(this.<CollectTeacherListResponse>call(l -> api.collectTeacherList(p, 1, l), pages));
        }
        assertEquals("周老师", pages.get(0).getData().getList().get(0).getNickName());
        assertEquals("林老师", pages.get(1).getData().getList().get(0).getNickName());
        assertEquals(2, pages.get(1).getData().getList().get(0).getCollectNumber());
        assertTrue(pages.get(2).getData().getList().isEmpty());

        // Another user sees only that user's own single collection, and with the login cleared the
        // call is refused.
        TestSupport.logIn(application, "13800000002");
        pages.clear();
        assertNull(this.<CollectTeacherListResponse>call(l -> api.collectTeacherList(1, 10, l), pages));
        assertEquals(1, pages.get(0).getData().getList().size());
        application.clearLoginInfo();
        assertEquals("请先登录", this.<CollectTeacherListResponse>call(l -> api.collectTeacherList(1, 10, l)));
    }

    @Test
    public void withdrawalsCannotExceedTheBalanceOfEarningsLessWithdrawals() throws Exception {
        // Taken together, the cases put the balance at 70.00: 50 fails after 20.50, while 49.50
        // succeeds and empties it, so even 0.01 then fails. An amount with three decimals is
        // refused as invalid, not as too large.
        assertNull(this.<BaseResponse>call(l -> api.alipayWithdraw("mama@example.com", "王芳", "20.50", l)));
        assertEquals("余额不足", this.<BaseResponse>call(l -> api.alipayWithdraw("mama@example.com", "王芳", "50", l)));
        assertEquals("提现金额无效", this.<BaseResponse>call(l -> api.alipayWithdraw("mama@example.com", "王芳", "1.005", l)));
        assertNull(this.<BaseResponse>call(l -> api.alipayWithdraw("mama@example.com", "王芳", "49.50", l)));
        assertEquals("余额不足", this.<BaseResponse>call(l -> api.alipayWithdraw("mama@example.com", "王芳", "0.01", l)));
    }

    @Test
    public void profileAndFeedbackRefuseBlankTextAndOverLongInput() throws Exception {
        // A nickname of spaces alone gets the length refusal, so it is counted as empty.
        assertEquals("昵称长度应为1-20个字", this.<ModifyUserInfoResponse>call(l -> api.modifyUserInfo(null, "  ", 0, null, l)));
        assertEquals("性别无效", this.<ModifyUserInfoResponse>call(l -> api.modifyUserInfo(null, "小明妈妈", 2, null, l)));
        List<ModifyUserInfoResponse> saved = new ArrayList<>();
        assertNull(this.<ModifyUserInfoResponse>call(l -> api.modifyUserInfo(null, "明明妈妈", 0, null, l), saved));
        assertEquals("明明妈妈", saved.get(0).getData().getNickname());

        // One character over the 140 limit is refused, as are four images against a limit of
        // three; exactly three images pass.
        String longText = String.join("", Collections.nCopies(141, "好"));
        assertEquals("反馈内容应为1-140个字", this.<FeedBackResponse>call(l -> api.feedback(new ArrayList<>(), longText, l)));
        assertEquals("最多只可以上传三张图片", this.<FeedBackResponse>call(l -> api.feedback(Arrays.asList("a", "b", "c", "d"), "好", l)));
        assertNull(this.<FeedBackResponse>call(l -> api.feedback(Arrays.asList("a", "b", "c"), "好", l)));
    }

    @Test
    public void messagesAreTheBroadcastsAndTheCallersOwnNewestFirst() throws Exception {
        TestSupport.logIn(application, "13800000002");
        List<SysMessageListResp> pages = new ArrayList<>();
        assertNull(this.<SysMessageListResp>call(l -> api.sysMessageList(1, 10, l), pages));
        List<SysMessageListResp.DataBean.ListBean> list = pages.get(0).getData().getList();
        assertEquals(5, list.size());
        assertEquals("乐乐爸爸的提现已到账", list.get(0).getContent());
        // A strictly greater comparison requires each message to be newer than the next, so two
        // equal times would fail.
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).getCreateTime().compareTo(list.get(i).getCreateTime()) > 0);
        }
    }

    @Test
    public void myCourseAndOrgCommentsTellTheKindAndWhetherTheWriterBought() throws Exception {
        TestSupport.logIn(application, "13800000002");
        List<MyCommentListResponse> pages = new ArrayList<>();
        assertNull(this.<MyCommentListResponse>call(l -> api.myCommentList(1, 50, l), pages));
        MyCommentListResponse.DataBean.ListBean course = null;
        MyCommentListResponse.DataBean.ListBean org = null;
        // Comment 4 must never appear in this user's list; the course comment, 6005, and the
        // organisation comment, 2, are kept for the checks below.
        for (MyCommentListResponse.DataBean.ListBean c : pages.get(0).getData().getList()) {
            assertFalse(c.getId() == 4);
            course = c.getId() == 6005 ? c : course;
            org = c.getId() == 2 ? c : org;
        }
        assertEquals(0, course.getCommentType());
        assertEquals("中国舞体验课", course.getTargetName());
        assertFalse(course.isIsConsumption());
        assertEquals(1, org.getCommentType());
        assertTrue(org.isIsConsumption());
    }
}
