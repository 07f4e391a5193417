/*
 * Drives the info tab of the main screen under Robolectric against a local test server. The server
 * is started before each test and stopped after it. The tests check that each of the four sub-tabs
 * fills its lists, that grid entries, "more" links and the search bar start the expected
 * activities with the expected extras, and that those screens load their own rows. The local
 * helpers open the info tab, find a hosted fragment's view by class and check a radio tab. Each
 * helper flushes pending fragment transactions, so a newly added fragment is attached before it is
 * looked up. The list helpers imported from Screens poll until an adapter holds enough rows,
 * because data arrives asynchronously.
 */
package com.telnoro.children.oldinfo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoMdhWeb.NewInfoWebActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Search.NewInfoSearchActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.NewInfoTabOneFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.NewInfoTabTwoFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.NewInfoTabThreeFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.One.OneFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three.ThreeFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Two.TwoFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.NewInfoTabFourFragment;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.OneAndTwo.OneAndTwoActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab2.ListenMore.LinstenMoreActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab3.CourseMore.CoureseMoreActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab4.Fragment.Three.More.MoreActivity;
import com.telnoro.children.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.telnoro.children.oldinfo.Screens.click;
import static com.telnoro.children.oldinfo.Screens.row;
import static com.telnoro.children.oldinfo.Screens.rows;
import static com.telnoro.children.oldinfo.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-info tab of the older main screen: its four sub-tabs, their lists, "more" pages and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class InfoTabsTest {

    @Before
    public void setUp() throws Exception {
        // Every test reads its lists and answers from this server, so it must run before any
        // activity is built.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stopping after each test means the next test starts from the server's seeded state
        // again.
        TestSupport.stopServer();
    }

    private static MainActivity infoTab() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.lBtnInfo);
        // Without flushing, the fragments the click commits may not be listed yet, and view()
        // would fail with "not hosted".
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** The view of the hosted fragment of this class. */
    private static View view(FragmentActivity host, Class<?> fragment) {
        // Only this manager's own list is scanned, and the first fragment that is an instance of
        // the class wins, so a subclass also matches.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing here names the missing class, instead of passing a null view on to findViewById.
        throw new AssertionError("not hosted: " + fragment.getSimpleName());
    }

    /**
     * The root decides which radio button is meant: tab2 and tab3 ids are looked up in both the
     * info fragment and the fourth tab's fragment.
     */
    private static void tab(FragmentActivity host, View root, int id) throws Exception {
        ((RadioButton) root.findViewById(id)).setChecked(true);
        // Flushing attaches any fragment the check listener commits before the next view() lookup.
        host.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void tabOneListsRecommendedArticlesAndOpensGridsAndSearch() throws Exception {
        MainActivity main = infoTab();
        View tab1 = view(main, NewInfoTabOneFragment.class);
        // rows waits for at least three rows, so rows 0 and 2 both exist when read.
        AbsListView list = rows(tab1, R.id.newinfo_tab1_list, 3);
        assertTrue(row(list, 0).contains("寒假安全告家长书"));
        assertTrue(row(list, 2).contains("双减之后孩子的周末"));

        assertTrue(TestSupport.byText(tab1.findViewById(R.id.lin_grid1), "孩子成长").isShown());
        click(main, tab1.findViewById(R.id.lin_grid1));
        // getNextStartedActivity consumes the intent, so the later Screens.next call sees only the
        // activity started by the next click.
        Intent grid = shadowOf(main).getNextStartedActivity();
        assertEquals(OneAndTwoActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("孩子成长", grid.getStringExtra("title"));
        click(main, tab1.findViewById(R.id.lin_grid3));
        assertEquals(AnswerActivity.class.getName(), Screens.next(main));

        // The search bar belongs to the hosting info fragment, not to tab one's fragment.
        click(main, view(main, NewInfoFragment.class).findViewById(R.id.lin_search));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(NewInfoSearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, since the expected index is 1.
        assertEquals(1, search.getIntExtra("cusIndex", 0));
    }

    @Test
    public void onAPhoneTabOneShowsItsBannerDotsAndArticlesAndOneSearchLineTakesAFinger() throws Exception {
        // The qualifiers must be set before infoTab builds the activity, or the phone layout would
        // not apply.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MainActivity main = infoTab();
        View tab1 = view(main, NewInfoTabOneFragment.class);
        AbsListView list = rows(tab1, R.id.newinfo_tab1_list, 3);
        TestSupport.settle();
        // The banner keeps the height the code gives it; its dots stand side by side, centred below it.
        View banner = tab1.findViewById(R.id.newinfo_viewPager);
        // The banner's height is its width divided by 2.15 and truncated, e.g. a width of 1080
        // gives (int) 502.33 = 502.
        assertEquals((int) (banner.getWidth() / 2.15), banner.getHeight());
        ViewGroup dots = tab1.findViewById(R.id.lin_banner_bat);
        // The dots are added only after banner data arrives, hence the wait for exactly two
        // children.
        TestSupport.waitFor(() -> dots.getChildCount() == 2);
        // The second dot's left edge at or past the first dot's right edge means they sit in a row
        // without overlapping.
        assertTrue(dots.getChildAt(1).getLeft() >= dots.getChildAt(0).getRight());
        // The midpoint of the dots' container must equal half the banner width, e.g. left 500 and
        // right 580 give 540 for a width of 1080.
        assertEquals(banner.getWidth() / 2, (dots.getLeft() + dots.getRight()) / 2);
        // tap sends a touch to the row instead of calling performClick, so the row itself must
        // react to a finger.
        TestSupport.tap(list.getChildAt(1));
        assertEquals(NewInfoWebActivity.class.getName(), Screens.next(main));
        TestSupport.tap(view(main, NewInfoFragment.class).findViewById(R.id.et_search_main));
        assertEquals(NewInfoSearchActivity.class.getName(), Screens.next(main));
    }

    @Test
    public void gridTopicListsItsArticlesOnBothTabs() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        OneAndTwoActivity grid = start(OneAndTwoActivity.class, "title", "孩子成长");
        // Index 0 of the manager's fragment list is taken as the first sub-tab's fragment; this
        // relies on the order in which they were added.
        AbsListView one = rows(grid.getSupportFragmentManager().getFragments().get(0).getView(), R.id.grid_list, 2);
        // Exactly two rows are expected, not merely at least two as rows() checks.
        assertEquals(2, one.getAdapter().getCount());
        assertTrue(row(one, 0).contains("寒假安全告家长书"));

        // On a phone both sub-tabs take a finger; each shows its list and its own indicator.
        assertTrue(((RadioButton) grid.findViewById(R.id.tab1)).isChecked() && !grid.findViewById(R.id.tab2_view).isShown());
        TestSupport.tap(grid.findViewById(R.id.tab2));
        // The second fragment is read only after the tap, when it is expected at index 1.
        AbsListView two = rows(grid.getSupportFragmentManager().getFragments().get(1).getView(), R.id.grid_list, 1);
        assertEquals(1, two.getAdapter().getCount());
        assertTrue(row(two, 0).contains("家长会上的三个问题"));
        assertTrue(two.isShown() && !one.isShown() && grid.findViewById(R.id.tab2_view).isShown());
        TestSupport.tap(grid.findViewById(R.id.tab1));
        assertTrue(one.isShown() && !two.isShown() && grid.findViewById(R.id.tab1_view).isShown());
        // Only one indicator is shown at a time, so going back hides the second one.
        assertFalse(grid.findViewById(R.id.tab2_view).isShown());

        // A different title extra gives different article lists on both sub-tabs.
        OneAndTwoActivity family = start(OneAndTwoActivity.class, "title", "家庭教育");
        assertTrue(row(rows(family.getSupportFragmentManager().getFragments().get(0).getView(), R.id.grid_list, 1), 0).contains("考前怎样和孩子聊天"));
        // The sub-tab buttons belong to the activity itself, so its decor view is the root.
        tab(family, family.getWindow().getDecorView(), R.id.tab2);
        assertTrue(row(rows(family.getSupportFragmentManager().getFragments().get(1).getView(), R.id.grid_list, 1), 0).contains("中考复习的三个方法"));
    }

    @Test
    public void tabTwoListsChildAndParentBooksAndOpensMore() throws Exception {
        MainActivity main = infoTab();
        tab(main, view(main, NewInfoFragment.class), R.id.tab2);
        View tab2 = view(main, NewInfoTabTwoFragment.class);
        AbsListView children = rows(tab2, R.id.list_listen_chile, 2);
        assertTrue(row(children, 0).contains("月亮船"));
        AbsListView parents = rows(tab2, R.id.list_listen_paren, 2);
        assertTrue(row(parents, 0).contains("正面管教十讲"));
        click(main, tab2.findViewById(R.id.lin_look_more2));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(LinstenMoreActivity.class.getName(), more.getComponent().getClassName());

        // Building the more screen from the captured intent passes on exactly the extras the tab
        // put in.
        LinstenMoreActivity screen = Robolectric.buildActivity(LinstenMoreActivity.class, more).setup().get();
        AbsListView all = rows(screen, R.id.list_more, 2);
        assertTrue(row(all, 1).contains("如何陪孩子阅读"));
        // The empty-content view stays hidden once rows are present.
        assertFalse(screen.findViewById(R.id.list_not_content).isShown());
    }

    @Test
    public void tabThreeListsCoursesBySectionAndOpensMore() throws Exception {
        MainActivity main = infoTab();
        tab(main, view(main, NewInfoFragment.class), R.id.tab3);
        View tab3 = view(main, NewInfoTabThreeFragment.class);
        AbsListView second = rows(tab3, R.id.list_coures2, 2);
        assertTrue(row(second, 0).contains("青春期沟通课"));
        click(main, tab3.findViewById(R.id.lin_look_more2));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(CoureseMoreActivity.class.getName(), more.getComponent().getClassName());

        CoureseMoreActivity screen = Robolectric.buildActivity(CoureseMoreActivity.class, more).setup().get();
        AbsListView all = rows(screen, R.id.list_more, 2);
        assertTrue(row(all, 1).contains("高效学习方法"));
    }

    @Test
    public void tabFourListsNewsByCategoryAndOpensMore() throws Exception {
        MainActivity main = infoTab();
        tab(main, view(main, NewInfoFragment.class), R.id.tab4);
        // The fourth tab shows three category labels in this order.
        assertEquals("教育舆情 | 政策通知 | 升学考试", TestSupport.texts(view(main, NewInfoTabFourFragment.class).findViewById(R.id.newinfo_tab)));
        AbsListView first = rows(view(main, OneFragment.class), R.id.grid_list, 2);
        assertTrue(row(first, 0).contains("家长会上的三个问题"));
        // The root is the fourth tab's fragment, so its own tab2 is checked rather than the outer
        // info tab2.
        tab(main, view(main, NewInfoTabFourFragment.class), R.id.tab2);
        AbsListView second = rows(view(main, TwoFragment.class), R.id.grid_list, 2);
        assertTrue(row(second, 0).contains("校车管理新规"));

        tab(main, view(main, NewInfoTabFourFragment.class), R.id.tab3);
        View three = view(main, ThreeFragment.class);
        AbsListView exams = rows(three, R.id.list_coures2, 2);
        assertTrue(row(exams, 0).contains("高考志愿填报指南"));
        click(main, three.findViewById(R.id.lin_look_more1));
        Intent more = shadowOf(main).getNextStartedActivity();
        // The "more" link passes the category as the string id "38", the same category whose first
        // page OldInfoRulesTest reads.
        assertEquals("38", more.getStringExtra("id"));
        MoreActivity screen = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        AbsListView all = rows(screen, R.id.list_more, 2);
        assertTrue(row(all, 0).contains("小升初面谈准备"));
        assertFalse(screen.findViewById(R.id.list_not_content).isShown());
        // An unknown id gives no rows, and the screen must show its empty-content view instead.
        View empty = start(MoreActivity.class, "id", "999", "title", "空").findViewById(R.id.list_not_content);
        TestSupport.waitFor(empty::isShown);
        assertEquals("暂无内容", TestSupport.texts(empty));
    }

    @Test
    public void searchFindsByKeywordAndRefusesAnEmptyOne() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        // An Integer value is put in with putInt by start(), matching how the search screen reads
        // cusIndex.
        NewInfoSearchActivity search = start(NewInfoSearchActivity.class, "cusIndex", 3);
        EditText input = search.findViewById(R.id.et_search_main);
        TestSupport.tap(input);
        // Sending the keyboard action with an empty field must refuse the search with a toast
        // rather than query.
        TestSupport.pressImeAction(input);
        assertEquals("搜索不为空！", Screens.awaitToast());

        // The text is set directly, and the search button triggers the query instead of the
        // keyboard action.
        input.setText("课");
        click(search, R.id.search_info);
        AbsListView found = rows(search, R.id.list_more, 2);
        // Exactly two results match the one-character keyword.
        assertEquals(2, found.getAdapter().getCount());
        assertTrue(row(found, 0).contains("青春期沟通课"));
    }
}
