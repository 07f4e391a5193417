/*
 * Drives MainActivity's home and course tabs with Robolectric against a server TestSupport starts
 * for each test, after setting the city and coordinates on the Application. Fragments are looked
 * up by the tags "homeFragment" and "courseFragment", and their adapters are flattened into
 * comma-terminated name strings. inOrder then checks the order of those names, and HomeRulesTest
 * uses it too. The last test stops the server while the activity starts, so the course types fail
 * to load, then restarts it. It checks that a return to the screen and the timed retry together
 * still leave the type titles as they were.
 */
package com.telnoro.children.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.RecommendListResponse;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.ui.activity.ExcellentCourseDetailActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.fragment.HomeFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home and course tabs of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Reset in each setUp; the home test writes a second city into it later.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        application.getCityId("北京市");
        application.lng = 116.46;
        application.lat = 39.91;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    private static String orgNames(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // A ListView with headers reports header positions through its adapter too, so items start
        // after getHeaderViewsCount.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            sb.append(((OrgListResp.DataBean.ListBean) lv.getAdapter().getItem(i)).getName()).append(',');
        }
        return sb.toString();
    }

    /** Names in text, each once and in this order. */
    static void inOrder(String text, String... names) {
        // Starts at -1 so the first name may sit at index 0. Each name plus comma must be found
        // after the previous one: in "A,B,C,", A and C pass (0, then 4). A missing name gives -1,
        // which is never greater than at. indexOf takes the first occurrence.
        int at = -1;
        for (String name : names) {
            int next = text.indexOf(name + ",");
            assertTrue(name + " after " + at + " in " + text, next > at);
            at = next;
        }
    }

    @Test
    public void homeShowsHotAndNearbyOrgsAndExcellentCardsAndOpensThem() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView();
        ListView lvOrg = root.findViewById(R.id.lvOrg);
        TextView tvTeacherName1 = root.findViewById(R.id.tvTeacherName1);
        // A count above 1 means rows beyond the header have arrived; the empty-city check below
        // expects exactly 1.
        waitFor(() -> lvOrg.getAdapter().getCount() > 1 && tvTeacherName1.getText().toString().equals("陈晓"));
        inOrder(orgNames(lvOrg), "小天鹅舞蹈学校", "海豚游泳俱乐部", "彩虹美术馆", "启明星英语", "明眸视力中心");
        assertFalse(orgNames(lvOrg).contains("浦江少儿美术"));
        // A row shows its org's own labels and no stand-in ones.
        String row = TestSupport.texts(lvOrg.getAdapter().getView(lvOrg.getHeaderViewsCount(), null, lvOrg));
        assertTrue(row, row.contains("小天鹅舞蹈学校") && row.contains("明星教练") && !row.contains("标签"));
        assertEquals("赵明", ((TextView) root.findViewById(R.id.tvTeacherName2)).getText().toString());
        assertEquals("小学语文特级教师", ((TextView) root.findViewById(R.id.tvTeacherTitle2)).getText().toString());
        // The fourth organisation type shows in the grid and takes a finger's tap.
        waitFor(() -> TestSupport.byText(root.findViewById(R.id.gvOrgType), "乐器启蒙") != null);
        TestSupport.tap(TestSupport.byText(root.findViewById(R.id.gvOrgType), "乐器启蒙"));
        // The fourth type sits at position 3, counting from zero.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        press(home, root.findViewById(R.id.tvNearTab));
        // Waits for the new order to replace the hot list, seen as the first name changing.
        waitFor(() -> orgNames(lvOrg).startsWith("彩虹美术馆,"));
        inOrder(orgNames(lvOrg), "彩虹美术馆", "海豚游泳俱乐部", "小天鹅舞蹈学校");
        // Scrolled to the first row, a finger on its name opens its organisation.
        lvOrg.setSelection(lvOrg.getHeaderViewsCount());
        waitFor(() -> TestSupport.byText(lvOrg, "彩虹美术馆") != null);
        TestSupport.tap(TestSupport.byText(lvOrg, "彩虹美术馆"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("orgId", 0));

        press(home, root.findViewById(R.id.llExcellentCourse2));
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(ExcellentCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("courseId", 0));

        // A city with no organisations: the list empties and the empty notice shows.
        application.getCityId("广州市");
        // Changing the city is not enough on its own; refreshData reloads the list.
        home.refreshData();
        // Only the header is left.
        waitFor(() -> lvOrg.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlEmpty).getVisibility());
        assertEquals("广州市", ((TextView) root.findViewById(R.id.tvLocation)).getText().toString());
    }

    /** The course names of the pager's page showing, with the grid holding them. */
    private static GridView shownGrid(ViewPager vp) {
        // The page on screen is the child whose left edge, less the pager's scroll, is 0. If none
        // matches, null comes back, and courseNames then gives "".
        for (int i = 0; i < vp.getChildCount(); i++) {
            View page = vp.getChildAt(i);
            if (page.getLeft() - vp.getScrollX() == 0) {
                return page.findViewById(R.id.gv);
            }
        }
        return null;
    }

    private static String courseNames(GridView gv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; gv != null && i < gv.getAdapter().getCount(); i++) {
            sb.append(((RecommendListResponse.DataBean.ListBean) gv.getAdapter().getItem(i)).getName()).append(',');
        }
        return sb.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void courseTabPagesRecommendedCoursesByTypeAndOpensOne() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.rbCourse).performClick();
        View root = main.getSupportFragmentManager().findFragmentByTag("courseFragment").getView();
        LinearLayout llOrgType = root.findViewById(R.id.llOrgType);
        ViewPager vp = root.findViewById(R.id.vp);
        // More than three titles and a filled grid mean both the types and the first page's
        // courses have loaded.
        waitFor(() -> llOrgType.getChildCount() > 3 && courseNames(shownGrid(vp)).length() > 0);
        assertTrue(TestSupport.texts(llOrgType).startsWith("推荐 | 艺术培训 | 体育运动 | 语言学习"));
        // The type titles stand in one row, left to right, and the grid starts under it.
        main.getWindow().getDecorView().jumpDrawablesToCurrentState();
        System.out.println("[course tab] screenshot " + TestSupport.shot(main, "home-course-tab"));
        // Compares the first four titles: each at the first one's top, and each starting at or
        // after the previous one's right edge.
        for (int i = 1; i < 4; i++) {
            assertEquals(TestSupport.top(llOrgType.getChildAt(0)), TestSupport.top(llOrgType.getChildAt(i)));
            assertTrue(llOrgType.getChildAt(i).getLeft() >= llOrgType.getChildAt(i - 1).getRight());
        }
        assertTrue(TestSupport.top(vp) >= TestSupport.top(llOrgType) + llOrgType.getHeight());
        inOrder(courseNames(shownGrid(vp)), "中国舞体验课", "少儿芭蕾入门", "儿童创意绘画", "蛙泳十节课", "自然拼读", "素描基础班", "视力筛查");
        // Most bought first, each row with its lessons.
        GridView first = shownGrid(vp);
        // Position 2 of the shown page's grid must show its lessons in the "|12课时" form.
        assertTrue(TestSupport.texts(first.getAdapter().getView(2, null, first)).contains("|12课时"));

        // The third child is clicked, and its page must hold 蛙泳十节课 and not 儿童创意绘画.
        llOrgType.getChildAt(2).performClick();
        waitFor(() -> courseNames(shownGrid(vp)).contains("蛙泳十节课,"));
        assertFalse(courseNames(shownGrid(vp)).contains("儿童创意绘画"));
        GridView gv = shownGrid(vp);
        gv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first course of that page must be course 5.
        assertEquals(5, detail.getIntExtra("courseId", 0));
    }

    @Test
    public void courseTypesThatFailedOnceShowEachTypeOnceAfterAReturnAndTheTimedRetry() throws Exception {
        // The server is down while the activity is built, so the first load of the course types
        // fails.
        TestSupport.stopServer();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        TestSupport.startServer();
        // The user leaves and comes back within the 10 s before the course tab retries its types.
        app.pause().resume();
        LinearLayout llOrgType = app.get().getSupportFragmentManager().findFragmentByTag("courseFragment").getView().findViewById(R.id.llOrgType);
        waitFor(() -> llOrgType.getChildCount() > 0);
        String types = TestSupport.texts(llOrgType);
        // Advances the main looper's clock by 10 s so the timed retry runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.settle();
        app.pause().resume();
        TestSupport.settle();
        // After both loads, the titles must read as they did after the first one.
        assertEquals(types, TestSupport.texts(llOrgType));
    }
}
