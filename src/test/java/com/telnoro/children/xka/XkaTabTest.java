/*
 * The tests start the local test server for each test and stop it afterwards, log in where a test
 * needs a user, build MainActivity and switch it to the xka tab. They then work on the tab's three
 * ViewPager pages: stars, notices and the friend circle. Each page is found through pageView,
 * which moves the pager to it first, so any lookup of a page's list or row goes through that
 * method. Clicks that lead to new server data are followed by waitFor on what the lists show,
 * because the data arrives after the click returns. Started activities are checked through the
 * intents Robolectric records.
 */
package com.telnoro.children.xka;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.xka.ApplyBecomeStarActivity;
import com.telnoro.children.ui.activity.xka.NoticeDetailEndActivity;
import com.telnoro.children.ui.fragment.XkaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.telnoro.children.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The xka tab as MainActivity hosts it: stars by gender and height, notices by state, the friend circle. */
@RunWith(RobolectricTestRunner.class)
public class XkaTabTest {

    /**
     * Set in setUp for every test.
     */
    private Application application;
    /**
     * Set by openTab; pageView, list and row all need openTab to have run first.
     */
    private MainActivity main;
    /**
     * The XkaFragment's root view, also set by openTab.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped again in tearDown, so likes and sign-ins from one test
        // do not carry into the next.
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // Set before openTab builds MainActivity, so it is in place before the tab's first loads.
        application.locationCityId = 110100;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private void openTab() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivXka).performClick();
        // Runs whatever the click posted to the main looper, such as a fragment transaction,
        // before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        XkaFragment fragment = (XkaFragment) main.getSupportFragmentManager().findFragmentByTag("xkaFragment");
        tab = fragment.getView();
        // Waits until each of the three pages has loaded one known row, so every test starts from
        // filled lists.
        waitFor(() -> list(0).contains("小明") && list(1).contains("童装品牌春季拍摄") && list(2).contains("分享一本好绘本"));
    }

    private String list(int page) {
        return XkaScreens.list((RecyclerView) pageView(page).findViewById(R.id.rv));
    }

    /**
     * Returns the pager child showing the page, after moving the pager to it without animation.
     */
    private View pageView(int page) {
        android.support.v4.view.ViewPager vp = tab.findViewById(R.id.vp);
        vp.setCurrentItem(page, false);
        // A pager's child order need not match page order, so the page is recognised by a view
        // only it contains: page 1 is the child holding ivNoticeSearch. A page above 2 fails with
        // ArrayIndexOutOfBoundsException.
        int mark = new int[]{R.id.ivSearchStar, R.id.ivNoticeSearch, R.id.ivPublish}[page];
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).findViewById(mark) != null) {
                return vp.getChildAt(i);
            }
        }
        // Reached when no attached child holds the marker view.
        throw new AssertionError("page " + page + " not shown");
    }

    /**
     * The row of that page's list whose text contains text, as XkaScreens.row finds it.
     */
    private View row(int page, String text) {
        return XkaScreens.row((RecyclerView) pageView(page).findViewById(R.id.rv), text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void starsFilterNoticesSwitchStateAndAPostIsLiked() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        TestSupport.logIn(application, "13800000001");
        openTab();
        // Before any filter the star list shows 小明 and 乐乐 but not 朵朵.
        assertTrue(list(0).contains("乐乐"));
        // Waits until the banner shows a loaded picture.
        waitFor(() -> TestSupport.icon(pageView(0).findViewById(R.id.ivBanner)));
        assertFalse(list(0).contains("朵朵"));
        // The girl filter must both bring 朵朵 in and drop 小明; the boy filter after it reverses
        // both.
        pageView(0).findViewById(R.id.tvGirl).performClick();
        waitFor(() -> list(0).contains("朵朵") && !list(0).contains("小明"));
        pageView(0).findViewById(R.id.tvBoy).performClick();
        waitFor(() -> list(0).contains("小明") && !list(0).contains("朵朵"));
        // The height filters read as the ranges they ask for: 小明 is 115 cm, 乐乐 125 cm.
        TestSupport.byText(pageView(0), "110-120cm").performClick();
        waitFor(() -> list(0).contains("小明") && !list(0).contains("乐乐"));
        TestSupport.byText(pageView(0), "120cm以上").performClick();
        waitFor(() -> list(0).contains("乐乐") && !list(0).contains("小明"));

        // The notice page starts on the open notices, where the ended 六一儿童节演出 is missing.
        assertFalse(list(1).contains("六一儿童节演出"));
        pageView(1).findViewById(R.id.tvEnd).performClick();
        waitFor(() -> list(1).contains("六一儿童节演出") && !list(1).contains("童装品牌春季拍摄"));
        row(1, "六一儿童节演出").performClick();
        // getNextStartedActivity hands back the intent of the last start and consumes it; here it
        // expects notice id 4.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailEndActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("id", 0));

        View post = row(2, "周末带乐乐去游泳了");
        View pictures = post.findViewById(R.id.gv);
        XkaScreens.readsInOrder(post);
        XkaFriendCircleTest.shot(main, pageView(2).findViewById(R.id.rv), "xka-feed");
        // Waits for the first picture of the post's grid to appear and load.
        waitFor(() -> pictures.findViewById(R.id.iv) != null && TestSupport.icon(pictures.findViewById(R.id.iv)));
        assertEquals("0", ((android.widget.TextView) post.findViewById(R.id.tvAgreeNum)).getText().toString());
        post.findViewById(R.id.tvAgreeNum).performClick();
        // The row is looked up again instead of reusing post, so the check reads whichever view
        // the list shows after the like: the count must go from 0 to 1.
        waitFor(() -> "1".equals(((android.widget.TextView) row(2, "周末带乐乐去游泳了").findViewById(R.id.tvAgreeNum)).getText().toString()));
    }

    /** Taps the star banner and returns the child picker it opens once it lists names. */
    private View pickChild(String names) throws Exception {
        // The banner's first child is treated as its pager; the wait gives its pages time to
        // appear before the first one is tapped.
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) pageView(0).findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        // The picker counts as open only once the newest popup's list reads exactly names, joined
        // as TestSupport.texts writes them, e.g. "豆豆 | 朵朵".
        waitFor(() -> shadowOf(application).getLatestPopupWindow() != null
                && names.equals(TestSupport.texts(shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.lv))));
        return shadowOf(application).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theStarSignUpPickerOpensTheTickedChildAndTheFirstChildForTheNextParent() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        TestSupport.logIn(application, "13811000001");
        openTab();
        View picker = pickChild("豆豆 | 朵朵");
        android.widget.ListView children = picker.findViewById(R.id.lv);
        // Ticks the second child, 朵朵, so the sign-up screen must open for childrenId 11002.
        children.performItemClick(children.getChildAt(1), 1, children.getItemIdAtPosition(1));
        picker.findViewById(R.id.tvOk).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyBecomeStarActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(11002, apply.getIntExtra("childrenId", 0));

        // Another parent signs in on the same phone; only one of their children is no star yet.
        TestSupport.logIn(application, "13800000001");
        // Confirming without a tick must open sign-up for the first child listed, 小红, with
        // childrenId 2.
        pickChild("小红").findViewById(R.id.tvOk).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("childrenId", 0));
    }

    /** The word beside an icon: the view after it in its parent. */
    private static String beside(View icon) {
        // The icon is expected to sit in a ViewGroup.
        android.view.ViewGroup parent = (android.view.ViewGroup) icon.getParent();
        View next = parent.getChildAt(parent.indexOfChild(icon) + 1);
        // A missing next sibling (icon last in its parent) gives null, so this reads "" rather
        // than throwing.
        return next instanceof android.widget.TextView ? ((android.widget.TextView) next).getText().toString() : "";
    }

    /**
     * The icon's fill colour: a GradientDrawable's colour, or else the pixel at (24, 24) of a
     * BitmapDrawable; any other drawable type fails the cast.
     */
    private static int colour(View icon) {
        // getCurrent picks the drawable of the current state when the icon uses a state list.
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) icon).getDrawable().getCurrent();
        return d instanceof android.graphics.drawable.GradientDrawable
                ? ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor()
                : ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(24, 24);
    }

    @Test
    public void theXkaButtonAndThePageIconsShowWhatTheyAre() throws Exception {
        // No logIn here, so the tab opens for a signed-out user.
        openTab();
        // On the other tabs the button reads 小咖 and looks unselected; on its own tab it shows selected.
        View home = main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.ivXka);
        assertEquals("小咖", beside(home));
        // The same button on its own tab must differ in colour from its look on the home tab.
        assertNotEquals(colour(home), colour(tab.findViewById(R.id.ivXka)));
        assertEquals("搜索", beside(pageView(0).findViewById(R.id.ivSearchStar)));
        // The notice page has two icons; their labels are joined with a space.
        assertEquals("搜索 分类", beside(pageView(1).findViewById(R.id.ivNoticeSearch)) + " " + beside(pageView(1).findViewById(R.id.ivNoticeClassify)));
        assertEquals("发布", beside(pageView(2).findViewById(R.id.ivPublish)));
    }

    @Test
    public void publishingWhileSignedOutOpensLogin() throws Exception {
        // Without logIn the user is signed out, so publishing must start LoginActivity instead.
        openTab();
        pageView(2).findViewById(R.id.ivPublish).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
