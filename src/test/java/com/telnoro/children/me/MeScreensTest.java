/*
 * Drives the me tab of MainActivity, and the screens reached from it, under Robolectric. Before
 * each test the TestSupport server is started and a fixed account is logged in. Activities are
 * built only through the start helpers, which record every controller so tearDown can take each
 * live one down before the server stops. Navigation is checked by popping the next started intent
 * off the launching activity's shadow. Dialogs are answered by the exact text of a button, and
 * paging is driven by a synthetic upward drag. Private list views and refresh layouts are reached
 * by reflection on their field names.
 */
package com.telnoro.children.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.event.MainEvent;
import com.telnoro.children.response.MyCommentListResponse;
import com.telnoro.children.ui.activity.AboutActivity;
import com.telnoro.children.ui.activity.AddChildrenActivity;
import com.telnoro.children.ui.activity.AlertInfoActivity;
import com.telnoro.children.ui.activity.BrowserActivity;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.ui.activity.ListenBookActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.MyAskQuestionActivity;
import com.telnoro.children.ui.activity.MyCollectActivity;
import com.telnoro.children.ui.activity.MyCommentActivity;
import com.telnoro.children.ui.activity.MyIncomeActivity;
import com.telnoro.children.ui.activity.MyInfoActivity;
import com.telnoro.children.ui.activity.MyMessageActivity;
import com.telnoro.children.ui.activity.NewsDetailActivity;
import com.telnoro.children.ui.activity.OpenVipActivity;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.activity.SettingActivity;
import com.telnoro.children.ui.activity.WithdrawActivity;
import com.telnoro.children.ui.fragment.MeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab and the screens it opens, run against the stand-in server as user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * Held as the app's own Application type so tests can read userInfo and clear or check login
     * state directly.
     */
    private Application application;
    /**
     * Every controller made by start, in creation order; tearDown walks this list so no activity
     * outlives the server it talks to.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server comes up first, then the account is logged in on the application, so every
        // activity built later in the test starts logged in.
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        TestSupport.logIn(application, "13800000001");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Only activities not yet destroyed are taken through pause, stop and destroy, since
            // some tests finish a screen and Robolectric may already have destroyed it.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Stopped last, after all screens are torn down.
        TestSupport.stopServer();
    }

    private <T extends Activity> T start(Class<T> type) {
        // A plain explicit intent with no extras; screens that need extras use the two-argument
        // form.
        return start(type, new Intent(application, type));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // laid out and ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Presses the button of the latest dialog that reads text. */
    private static void answerDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early when the latest dialog was already dismissed, rather than searching a window
        // no longer shown.
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings ignoring case, so each hit is checked below against
        // the whole text and only an exact match is clicked; the first exact match wins, and no
        // match throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static Class<?> next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one launch
        // and a later call sees the launch after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Needs an explicit intent; loading the named class lets callers compare it with class
            // literals.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drag upwards over the list, as at its end to load the next page. */
    private static void pullUp(View layout) {
        // Advances the paused main looper by two seconds of delayed work before the gesture
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The drag starts 10 px above the bottom edge at mid-width; ten moves of 60 px, 10 ms
        // apart, then an up event 600 px higher at t+120. With a height of 1000 the finger goes
        // from y 990 to 390.
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones; the unchecked cast means a wrong type fails at the caller's assignment, not here.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void meTabShowsTheUserAndChildrenOpensItsScreensAndFallsBackToLoginWhenLoggedOut() throws Exception {
        // Set before the activity is built so its resources and layout use the phone
        // configuration.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MainActivity main = start(MainActivity.class);
        // The bottom tab buttons belong to the fragment tagged homeFragment, so the click goes
        // through that fragment.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        click(home, home.getView().findViewById(R.id.rbMe));
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("meFragment");
        // After the tab tap the me fragment exists but may still be hidden; waitFor polls until it
        // is shown.
        waitFor(() -> !me.isHidden());
        View root = me.getView();
        FrameLayout cards = root.findViewById(R.id.flChildren);
        // The account has two children, and their cards are added to this FrameLayout only once
        // the list has loaded.
        waitFor(() -> cards.getChildCount() == 2);
        String shown = texts(root);
        // The whole shown text is the failure message, so a failing run prints what the screen
        // held.
        assertTrue(shown, shown.contains("小明妈妈") && !shown.contains("登录"));
        assertEquals("小明", ((TextView) cards.getChildAt(0).findViewById(R.id.tvChildrenName)).getText().toString());
        assertEquals("小红", ((TextView) cards.getChildAt(1).findViewById(R.id.tvChildrenName)).getText().toString());
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.ivTelnoro).getVisibility());
        // The order count starts at "0", so waiting for any other value waits for the counts
        // request to be answered.
        waitFor(() -> !"0".equals(((TextView) root.findViewById(R.id.tvOrderNum)).getText().toString()));
        // A user with no photo gets the default head; each count stands in its entry, and a tap on it opens the entry.
        assertTrue(TestSupport.icon(root.findViewById(R.id.ivHead)));
        // Each pair is an entry layout and its count view; inside checks that the count lies
        // within the entry's bounds.
        int[][] entries = {{R.id.llMyOrder, R.id.tvOrderNum}, {R.id.llMyActive, R.id.tvActiveNum},
                {R.id.llMyAskQuestion, R.id.tvAskQuestionNum}, {R.id.llMyAnswer, R.id.tvMyAnswerNum}};
        for (int[] entry : entries) {
            assertTrue(TestSupport.inside(root.findViewById(entry[0]), root.findViewById(entry[1])));
        }
        // The tap lands on the count, not the entry, and must still open the ask-question list.
        TestSupport.tap(root.findViewById(R.id.tvAskQuestionNum));
        assertEquals(MyAskQuestionActivity.class, next(main));

        click(me, root.findViewById(R.id.tvAddChildren));
        assertEquals(AddChildrenActivity.class, next(main));
        // The first card's photo, name, 孩子 and 编辑 lie above the second card, 72 dp lower, and take a tap.
        View first = cards.getChildAt(0);
        // Each view's bottom edge must not pass the top of the second card.
        for (int id : new int[]{R.id.ivChildren, R.id.tvChildrenName, R.id.tvChildrenPage, R.id.llEdit}) {
            View v = first.findViewById(id);
            assertTrue(TestSupport.top(v) + v.getHeight() <= TestSupport.top(cards.getChildAt(1)));
        }
        TestSupport.tap(first.findViewById(R.id.tvChildrenPage));
        // The page tap on the first card carries childrenId 1, and the edit tap on the second card
        // below carries 2, so ids follow card order.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("childrenId", 0));
        TestSupport.tap(cards.getChildAt(1).findViewById(R.id.llEdit));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddChildrenActivity.class, classOf(edit));
        assertEquals(2, edit.getIntExtra("childrenId", 0));
        click(me, root.findViewById(R.id.tvUserName));
        assertEquals(AlertInfoActivity.class, next(main));

        // Granted before the tap so the call-permission check passes and the confirm dialog is
        // shown.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
        click(me, root.findViewById(R.id.tvServerTel));
        // Confirming must launch ACTION_DIAL with the service number as a tel: URI.
        answerDialog("确定");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());

        // Logout is simulated in two steps: login info is cleared, then a MainEvent with msgType 3
        // is posted on the default bus for the fragment to react to.
        application.clearLoginInfo();
        MainEvent logout = new MainEvent();
        logout.msgType = 3;
        EventBus.getDefault().post(logout);
        assertEquals("登录/注册", ((TextView) root.findViewById(R.id.tvUserName)).getText().toString());
        // On logout every child card is removed.
        assertEquals(0, cards.getChildCount());
        click(me, root.findViewById(R.id.tvMyCollect));
        // With nobody logged in, the collect entry opens login instead of the list.
        assertEquals(LoginActivity.class, next(main));
    }

    @Test
    public void myInfoShowsTheProfileAndOpensTheEditorOnlyWhenLoggedIn() throws Exception {
        // Built without the phone qualifier, so the default configuration applies.
        MyInfoActivity info = start(MyInfoActivity.class);
        assertEquals("小明妈妈", ((TextView) info.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("女", ((TextView) info.findViewById(R.id.tvSex)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tvTel)).getText().toString());
        click(info, info.findViewById(R.id.tvSex));
        assertEquals(AlertInfoActivity.class, next(info));

        // Login is cleared on the already open screen, so the check made when the head is tapped
        // must send the user to login.
        application.clearLoginInfo();
        click(info, info.findViewById(R.id.ivHead));
        assertEquals(LoginActivity.class, next(info));
    }

    @Test
    public void settingsOpenAboutAndLogOutOnlyAfterConfirming() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, setting.findViewById(R.id.rlAbout));
        assertEquals(AboutActivity.class, next(setting));

        click(setting, setting.findViewById(R.id.tvExit));
        // Cancel must leave the user logged in and the screen open.
        answerDialog("取消");
        assertTrue(application.isLogin());
        assertFalse(setting.isFinishing());

        click(setting, setting.findViewById(R.id.tvExit));
        // Confirm clears userInfo to null and finishes the settings screen.
        answerDialog("确定");
        assertNull(application.userInfo);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicyInTheBrowser() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        // The expected text is built from the installed package's versionName, so it follows
        // whatever version the build sets.
        String version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        assertEquals("version " + version, ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        click(about, about.findViewById(R.id.rlPrivacy));
        Intent browse = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class, classOf(browse));
        assertEquals("隐私政策", browse.getStringExtra("title"));
        // Only the url's ending is checked, so the base address it is built on may vary.
        assertTrue(browse.getStringExtra("url").endsWith("PrivacyPolicy.html"));
    }

    @Test
    public void vipCardsTakeTheSelectedStyleOneAtATime() throws Exception {
        OpenVipActivity vip = start(OpenVipActivity.class);
        // Resolved color ints, compared directly with each price's getCurrentTextColor.
        int selected = application.getResources().getColor(R.color.vip_card_s);
        int unselected = application.getResources().getColor(R.color.vip_card_u);
        int[] prices = {R.id.tvVip1Price, R.id.tvVip2Price, R.id.tvVip3Price};
        // Card 2 and then card 3 are selected; after each click only the clicked card's price has
        // the selected color, so the second round also shows card 2 going back to unselected.
        click(vip, vip.findViewById(R.id.llVipCard2));
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? selected : unselected, ((TextView) vip.findViewById(prices[i])).getCurrentTextColor());
        }
        click(vip, vip.findViewById(R.id.llVipCard3));
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2 ? selected : unselected, ((TextView) vip.findViewById(prices[i])).getCurrentTextColor());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomeShowsTheBalanceAndAWithdrawalChecksTheFormThenTheBalance() throws Exception {
        // NATIVE graphics mode above gives real rendering for the screenshot taken below.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MyIncomeActivity income = start(MyIncomeActivity.class);
        // Lets the balance request finish before the text is read.
        TestSupport.settle();
        assertEquals("余额 70.00", ((TextView) income.findViewById(R.id.tvBalance)).getText().toString());
        click(income, income.findViewById(R.id.tvWithdraw));
        // The intent the income screen launched is fed to a real WithdrawActivity, so whatever
        // extras it carries reach the withdraw screen.
        WithdrawActivity withdraw = start(WithdrawActivity.class, shadowOf(income).getNextStartedActivity());
        View button = withdraw.findViewById(R.id.tvWithdraw);
        // Each field's hint names what it takes, in the words of the toasts.
        assertEquals("请输入支付宝账号", ((EditText) withdraw.findViewById(R.id.etZfb)).getHint().toString());
        assertEquals("请输入提现金额", ((EditText) withdraw.findViewById(R.id.etMoney)).getHint().toString());
        System.out.println("[withdraw] screenshot " + TestSupport.shot(withdraw, "withdraw"));
        // With every field empty the account check fails first, so its toast is the one shown.
        click(withdraw, button);
        assertEquals("请输入支付宝账号", toast());

        ((EditText) withdraw.findViewById(R.id.etZfb)).setText("mama@example.com");
        ((EditText) withdraw.findViewById(R.id.etName)).setText("王芳");
        ((EditText) withdraw.findViewById(R.id.etMoney)).setText("0");
        // An amount of 0 leaves the button disabled, yet the test still expects the amount toast
        // after clicking it.
        assertFalse(button.isEnabled());
        click(withdraw, button);
        assertEquals("提现金额必须大于0", toast());

        ((EditText) withdraw.findViewById(R.id.etMoney)).setText("80");
        assertTrue(button.isEnabled());
        click(withdraw, button);
        waitFor(() -> "余额不足".equals(toast()));
        assertFalse(withdraw.isFinishing());

        ((EditText) withdraw.findViewById(R.id.etMoney)).setText("20.50");
        click(withdraw, button);
        waitFor(withdraw::isFinishing);
        assertEquals("申请成功", toast());
    }

    /** The titles stand in one row of equal tabs above the pager, each with its underline right under it; shot as name. */
    private static void tabRow(Activity screen, String name, int pager, int[] titles, int[] lines) throws Exception {
        // Ends running state-change drawable animations so the screenshot shows the settled tab
        // state.
        screen.getWindow().getDecorView().jumpDrawablesToCurrentState();
        System.out.println("[" + name + "] screenshot " + TestSupport.shot(screen, name));
        View first = screen.findViewById(titles[0]);
        for (int i = 0; i < titles.length; i++) {
            View title = screen.findViewById(titles[i]);
            View line = screen.findViewById(lines[i]);
            int[] t = new int[2];
            int[] l = new int[2];
            title.getLocationInWindow(t);
            line.getLocationInWindow(l);
            // For tab i: its top equals the first title's top, one row; its right edge equals the
            // first width times i+1, so all titles share one width and abut from x 0 (four 270 px
            // tabs: the third ends at 810). The line's x, y and width are compared as one string
            // so a failure shows all three, and its top must equal the title's bottom. Finally the
            // line must end above the pager.
            assertEquals(TestSupport.top(first), t[1]);
            assertEquals(first.getWidth() * (i + 1), t[0] + title.getWidth());
            assertEquals(t[0] + "," + (t[1] + title.getHeight()) + "," + title.getWidth(), l[0] + "," + l[1] + "," + line.getWidth());
            assertTrue(l[1] + line.getHeight() <= TestSupport.top(screen.findViewById(pager)));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collectionsShowEachTabsFavouritesAndOpenThem() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MyCollectActivity collect = start(MyCollectActivity.class);
        // Private list of the first tab, read by reflection.
        ListView courses = field(collect, "courseLv");
        // Waits for the first tab's two favourites before measuring and shooting.
        waitFor(() -> courses.getAdapter().getCount() == 2);
        tabRow(collect, "me-collect", R.id.vpCollect, new int[]{R.id.tvTitle01, R.id.tvTitle02, R.id.tvTitle03, R.id.tvTitle04},
                new int[]{R.id.line01, R.id.line02, R.id.line03, R.id.line04});
        // A null convertView makes the adapter build a fresh row for item 0.
        assertTrue(texts(courses.getAdapter().getView(0, null, courses)).contains("少儿芭蕾入门"));

        String[] tabs = {"orgLv", "teacherLv", "listenBookLv"};
        int[] titles = {R.id.tvTitle02, R.id.tvTitle03, R.id.tvTitle04};
        for (int i = 0; i < 3; i++) {
            // Each tab's list is waited on after its title is clicked, and every tab must show two
            // favourites.
            click(collect, collect.findViewById(titles[i]));
            ListView list = field(collect, tabs[i]);
            waitFor(() -> list.getAdapter().getCount() == 2);
        }
        ListView teachers = field(collect, "teacherLv");
        assertTrue(texts(teachers.getAdapter().getView(0, null, teachers)).contains("周老师"));

        // Back on the org tab, a finger on the first row's name opens its organisation.
        ListView orgs = field(collect, "orgLv");
        // The tab is tapped and the pager slid so the org list is on screen before the row text is
        // tapped.
        TestSupport.tap(collect.findViewById(R.id.tvTitle02));
        TestSupport.slide(collect.findViewById(R.id.vpCollect));
        TestSupport.tap(TestSupport.byText(orgs, "彩虹美术馆"));
        Intent org = shadowOf(collect).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class, classOf(org));
        assertEquals(1, org.getIntExtra("orgId", 0));
        ListView books = field(collect, "listenBookLv");
        // A null view at position 1; the launch carries index 1 and the ids of the whole list in
        // display order, 2 then 1.
        books.performItemClick(null, 1, 0);
        Intent book = shadowOf(collect).getNextStartedActivity();
        assertEquals(ListenBookActivity.class, classOf(book));
        assertEquals(1, book.getIntExtra("index", -1));
        assertArrayEquals(new int[]{2, 1}, book.getIntArrayExtra("ids"));
    }

    @Test
    public void listenBookCollectionsPullUpLoadsOnlyTheRowsNotShownYet() throws Exception {
        MyCollectActivity collect = start(MyCollectActivity.class);
        click(collect, collect.findViewById(R.id.tvTitle04));
        ListView books = field(collect, "listenBookLv");
        waitFor(() -> books.getAdapter().getCount() == 2);
        TestSupport.slide(collect.findViewById(R.id.vpCollect));
        // Selecting the last of the two rows puts the list at its end, so the drag that follows
        // reads as a pull for the next page.
        books.setSelection(1);
        pullUp(field(collect, "cusRefreshLayoutListenbook"));
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idle();
        books.performItemClick(null, 0, 0);
        // After the load and an idle looper, the first row still launches with ids 2 and 1 only,
        // so the next page added no row already shown.
        assertArrayEquals(new int[]{2, 1}, shadowOf(collect).getNextStartedActivity().getIntArrayExtra("ids"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCommentsListBothKindsNewestFirstAndDeleteOnlyAfterConfirming() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        MyCommentActivity comments = start(MyCommentActivity.class);
        ListView courseOrg = field(comments, "courseOrgCommentLv");
        ListView news = field(comments, "newsCommentLv");
        // More than two course or org comments and more than one news comment are needed for the
        // order and delete checks.
        waitFor(() -> courseOrg.getAdapter().getCount() > 2 && news.getAdapter().getCount() > 1);
        tabRow(comments, "me-comments", R.id.vp, new int[]{R.id.tvItem1, R.id.tvItem2}, new int[]{R.id.line1, R.id.line2});
        int courseOrgCount = courseOrg.getAdapter().getCount();
        int newsCount = news.getAdapter().getCount();
        // "9" sorts after any createTime that starts with a lower digit, so the first comparison
        // passes; each later time must then not exceed the one before, which means newest first
        // when all times share one fixed-width format.
        String previous = "9";
        for (int i = 0; i < courseOrgCount; i++) {
            String time = ((MyCommentListResponse.DataBean.ListBean) courseOrg.getAdapter().getItem(i)).getCreateTime();
            assertTrue(time.compareTo(previous) <= 0);
            previous = time;
        }
        // A detached row built by the adapter; its delete button is used later, after the
        // on-screen list has been drawn.
        View first = courseOrg.getAdapter().getView(0, null, courseOrg);
        assertTrue(texts(first).contains("孩子画得越来越好"));
        // A finger on the commented course's name opens it.
        waitFor(() -> courseOrg.getChildCount() > 0 && courseOrg.getChildAt(0).getHeight() > 0);
        TextView target = courseOrg.getChildAt(0).findViewById(R.id.tvOrgName);
        assertEquals("儿童创意绘画", target.getText().toString());
        TestSupport.settle();
        TestSupport.tap(target);
        Intent course = shadowOf(comments).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class, classOf(course));
        assertEquals(1, course.getIntExtra("courseId", 0));

        first.findViewById(R.id.tvDelete).performClick();
        answerDialog("取消");
        // Cancelling leaves the count unchanged.
        assertEquals(courseOrgCount, courseOrg.getAdapter().getCount());
        first.findViewById(R.id.tvDelete).performClick();
        answerDialog("确定");
        // Confirming removes exactly one row, asynchronously.
        waitFor(() -> courseOrg.getAdapter().getCount() == courseOrgCount - 1);
        assertEquals("删除成功", toast());

        int mine = 0;
        // Finds the news row holding this account's own comment, starting from index 0.
        while (!texts(news.getAdapter().getView(mine, null, news)).contains("我们每天读二十分钟")) {
            mine++;
        }
        View newsRow = news.getAdapter().getView(mine, null, news);
        assertTrue(texts(newsRow).contains("如何培养孩子的阅读习惯"));
        // The news title opens the article.
        newsRow.findViewById(R.id.rlNewsTitle).performClick();
        assertEquals(NewsDetailActivity.class, next(comments));
        newsRow.findViewById(R.id.tvDelete).performClick();
        answerDialog("确定");
        waitFor(() -> news.getAdapter().getCount() == newsCount - 1);

        // A new screen loads from the server again, so the deleted comment being absent there
        // shows the deletion reached the server, not only the adapter.
        MyCommentActivity again = start(MyCommentActivity.class);
        ListView reloaded = field(again, "courseOrgCommentLv");
        waitFor(() -> reloaded.getAdapter().getCount() == courseOrgCount - 1);
        assertFalse(texts(reloaded.getAdapter().getView(0, null, reloaded)).contains("孩子画得越来越好"));
    }

    @Test
    public void messagesLoadNewestFirstAndPageOnPullUp() throws Exception {
        MyMessageActivity messages = start(MyMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv);
        // The first page holds 10 messages, and newest first means it starts with system message
        // 11.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(list).startsWith("系统消息11"));
        // Scrolling to row 9, the last, makes the pull-up load page two, which brings the one
        // remaining message, and another account's message never appears.
        list.scrollToPosition(9);
        pullUp(messages.findViewById(R.id.cusRefreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertFalse(texts(list).contains("乐乐爸爸"));
    }
}
