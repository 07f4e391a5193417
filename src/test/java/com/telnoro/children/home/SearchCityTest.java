/*
 * Covers the search screen with its hot words and history, the search results screen, the home
 * tab's hot keys and the city picker, all against a test server that is started for each test.
 * Results are checked through adapter rows and through the intents each screen starts, read back
 * from the Robolectric shadow. withText walks a view tree for a TextView with an exact text, which
 * lets the tests reach RecyclerView rows and tab headers that have no ids. The city tests set the
 * Application's location fields directly, and for relocation they feed a fix through the shadowed
 * LocationManager.
 */
package com.telnoro.children.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.resp.OrgListResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.activity.SearchActivity;
import com.telnoro.children.ui.activity.SearchResultActivity;
import com.telnoro.children.ui.activity.SelectCityActivity;
import com.telnoro.children.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search (hot words, history), search results and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityTest {

    /**
     * setUp gives this shared app object a city and a position before each screen is built; the
     * city tests then change its fields directly.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        application.getCityId("北京市");
        application.lng = 116.46;
        // The relocation test resets lng to 0 and expects 116.40 afterwards, so a pass there shows
        // that the value came from the fix and not from here.
        application.lat = 39.91;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    /**
     * Depth-first and pre-order: a matching view wins over its children, and earlier children win
     * over later ones; the result is null if nothing matches. Text is compared exactly, so a label
     * with an added ▼ would not be found by its bare word.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Takes the next started intent off the shadow's queue, asserts that it opens the results
     * screen, and answers its "word" extra.
     */
    private static String startedWord(SearchActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("word");
    }

    @Test
    public void searchOpensResultsForHotWordsAndTypedWordsAndKeepsTheHistory() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        RecyclerView rvHotWord = search.findViewById(R.id.rvHotWord);
        waitFor(() -> texts(rvHotWord).contains("美术"));
        assertTrue(texts(rvHotWord).contains("游泳"));

        // The hot word is reached through its visible text, because its row has no id of its own.
        withText(rvHotWord, "游泳").performClick();
        assertEquals("游泳", startedWord(search));
        EditText etSearch = search.findViewById(R.id.etSearch);
        TestSupport.tap(etSearch);
        etSearch.setText("舞蹈");
        TestSupport.pressImeAction(etSearch);
        assertEquals("舞蹈", startedWord(search));
        // An empty search is ignored: nothing opens, nothing is kept.
        etSearch.setText("  ");
        TestSupport.pressImeAction(etSearch);
        assertNull(shadowOf(search).getNextStartedActivity());
        // The first screen is taken through pause, stop and destroy before a second one is built,
        // so the history the second screen shows is what outlived the first.
        controller.pause().stop().destroy();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The later search, 舞蹈, comes first, and the blank search added nothing.
        assertEquals("舞蹈 | 游泳", texts(again.findViewById(R.id.rvSearchHis)));
        // tvEmpty clears the history, which then empties asynchronously.
        press(again, again.findViewById(R.id.tvEmpty));
        waitFor(() -> texts(again.findViewById(R.id.rvSearchHis)).isEmpty());
    }

    private static String names(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Starts after the header positions, which a ListView's adapter counts first; with one
        // header, positions 1 and up are the rows. Items are cast in the same way as in
        // OrgCourseListsTest.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            sb.append(item instanceof OrgListResp.DataBean.ListBean ? ((OrgListResp.DataBean.ListBean) item).getName()
                    : ((CourseListResponse.DataBean.ListBean) item).getName()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void searchResultShowsTheCityCoursesAndOrgsOfTheWordAndOpensThem() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(application, SearchResultActivity.class).putExtra("word", "美术")).setup().get();
        ListView lvCourse = result.findViewById(R.id.lvCourse);
        ListView lvOrg = result.findViewById(R.id.lvOrg);
        // Both lists load separately, so the test waits until each one has rows.
        waitFor(() -> lvCourse.getAdapter().getCount() > 0 && lvOrg.getAdapter().getCount() > 0);
        assertTrue(names(lvCourse).contains("儿童创意绘画,") && names(lvCourse).contains("素描基础班,"));
        assertFalse(names(lvCourse).contains("水彩启蒙"));
        // texts reads the row views, so the lesson count, sold count and age range are checked as
        // they are shown, not only as data.
        String rows = texts(lvCourse);
        assertTrue(rows, rows.contains("12课时") && rows.contains("已售58份") && rows.contains("适合年龄:4-8岁"));
        assertTrue(names(lvOrg).startsWith("彩虹美术馆,"));
        // This organisation turns up in the 上海市 case of a later test, so here the word is matched
        // only within the app's city.
        assertFalse(names(lvOrg).contains("浦江少儿美术"));

        // On the 机构 page, a finger on the row's name opens its organisation.
        TestSupport.tap(result.findViewById(R.id.ll02));
        // The tab is tapped and the pager is slid so that the organisation page is current before
        // its row view is looked up.
        TestSupport.slide(result.findViewById(R.id.vp));
        TestSupport.tap(TestSupport.byText(lvOrg, "彩虹美术馆"));
        Intent org = shadowOf(result).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), org.getComponent().getClassName());
        assertEquals(1, org.getIntExtra("orgId", 0));
        // getView builds row 0 directly, and a click on that view alone is enough to open the
        // course.
        lvCourse.getAdapter().getView(0, null, lvCourse).performClick();
        Intent course = shadowOf(result).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());

        // A word nothing matches: both pages show their empty notice.
        SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(application, SearchResultActivity.class).putExtra("word", "天文望远镜")).setup().get();
        ListView noCourse = none.findViewById(R.id.lvCourse);
        waitFor(() -> noCourse.getEmptyView().getVisibility() == View.VISIBLE
                && ((ListView) none.findViewById(R.id.lvOrg)).getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, noCourse.getAdapter().getCount());
    }

    @Test
    public void homeHotKeysFindResultsAndAHotCitySwitchesTheHomeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        View root = home.getView();
        // Each hot key searches its own text and finds courses and organisations of the city.
        SearchResultActivity result = null;
        // Each pass presses one hot key, builds the results screen from the intent home started,
        // and waits until both lists have rows; result keeps the screen from the last key.
        for (int key : new int[]{R.id.tvKey1, R.id.tvKey2, R.id.tvKey3, R.id.tvKey4}) {
            press(home, root.findViewById(key));
            result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ListView lvCourse = result.findViewById(R.id.lvCourse);
            ListView lvOrg = result.findViewById(R.id.lvOrg);
            waitFor(() -> lvCourse.getAdapter().getCount() > 0 && lvOrg.getAdapter().getCount() > 0);
        }
        // The result pages switch by their tab headers' words.
        android.support.v4.view.ViewPager vp = result.findViewById(R.id.vp);
        // withText finds the header's TextView, and its parent is the view that switches the page.
        TestSupport.click(result, (View) withText(result.getWindow().getDecorView(), "机构").getParent());
        assertEquals(1, vp.getCurrentItem());
        TestSupport.click(result, (View) withText(result.getWindow().getDecorView(), "课程").getParent());
        assertEquals(0, vp.getCurrentItem());

        // After the start's location fix, a hot city becomes the app's city and the home tab shows it.
        application.isLocation = true;
        application.realCityName = "北京市";
        SelectCityActivity pick = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        withText(pick.findViewById(R.id.rv), "上海市").performClick();
        assertTrue(pick.isFinishing());
        ListView lvOrg = root.findViewById(R.id.lvOrg);
        // The home tab's organisation list reloads for the picked city, and the organisation seen
        // earlier under Beijing drops out.
        waitFor(() -> names(lvOrg).contains("浦江少儿美术,"));
        assertFalse(names(lvOrg).contains("彩虹美术馆"));
        assertEquals("上海市", ((TextView) root.findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void selectCityPicksFromTheListFromASearchAndByRelocating() throws Exception {
        SelectCityActivity pick = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        RecyclerView rv = pick.findViewById(R.id.rv);
        // The 重新定位 row appears once the picker's list has been built, and tvSearch is looked up
        // inside that list.
        waitFor(() -> withText(rv, "重新定位") != null);
        View tvSearch = rv.findViewById(R.id.tvSearch);
        SearchView svSearch = pick.findViewById(R.id.svSearch);
        ListView lvSearch = pick.findViewById(R.id.lvSearch);
        // The search panel (box, 取消 and results) shows only once asked for.
        assertFalse(svSearch.isShown() || lvSearch.isShown());
        tvSearch.performClick();
        assertTrue(svSearch.isShown() && lvSearch.isShown());
        // Nothing is called so: the result list stays empty and the screen stays.
        svSearch.setQuery("zzz", true);
        assertEquals(0, lvSearch.getAdapter().getCount());
        // The search matches on the pinyin of the name; only one city matches, and picking it
        // finishes the screen and stores that row's city id.
        svSearch.setQuery("shanghai", true);
        assertEquals(1, lvSearch.getAdapter().getCount());
        lvSearch.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals(Integer.valueOf(310100), application.locationCityId);

        // Relocating on opening: one fix becomes the app's position; the screen stays.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // isLocation false and lng 0 ensure that the waits and checks below pass only once the
        // picker stores the fix.
        application.isLocation = false;
        application.lng = 0;
        SelectCityActivity relocate = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        waitFor(() -> application.isLocation);
        assertEquals(116.40, application.lng, 1e-6);
        assertEquals(39.91, application.lat, 1e-6);
        assertFalse(relocate.isFinishing());
    }
}
