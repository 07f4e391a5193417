/*
 * Robolectric tests of the older home tab in MainActivity, the all-categories grid, a category's
 * class list and the three-tab search, each against a local server. locateAt grants fine location
 * and sets one last-known location on both the network and GPS providers. refusePermission answers
 * a screen's pending permission request with a denial. The tests check adapter items, layout
 * positions through TestSupport.top, and the intents that taps start.
 */
package com.telnoro.children.oldhome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import java.util.Map;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.reponse.HomeRecommendList;
import com.telnoro.children.reponse.OrderListEntity;
import com.telnoro.children.reponse.SearchClassEntity;
import com.telnoro.children.reponse.SearchOrderEntity;
import com.telnoro.children.reponse.SearchSubjectEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.ClassInfo.ClassInfoActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.HomeTypeAll.HomeTypeActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Search.SearchActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeacherActivity;
import com.telnoro.children.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static com.telnoro.children.oldhome.Screens.click;
import static com.telnoro.children.oldhome.Screens.list;
import static com.telnoro.children.oldhome.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older home tab, its category grid, a category's class list and the three-tab search. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void homeTabFillsItsGridsOpensTheirScreensAndReportsANewerVersion() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbsListView types = main.findViewById(R.id.home_grid1);
        AbsListView courses = main.findViewById(R.id.home_grid2);
        AbsListView orgs = main.findViewById(R.id.home_grid3);
        // The toast is part of the condition, so the version toast checked below has already
        // arrived when the wait ends.
        TestSupport.waitFor(() -> types.getAdapter() != null && courses.getAdapter() != null && orgs.getAdapter() != null
                && ShadowToast.getTextOfLatestToast() != null);

        assertTrue(TestSupport.texts(types).contains("乐器启蒙"));
        assertTrue(courses.getAdapter().getCount() >= 2);
        HomeRecommendList.Data first = (HomeRecommendList.Data) courses.getAdapter().getItem(0);
        HomeRecommendList.Data second = (HomeRecommendList.Data) courses.getAdapter().getItem(1);
        // buy is kept as a string, so it is parsed to int. The first course must have at least as
        // many sales as the second.
        assertTrue(Integer.parseInt(first.getBuy()) >= Integer.parseInt(second.getBuy()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("有新版本咯"));
        // The banner's dots stand as a small row at its bottom, one dot a page, side by side.
        ViewGroup dots = main.findViewById(R.id.lin_home_banner);
        View banner = main.findViewById(R.id.home_viewPager);
        // Waits for two dots with a height, so the bounds below have been laid out.
        TestSupport.waitFor(() -> dots.getChildCount() == 2 && dots.getChildAt(0).getHeight() > 0);
        View dot = dots.getChildAt(0);
        float dp = main.getResources().getDisplayMetrics().density;
        // Scaled by density, so the limits are 24 dp wide and 16 dp tall. At density 2 that is 48
        // by 32 pixels.
        assertTrue(dot.getWidth() <= 24 * dp && dot.getHeight() <= 16 * dp);
        assertEquals(TestSupport.top(dot), TestSupport.top(dots.getChildAt(1)));
        assertTrue(dots.getChildAt(1).getLeft() >= dot.getRight());
        // The dot's top must lie below the banner's midline, and its bottom must not pass the
        // banner's bottom edge.
        assertTrue(TestSupport.top(dot) > TestSupport.top(banner) + banner.getHeight() / 2
                && TestSupport.top(dot) + dot.getHeight() <= TestSupport.top(banner) + banner.getHeight());

        // Clicks cell 4 of the category grid and returns the intent that the click started.
        Intent typeCell = click(main, types.getAdapter(), 4, types);
        assertEquals(ClassInfoActivity.class.getName(), typeCell.getComponent().getClassName());
        assertEquals("9001", typeCell.getStringExtra("id"));
        assertEquals("乐器启蒙", typeCell.getStringExtra("title"));
        assertEquals(OrderActivity.class.getName(), click(main, orgs.getAdapter(), 0, orgs).getComponent().getClassName());
        // The city and the search entry stand in the title at the top, above the banner; a tap on 搜索 opens search.
        View title = main.findViewById(R.id.lin_home_title);
        assertEquals("杭州市 | 搜索", TestSupport.texts(title));
        assertTrue(TestSupport.top(title) < TestSupport.top(main.findViewById(R.id.home_viewPager)));
        TestSupport.tap(TestSupport.byText(title, "搜索"));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allCategoriesGridListsTheTopLevelTypesButTheLast() throws Exception {
        HomeTypeActivity screen = Robolectric.buildActivity(HomeTypeActivity.class).setup().get();
        AbsListView grid = screen.findViewById(R.id.home_grid1);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Four cells, though the name says the grid lists every top-level type except the last
        // one.
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(TestSupport.texts(grid).contains("艺术培训 | 体育运动"));
    }

    @Test
    public void classListOfACategoryIsNearestFirstAndStillLoadsWhenLocationIsRefused() throws Exception {
        // The location is set before the screen starts, so it is already there when the list is
        // first loaded.
        locateAt(30.33, 120.16);
        ClassInfoActivity screen = start(ClassInfoActivity.class, "id", "9001", "title", "乐器启蒙");
        AbsListView list = screen.findViewById(R.id.classinfo_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // The closest class, 童声合唱团, comes first.
        assertEquals("童声合唱团", ((OrderListEntity.Data.List1) list.getAdapter().getItem(0)).getName());
        assertEquals(CourseDetailsActivity.class.getName(), click(screen, list.getAdapter(), 0, list).getComponent().getClassName());

        // With the permission denied and the request refused below, the list must still load all
        // three classes.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClassInfoActivity refused = start(ClassInfoActivity.class, "id", "9001", "title", "乐器启蒙");
        refusePermission(refused);
        AbsListView list2 = refused.findViewById(R.id.classinfo_list);
        TestSupport.waitFor(() -> list2.getAdapter() != null);
        assertEquals(3, list2.getAdapter().getCount());
    }

    @Test
    public void searchRefusesAnEmptyKeywordThenFindsTeachersClassesAndNearestInstitutions() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        locateAt(30.33, 120.16);
        SearchActivity search = start(SearchActivity.class);
        // With an empty keyword, the search button only shows a toast and adds no results
        // fragment.
        search.findViewById(R.id.search_info).performClick();
        assertEquals("值为空或没有历史记录", ShadowToast.getTextOfLatestToast());
        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.search_fragment));

        EditText keyword = search.findViewById(R.id.et_search);
        TestSupport.tap(keyword);
        keyword.setText("钢琴");
        // The IME action runs the search and opens the teacher tab, which finds two teachers.
        TestSupport.pressImeAction(keyword);
        AbsListView teachers = list(search, R.id.search_subject_list);
        assertEquals(2, teachers.getAdapter().getCount());
        assertEquals("周老师", ((SearchSubjectEntity.Data) teachers.getAdapter().getItem(0)).getName());
        assertEquals(TeacherActivity.class.getName(), click(search, teachers.getAdapter(), 0, teachers).getComponent().getClassName());

        search.findViewById(R.id.tab_two).performClick();
        AbsListView classes = list(search, R.id.search_class_list);
        assertEquals(2, classes.getAdapter().getCount());
        assertEquals("钢琴启蒙一对一", ((SearchClassEntity.Data.CourseList) classes.getAdapter().getItem(0)).getName());

        // The keyword is cleared before the institutions tab is chosen, and that tab still lists
        // two institutions, nearest first.
        keyword.setText("");
        search.findViewById(R.id.tab_three).performClick();
        AbsListView orgs = list(search, R.id.search_order_list);
        assertEquals(2, orgs.getAdapter().getCount());
        SearchOrderEntity.Data.EducationList nearest = (SearchOrderEntity.Data.EducationList) orgs.getAdapter().getItem(0);
        assertEquals("星星钢琴教室", nearest.getName());

        keyword.setText("钢琴");
        assertEquals("老师 | 课程 | 机构", TestSupport.texts(search.findViewById(R.id.search_radioGroup)));
        assertTrue(TestSupport.icon(search.findViewById(R.id.img_delete)));
        // The delete icon hides the results and brings back the nav row that starts with 老师.
        TestSupport.click(search, R.id.img_delete);
        assertFalse(orgs.isShown());
        assertTrue(TestSupport.byText(search.findViewById(R.id.lin_search_nav), "老师").isShown());
    }

    // ---- helpers ----

    private static void locateAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The fix is stamped with the current time.
        here.setTime(System.currentTimeMillis());
        // Both providers get the same enabled state and location, so either one gives the same
        // position.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            manager.setProviderEnabled(provider, true);
            manager.setLastKnownLocation(provider, here);
        }
    }

    /** Refuses the screen's pending runtime permission request. */
    private static void refusePermission(Activity screen) throws Exception {
        // The pending map is read from the fragment tagged "RxPermissions"; its first key is taken
        // as the request code.
        android.app.Fragment asker = screen.getFragmentManager().findFragmentByTag("RxPermissions");
        Map<?, ?> pending = (Map<?, ?>) Screens.value(asker, "pending");
        String[] names = {Manifest.permission.ACCESS_FINE_LOCATION};
        // -1 is PackageManager.PERMISSION_DENIED, so the only requested permission comes back
        // refused.
        asker.onRequestPermissionsResult((Integer) pending.keySet().iterator().next(), names, new int[]{-1});
    }
}
