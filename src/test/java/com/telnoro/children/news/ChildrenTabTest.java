/*
 * Robolectric tests that drive the children tab of MainActivity, the ChildFragment hub,
 * NewsListActivity and GrowthNewsDetailActivity against a local test server that runs for the
 * length of each test. Screens load their rows asynchronously, so each test polls with waitFor
 * until the views are filled before asserting. Taps are checked through ShadowActivity: each
 * getNextStartedActivity call takes the oldest intent not yet read, so the order of taps and reads
 * must match.
 */
package com.telnoro.children.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.bean.ItemBean;
import com.telnoro.children.bean.ItemListBean;
import com.telnoro.children.qa.QaRulesTest;
import com.telnoro.children.ui.activity.EducationNewsActivity;
import com.telnoro.children.ui.activity.GrowthNewsDetailActivity;
import com.telnoro.children.ui.activity.ListenBookActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.NewsDetailActivity;
import com.telnoro.children.ui.activity.NewsListActivity;
import com.telnoro.children.ui.activity.QuestionAnswerActivity;
import com.telnoro.children.ui.fragment.ChildFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The children tab of the main screen and the older children hub with the two screens only it starts. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTabTest {

    /**
     * The same Application instance the activities see, so a field set here is read by the screens
     * built later in the test.
     */
    private final Application application = (Application) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server must be up before any activity is built, because the screens send their first
        // requests during setup(); tearDown stops it so no server outlives a test.
        TestSupport.startServer();
        // Set before any screen is built, so the first list requests already carry this city and
        // the city-specific assertions below hold.
        application.locationCityId = 110100;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void childrenTabShowsHotNewsAndAudioAndOpensThem() throws Exception {
        // Phone qualifiers pick the phone layout; the position check near the end of this test
        // depends on it.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches MainActivity to the children tab before its containers are looked up.
        main.ctrlFragment(2);
        LinearLayout news = main.findViewById(R.id.llNewsContainer);
        LinearLayout audio = main.findViewById(R.id.llAudioContainer);
        // The banner widget wraps its pager as child 0; the pager's adapter count is the number of
        // banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // All three parts load on their own, so the poll waits until there are 3 news rows, 4
        // audio rows and a banner adapter; asserting earlier would see empty containers.
        waitFor(() -> news.getChildCount() == 3 && audio.getChildCount() == 4 && banner.getAdapter() != null);
        // the two banners of the children tab
        assertEquals(2, banner.getAdapter().getCount());
        // newest news of Beijing (and of every city), most played books
        assertTrue(texts(news).startsWith("冬季儿童护眼小贴士"));
        assertTrue(texts(news).contains("北京市少儿编程课程指南"));
        assertFalse(texts(news).contains("上海"));
        // texts joins the row's labels, so a row reads as title, play count and duration separated
        // by " | ".
        assertTrue(texts(audio).startsWith("三只小猪 | 5100听过 | 08:00"));
        ShadowActivity shadow = shadowOf(main);

        // Child 1 is the second news row; its article id 2 goes into the "id" extra.
        news.getChildAt(1).performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));

        // Tapping the third audio row (index 2) passes every shown row's id in row order plus the
        // tapped position, not only the tapped book's id.
        audio.getChildAt(2).performClick();
        Intent book = shadow.getNextStartedActivity();
        assertEquals(ListenBookActivity.class.getName(), book.getComponent().getClassName());
        // The ids follow the audio rows' order on screen, and index 2 points at book 2001 in that
        // array.
        assertArrayEquals(new int[]{2, 1, 2001, 2002}, book.getIntArrayExtra("ids"));
        assertEquals(2, book.getIntExtra("index", -1));

        // a double tap on "news" opens the list once
        main.findViewById(R.id.tvNews).performClick();
        main.findViewById(R.id.tvNews).performClick();
        assertEquals(EducationNewsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Null here proves the second tap started nothing.
        assertNull(shadow.getNextStartedActivity());
        // On a phone the banner and the five links stand above the rows, and 更多资讯 takes a tap.
        for (int id : new int[]{R.id.banner, R.id.tvEduAudio, R.id.tvNews, R.id.tvQuestion, R.id.tvMoreAudio, R.id.tvMoreNews}) {
            // top gives each view's vertical position, so every link must sit above the first news
            // row.
            assertTrue(TestSupport.top(main.findViewById(id)) < TestSupport.top(news));
        }
        // Without waiting 600 ms the next tap would fall inside the guard window and be ignored,
        // as the second tap above was.
        Thread.sleep(600); // past the tab's double-click guard
        TestSupport.tap(main.findViewById(R.id.tvMoreNews));
        assertEquals(EducationNewsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldHubOpensGrowthTypesQuestionsAndArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow applies the replacement at once, so getView on the next line already returns
        // the hub's view.
        ChildFragment hub = new ChildFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.llFragmentContainer, hub).commitNow();
        View root = hub.getView();
        // The list counts as loaded only when it holds more items than its header views, and the
        // third label has text.
        waitFor(() -> {
            ListView list = root.findViewById(R.id.lv);
            TextView third = root.findViewById(R.id.tv03);
            return list != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                    && third != null && third.getText().length() > 0;
        });
        // The recommend labels start with words of their own: the types' answer is awaited, not their text.
        TestSupport.settle();
        ListView recommend = root.findViewById(R.id.lv);
        assertEquals("成长教育", ((TextView) root.findViewById(R.id.tv01)).getText().toString());
        ShadowActivity shadow = shadowOf(main);

        root.findViewById(R.id.tv03).performClick();
        assertEquals(QuestionAnswerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The image opens NewsListActivity with the growth types serialized as an ItemListBean; 2
        // types, the first named 习惯养成.
        root.findViewById(R.id.iv01).performClick();
        Intent list = shadow.getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
        ItemListBean types = (ItemListBean) list.getSerializableExtra("itemList");
        assertEquals(2, types.getItemBeanList().size());
        assertEquals("习惯养成", types.getItemBeanList().get(0).getName());

        // newest growth news of Beijing first
        recommend.performItemClick(null, 1, 0);
        // Item 1 was tapped because position 0 is the list's header view, as the poll above allows
        // for; the first article row therefore holds id 2003.
        Intent article = shadow.getNextStartedActivity();
        assertEquals(GrowthNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2003, article.getIntExtra("id", 0));

        // the news page names the first three news types, the listen-book page the two book types
        root.findViewById(R.id.rbNews).performClick();
        // The news page loads its labels only after rbNews is tapped, so this waits for both label
        // rows before reading them.
        waitFor(() -> {
            TextView health = root.findViewById(R.id.tvNewsItem03);
            TextView parents = root.findViewById(R.id.tvListenBookItem02);
            return health != null && health.getText().length() > 0 && parents != null && parents.getText().length() > 0;
        });
        assertEquals("健康", ((TextView) root.findViewById(R.id.tvNewsItem03)).getText().toString());
        assertEquals("父母充电", ((TextView) root.findViewById(R.id.tvListenBookItem02)).getText().toString());
    }

    @Test
    public void growthNewsListShowsTheFirstSubTypeAndOpensAnArticle() throws Exception {
        // A bean with a name and no sub-types, used first to show the empty case.
        ItemListBean types = new ItemListBean();
        types.setName("成长教育");
        NewsListActivity empty = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(application, NewsListActivity.class).putExtra("itemList", types)).setup().get();
        // a type without sub-types asks for nothing and shows nothing
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv)).getAdapter().getCount());

        // Sub-type ids are added to the same bean; the second activity gets both, but only the
        // first is listed.
        types.addItemBean(item(2011, "习惯养成"));
        types.addItemBean(item(2012, "情绪管理"));
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(application, NewsListActivity.class).putExtra("itemList", types)).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals("成长教育", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // sub-type 习惯养成 in Beijing: the Shanghai article is left out
        assertEquals(1, lv.getAdapter().getCount());
        // Position 0 is the first article here: unlike the hub's list, this list has no header.
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2001, next.getIntExtra("id", 0));
        assertEquals("早睡早起好习惯", next.getStringExtra("title"));
    }

    @Test
    public void growthNewsListPulledDownShowsTheReadJustCounted() throws Exception {
        ItemListBean types = new ItemListBean();
        types.addItemBean(item(2011, "习惯养成"));
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(application, NewsListActivity.class).putExtra("itemList", types)).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        // Waits for the first load to show the article's count before it is read.
        waitFor(() -> texts(lv).contains("80阅读"));
        lv.performItemClick(null, 0, 0);
        // The detail activity is built from the very intent the list started, as a real tap would.
        GrowthNewsDetailActivity article = Robolectric.buildActivity(GrowthNewsDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waiting for the WebView's content ensures the article request, and the view it counts,
        // has finished before the list is pulled.
        waitFor(() -> shadowOf((WebView) article.findViewById(R.id.wv)).getLastLoadData() != null);
        // reading counted one view more; pulling the list down asks page 1 again and shows it
        QaRulesTest.pull(activity.findViewById(R.id.cusRefreshLayout), lv, 600);
        // Only a fresh page-1 request can show 81; the stale rows still say 80.
        waitFor(() -> texts(lv).contains("81阅读"));
    }

    @Test
    public void growthArticleShowsItsBody() throws Exception {
        GrowthNewsDetailActivity activity = Robolectric.buildActivity(GrowthNewsDetailActivity.class,
                new Intent(application, GrowthNewsDetailActivity.class).putExtra("id", 2001).putExtra("title", "早睡早起好习惯"))
                .setup().get();
        WebView web = activity.findViewById(R.id.wv);
        // The body arrives asynchronously; getLastLoadData stays null until the WebView is given
        // data.
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        // the page's own html/head openers give way to the wrapper with its style
        assertTrue(shadowOf(web).getLastLoadData().data
                .startsWith("<html><head><style>img{max-width:90%;}</style></head><body><p>固定作息时间。"));
        // The title shown comes from the "title" extra passed in the intent.
        assertEquals("早睡早起好习惯", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Builds a sub-type entry with only an id and a name, all NewsListActivity reads in these
     * tests.
     */
    private static ItemBean item(int id, String name) {
        ItemBean item = new ItemBean();
        item.setId(id);
        item.setName(name);
        return item;
    }
}
