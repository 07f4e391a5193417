/*
 * Calls ApiService directly against the server TestSupport starts for each test, with fixed
 * coordinates and city code, and checks the course and organisation lists it returns. listener()
 * clears a shared two-slot array and returns a callback that puts a success response in slot 0 or
 * a failure message in slot 1. await waits until either is set. Because every request shares that
 * array, each call has to be awaited before the next listener() is made.
 */
package com.telnoro.children.home;

import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.resp.OrgDetailResp;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.CourseListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.home.HomeTabsTest.inOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the home screens: distance, sorting, paging and keyword matching of courses and organisations. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /**
     * Boxed Doubles: orgs passes them as numbers, while courses turns them into text such as
     * "116.46".
     */
    private static final Double LNG = 116.46;
    private static final Double LAT = 39.91;
    /**
     * Slot 0 holds the success response, slot 1 the failure message.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private ApiService api() {
        return ApiService.apiService((Application) RuntimeEnvironment.getApplication());
    }

    private <T> ApiListener<T> listener() {
        // Cleared before each request, so a reply left from an earlier call cannot satisfy the
        // next await.
        answer[0] = null;
        answer[1] = null;
        return new ApiListener<T>() {
            @Override
            public void onSuccess(T response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(T response, String msg) {
                answer[1] = msg;
            }
        };
    }

    private Object await() throws Exception {
        waitFor(() -> answer[0] != null || answer[1] != null);
        // A success wins if both are set. Callers cast the result to the response they expect, so
        // a failure shows as a ClassCastException.
        return answer[0] != null ? answer[0] : answer[1];
    }

    /**
     * Returns the names each followed by a comma, such as "A,B,", the form inOrder searches.
     */
    private String courses(Integer pageNum, Integer pageSize, Integer distance, Integer sortType) throws Exception {
        api().getCourseList(pageNum, pageSize, null, null, null, LNG + "", LAT + "", 110100, null, distance, sortType, listener());
        StringBuilder sb = new StringBuilder();
        for (CourseListResponse.DataBean.ListBean c : ((CourseListResponse) await()).getData().getList()) {
            sb.append(c.getName()).append(',');
        }
        return sb.toString();
    }

    private List<OrgListResp.DataBean.ListBean> orgs(Integer scope, Integer sortType) throws Exception {
        api().orgListCondition(1, 10, 110100, null, null, LNG, LAT, scope, sortType, null, listener());
        return ((OrgListResp) await()).getData().getList();
    }

    private static String names(List<OrgListResp.DataBean.ListBean> list) {
        StringBuilder sb = new StringBuilder();
        for (OrgListResp.DataBean.ListBean o : list) {
            sb.append(o.getName()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void coursesKeepWithinTheDistanceSortNearestFirstAndPage() throws Exception {
        String within1km = courses(1, 10, 1, null);
        assertTrue(within1km, within1km.contains("儿童创意绘画,") && within1km.contains("素描基础班,"));
        // split drops the trailing empty string, so "a,b,c,d," gives 4.
        assertEquals(within1km, 4, within1km.split(",").length); // the four courses of 彩虹美术馆
        inOrder(courses(1, 10, null, 1), "儿童创意绘画", "蛙泳十节课", "中国舞体验课");
        inOrder(courses(1, 10, null, 0), "中国舞体验课", "少儿芭蕾入门", "儿童创意绘画");
        // With a page size of 1, pages 1 and 2 must be the first two courses of the sortType 0
        // order checked above.
        String first = courses(1, 1, null, 0);
        String second = courses(2, 1, null, 0);
        assertEquals("中国舞体验课,", first);
        assertEquals("少儿芭蕾入门,", second);
    }

    @Test
    public void orgsKeepWithinTheScopeAndSortByScoreOrDistance() throws Exception {
        List<OrgListResp.DataBean.ListBean> near = orgs(3000, 1);
        assertEquals("彩虹美术馆,海豚游泳俱乐部,", names(near));
        // Distances must rise along the list, and the second must be at most 3.
        assertTrue(near.get(0).getDistance() < near.get(1).getDistance() && near.get(1).getDistance() <= 3);
        inOrder(names(orgs(null, 2)), "小天鹅舞蹈学校", "彩虹美术馆", "海豚游泳俱乐部");
        inOrder(names(orgs(null, 3)), "海豚游泳俱乐部", "彩虹美术馆", "小天鹅舞蹈学校");
        inOrder(names(orgs(null, 0)), "小天鹅舞蹈学校", "海豚游泳俱乐部", "彩虹美术馆");
    }

    @Test
    public void keywordFindsOrgsByTheirCoursesAndBadRequestsFail() throws Exception {
        api().orgQueryKey(1, 10, 110100, LNG, LAT, "蛙泳", this.<OrgListResp>listener());
        assertEquals("海豚游泳俱乐部,", names(((OrgListResp) await()).getData().getList()));
        api().orgQueryKey(1, 10, 110100, LNG, LAT, " ", this.<OrgListResp>listener());
        // A keyword of a single space must end in a failure message, not a list.
        assertFalse(await() instanceof OrgListResp);
        api().getOrgInfo(999, this.<OrgDetailResp>listener());
        // An unknown organisation id fails with the server's message, which await returns as the
        // answer.
        assertEquals("机构不存在", await());
    }
}
