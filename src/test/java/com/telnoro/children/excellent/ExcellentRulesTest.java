/*
 * Calls the API service directly, without screens, against the test server started for each test,
 * checking rankings, recommendations, the bookrack, teacher following and lesson locks. The call
 * helper turns each callback request into a two-slot result holding the response and the failure
 * message. A log-in through TestSupport changes which account later calls run as, so the order of
 * calls within a test matters.
 */
package com.telnoro.children.excellent;

import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.BookrackResp;
import com.telnoro.children.api.resp.ExcellentCoursePlayResp;
import com.telnoro.children.api.resp.ExcellentCourseRankListResp;
import com.telnoro.children.api.resp.ExcellentCourseRecommendResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the excellent-course screens: rankings and their filters and pages, the bookrack, locked lessons. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentRulesTest {

    private Application application;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        api = ApiService.apiService(application);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** [response, failure message or null] of one call. */
    private static <T> Object[] call(Consumer<ApiListener<T>> request) throws Exception {
        // Slot 0 takes the response and slot 1 the failure message, with a null message stored as
        // ""; a success leaves slot 1 null.
        Object[] into = new Object[2];
        request.accept(Ui.<T>keep(into));
        // The wait ends as soon as any response has arrived, whether success or failure.
        TestSupport.waitFor(() -> into[0] != null);
        return into;
    }

    /**
     * Reduces a ranking page to its course ids in the server's order, so a whole ordering compares
     * as one string.
     */
    private List<Integer> rank(int page, int size, int rankType, Integer typeId, Integer parentTypeId) throws Exception {
        Object[] r = call(l -> api.excellentCourseRankList(page, size, rankType, typeId, parentTypeId, l));
        List<Integer> ids = new ArrayList<>();
        for (ExcellentCourseRankListResp.DataBean.ListBean c : ((ExcellentCourseRankListResp) r[0]).getData().getList()) {
            ids.add(c.getCourseId());
        }
        return ids;
    }

    @Test
    public void rankingsSortByTheirMeasureFilterByTypeAndPage() throws Exception {
        // rankType 2 with no type filter lists eight courses, mixing 8001 to 8005 with ids 1 to 3.
        assertEquals("[8001, 8003, 1, 8002, 2, 8004, 8005, 3]", rank(1, 10, 2, null, null).toString());
        // Rising ranks by last week's sales; selected keeps only picked courses; free only those at no cost.
        assertEquals("[8005, 8002, 8003]", rank(1, 3, 1, 0, null).toString());
        assertEquals("[8001, 8003]", rank(1, 10, 3, null, null).toString());
        assertEquals("[8004, 3]", rank(1, 10, 5, null, null).toString());
        // A child type narrows more than its parent; typeId 0 means the whole parent.
        assertEquals("[8005, 8003, 8004]", rank(1, 10, 1, 0, 8002).toString());
        assertEquals("[8005, 8003]", rank(1, 10, 1, 8021, 8002).toString());
        // Newest first in pages of two; past the last page the list is empty.
        assertEquals("[8003, 8002]", rank(2, 2, 4, null, null).toString());
        Object[] last = call(l -> api.excellentCourseRankList(3, 2, 2, null, 8002, l));
        // Page 3 of size 2 starts after four entries; this filter has none there, and the answer
        // is an empty list, not a failure.
        assertEquals(0, ((ExcellentCourseRankListResp) last[0]).getData().getList().size());
        Object[] bad = call(l -> api.excellentCourseRankList(1, 10, 9, null, null, l));
        // An unknown rankType fails with an invalid-parameter message naming it.
        assertEquals("参数 rankType 无效", bad[1]);
    }

    @Test
    public void recommendedCoursesComeTwoAPageUntilAnEmptyPage() throws Exception {
        int[] sizes = new int[3];
        for (int page = 1; page <= 3; page++) {
            final int p = page;
            Object[] r = call(l -> api.excellentCourseRecommendList(p, l));
            sizes[page - 1] = ((ExcellentCourseRecommendResp) r[0]).getData().size();
        }
        // Pages of two give 2, then 1, then 0, so three recommended courses in all; page 0 is
        // rejected as an invalid pageNum.
        assertEquals("[2, 1, 0]", java.util.Arrays.toString(sizes));
        Object[] bad = call(l -> api.excellentCourseRecommendList(0, l));
        assertEquals("参数 pageNum 无效", bad[1]);
    }

    @Test
    public void bookrackFollowsAndDeletesOnlyTheCallersOwnCourses() throws Exception {
        Object[] guest = call(l -> api.courseAttention(8004, l));
        // Without a log-in, the follow call comes back with code 401.
        assertEquals(401, ((BaseResponse) guest[0]).code);
        TestSupport.logIn(application, "13800000001");
        // The first account already has 8001 on its rack, which is refused; adding 8004 succeeds
        // with no message.
        assertEquals("已在书架中", call(l -> api.courseAttention(8001, l))[1]);
        assertNull(call(l -> api.courseAttention(8004, l))[1]);
        // One id not on the rack refuses the whole delete.
        assertEquals("书架中没有课程 8005", call(l -> api.delCourseAttention(new int[]{8004, 8005}, l))[1]);
        // An empty id array is refused as a missing courseIds parameter.
        assertEquals("缺少参数 courseIds", call(l -> api.delCourseAttention(new int[0], l))[1]);
        Object[] all = call(l -> api.bookrack(1, 10, 1, l));
        assertEquals(4, ((BookrackResp) all[0]).getData().getList().size());
        // The refused delete left 8004 on the rack: list type 1 holds four courses with 8004, just
        // added, first, while type 2 holds only the one bought.
        assertEquals(8004, ((BookrackResp) all[0]).getData().getList().get(0).getCourseId());
        Object[] bought = call(l -> api.bookrack(1, 10, 2, l));
        assertEquals(1, ((BookrackResp) bought[0]).getData().getList().size());

        TestSupport.logIn(application, "13800000002");
        // As the second account, following teacher 2 is following oneself, 8001 is already
        // followed and 0 is no teacher.
        assertEquals("不能关注自己", call(l -> api.teacherAttention(2, l))[1]);
        assertEquals("已关注", call(l -> api.teacherAttention(8001, l))[1]);
        assertEquals("老师不存在", call(l -> api.teacherAttention(0, l))[1]);
    }

    @Test
    public void lockedLessonsPlayOnlyForBuyers() throws Exception {
        Object[] guest = call(l -> api.excellentCoursePlay(8002, l));
        List<ExcellentCoursePlayResp.DataBean.LessonListBean> open = ((ExcellentCoursePlayResp) guest[0]).getData().getLessonList();
        assertTrue(open.get(0).getVideo().endsWith("/lessons/8002-1.mp4"));
        // A guest gets the first lesson's URL, but the locked second lesson comes back with an
        // empty video string rather than a failure.
        assertEquals("", open.get(1).getVideo());
        TestSupport.logIn(application, "13800000001");
        Object[] buyer = call(l -> api.excellentCoursePlay(8002, l));
        // The first account, a buyer of 8002, gets the second lesson's URL; an unknown course
        // fails with a not-found message.
        assertTrue(((ExcellentCoursePlayResp) buyer[0]).getData().getLessonList().get(1).getVideo().endsWith("/lessons/8002-2.mp4"));
        assertEquals("课程不存在", call(l -> api.excellentCoursePlay(8999, l))[1]);
    }
}
