/*
 * Builds the organisation, course, teacher and all-comments screens with Robolectric against a
 * server that TestSupport starts before each test and stops after it. Each test checks what the
 * screen shows and which intents its controls start. Each test's state begins in setUp, which sets
 * the city, the coordinates, a logged-out user and the call permission on the shared Application.
 * The shared helpers carry the repeated flows. collectTwice presses the heart logged out, then
 * logged in on a freshly built screen. callsAndRoutes confirms the dial dialog, then checks the
 * dial and route intents. commentPhotos and titleIconsDiffer check layout and icon pixels. Screens
 * are opened through a Callable so that collectTwice can build them again after logging in.
 */
package com.telnoro.children.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.CommentListResponse;
import com.telnoro.children.response.CourseListResponse;
import com.telnoro.children.ui.activity.AllCommentActivity;
import com.telnoro.children.ui.activity.BrowserActivity;
import com.telnoro.children.ui.activity.CourseDetailActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.OrgDetailActivity;
import com.telnoro.children.ui.activity.TeacherDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Organisation, course and teacher details (collect, call, route, share) and the comment list. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * The Application of the Robolectric runtime, fetched again in each setUp; tests and
     * TestSupport.logIn write the user into this same instance.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // Picks the city by name; HomeTabsTest switches to another city the same way to get an
        // empty organisation list.
        application.getCityId("北京市");
        // The same coordinates HomeRulesTest sends as LNG and LAT, so the distances on the screens
        // match the ones checked there.
        application.lng = 116.46;
        application.lat = 39.91;
        // Starts logged out, which is why the first heart press, "写评价" and the logged-out heart
        // tap all expect LoginActivity.
        application.userInfo = null;
        // The phone flow in callsAndRoutes then runs with CALL_PHONE already held.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    /**
     * Reads tvMessage from the latest toast's own view; with no toast yet getLatestToast gives
     * null and this throws, so each caller first waits for a toast.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    /** Taps the ConfirmDialog's confirm button. */
    private static void confirm() {
        // Only a dialog that is still showing counts; a dismissed one fails the assertion before
        // any click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // If no view reads exactly "确定", find returns null and the click below throws a
        // NullPointerException.
        View ok = find(dialog.getWindow().getDecorView(), "确定");
        ok.performClick();
    }

    /**
     * Depth-first, parent before children: the first TextView (Buttons included) whose text equals
     * text exactly wins, else null. The instanceof test in the loop condition keeps plain views
     * out of the loop, so a leaf that does not match returns null at once.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Collect while logged out opens the login; logged in, the screen opened anew collects and uncollects with the server. */
    private void collectTwice(Activity screen, Callable<Activity> reopen) throws Exception {
        // The first press must be made while logged out and must start LoginActivity. Only after
        // logIn is a new screen built through reopen, so that it sees the user. The two presses
        // that follow must give opposite results, in either order. The first may collect or
        // uncollect, depending on what the server holds for that user, and the second must undo
        // it.
        press(screen, screen.findViewById(R.id.ivLove));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        TestSupport.logIn(application, "13800000002");
        Activity again = reopen.call();
        press(again, again.findViewById(R.id.ivLove));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String first = toast();
        // Without the reset, the next wait would pass at once on the first toast and toast() would
        // read the old message again.
        ShadowToast.reset();
        press(again, again.findViewById(R.id.ivLove));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(first + "/" + toast(), first.equals("收藏成功") && toast().equals("取消收藏成功")
                || first.equals("取消收藏成功") && toast().equals("收藏成功"));
    }

    /**
     * getNextStartedActivity takes started intents in order, so each check sees the intent of the
     * press just before it. The tel press must raise the confirm dialog before any dial intent.
     * lat is compared as text inside the route URI: for "39.9087" the data must contain
     * "dlat=39.9087".
     */
    private void callsAndRoutes(Activity screen, View tel, View route, String phone, String lat) throws Exception {
        press(screen, tel);
        confirm();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        press(screen, route);
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertTrue(map.getDataString(), map.getDataString().startsWith("amapuri://route/plan/") && map.getDataString().contains("dlat=" + lat));
    }

    @Test
    public void orgDetailShowsTheOrgAndCollectsCallsRoutesSharesAndOpensComments() throws Exception {
        // Reused by collectTwice to reopen the organisation after logging in. The wait holds until
        // the name has arrived from the server.
        Callable<Activity> open = () -> {
            OrgDetailActivity screen = Robolectric.buildActivity(OrgDetailActivity.class,
                    new Intent(application, OrgDetailActivity.class).putExtra("orgId", 1)).setup().get();
            waitFor(() -> ((TextView) screen.findViewById(R.id.tvOrgName)).getText().toString().equals("彩虹美术馆"));
            return screen;
        };
        Activity org = open.call();
        String shown = texts(org.getWindow().getDecorView());
        assertTrue(shown, shown.contains("朝阳区建国路88号") && shown.contains("儿童创意绘画") && shown.contains("教室有点小"));
        assertTrue(shown, shown.contains("适合年龄:4-8岁") && shown.contains("适合年龄:7-12岁") && shown.contains("林老师 | 10年教龄"));
        assertTrue(shown, shown.contains("12课时 | 已售58份"));
        // The count label is compared as the exact text the screen sets.
        assertEquals("3条", ((TextView) org.findViewById(R.id.tvStarNum)).getText().toString());

        callsAndRoutes(org, org.findViewById(R.id.ivTel), org.findViewById(R.id.tvAddress), "010-60000001", "39.9087");
        // Sharing goes to WeChat, which is not installed: nothing opens.
        press(org, org.findViewById(R.id.ivShare));
        // The share sheet is the latest popup window, and tvFriend is in its content view.
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tvFriend).performClick();
        assertNull(shadowOf(org).getNextStartedActivity());

        // Its teachers: the row after the last opens them all in a sheet, a row opens the teacher.
        RecyclerView rvTeacher = org.findViewById(R.id.rvTeacher);
        RecyclerView.Adapter teachers = rvTeacher.getAdapter();
        // The last adapter position is the see-all row, so teachers sit at 0..count-2. With a
        // count of 3, seeAllRow is 2, and there are two teacher rows, the least the assertion
        // allows.
        int seeAllRow = teachers.getItemCount() - 1;
        assertTrue(seeAllRow >= 2);
        // The holder is created and bound straight from the adapter, so the last row is checked
        // even if the RecyclerView has not laid it out.
        RecyclerView.ViewHolder seeAll = teachers.createViewHolder(rvTeacher, teachers.getItemViewType(seeAllRow));
        teachers.bindViewHolder(seeAll, seeAllRow);
        assertEquals("查看全部", texts(seeAll.itemView));
        seeAll.itemView.performClick();
        ListView teacherList = shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // The sheet must list one entry per teacher, leaving out the see-all row itself.
        waitFor(() -> teacherList.getAdapter().getCount() == seeAllRow);
        // A click at position 0 with no view; the first teacher must carry id 1.
        teacherList.performItemClick(null, 0, 0);
        Intent teacher = shadowOf(org).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(1, teacher.getIntExtra("id", 0));

        // All courses: more than the three shown, so the link shows and a finger opens all four in a sheet.
        TestSupport.tap(org.findViewById(R.id.tvAllCourse));
        ListView courses = shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.lvOrg);
        waitFor(() -> courses.getAdapter().getCount() == 4);
        // Entries are the course beans themselves, and position 1 must be course 2.
        assertEquals(2, ((CourseListResponse.DataBean.ListBean) courses.getAdapter().getItem(1)).getId());

        press(org, org.findViewById(R.id.tvAllComment));
        Intent all = shadowOf(org).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(1, all.getIntExtra("orgId", 0));
        // Comes last because it logs in. The logged-out checks above would take a different path
        // once a user is set.
        collectTwice(org, open);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void courseDetailShowsTheCourseAndCollectsCallsRoutesAndOpensItsOrg() throws Exception {
        // Only the qualifier value in TestSupport.PHONE is set here; the position and height
        // checks below depend on it.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Callable<Activity> open = () -> {
            CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class,
                    new Intent(application, CourseDetailActivity.class).putExtra("courseId", 1)).setup().get();
            waitFor(() -> texts(screen.getWindow().getDecorView()).contains("儿童创意绘画"));
            return screen;
        };
        Activity course = open.call();
        titleIconsDiffer(course);
        String shown = texts(course.getWindow().getDecorView());
        assertTrue(shown, shown.contains("彩虹美术馆") && shown.contains("孩子画得很开心"));
        // The struck-through list price, the class size and the students' level come from the course's term.
        assertEquals("299.00", ((TextView) course.findViewById(R.id.tvOldPrice)).getText().toString());
        assertTrue(shown, shown.contains("满8人开班") && shown.contains("零基础"));
        // On a phone the page opens on the banner, the course's name and price; the comments come after.
        System.out.println("[course] screenshot " + TestSupport.shot(course, "details-course"));
        View price = course.findViewById(R.id.tvPrice);
        // The price's bottom edge (top plus height) must lie within the root's height, so it is
        // visible without scrolling.
        assertTrue(TestSupport.top(price) + price.getHeight() <= price.getRootView().getHeight());
        assertTrue(TestSupport.top(course.findViewById(R.id.banner)) < TestSupport.top(course.findViewById(R.id.llComment)));

        // A comment's photos stand in one row; one without photos leaves no gap. The screenshot shows the comments.
        TestSupport.waitFor(() -> TestSupport.byText(course.findViewById(R.id.llComment), "课时安排合理") != null);
        commentPhotos(course.findViewById(R.id.llComment), "课时安排合理", 1);
        commentPhotos(course.findViewById(R.id.llComment), "孩子画得很开心", 0);
        // Scrolls by the distance from the scroll view's top to the comments' top, which brings
        // the comments to the top for the second screenshot.
        course.findViewById(R.id.sv).scrollBy(0, TestSupport.top(course.findViewById(R.id.llComment)) - TestSupport.top(course.findViewById(R.id.sv)));
        TestSupport.settle();
        // Drawables in a state animation jump to their end state, so the screenshot does not catch
        // them halfway.
        course.getWindow().getDecorView().jumpDrawablesToCurrentState();
        System.out.println("[course] screenshot " + TestSupport.shot(course, "details-course-comments"));

        callsAndRoutes(course, course.findViewById(R.id.ivTel), course.findViewById(R.id.tvAddress), "010-60000001", "39.9087");
        // Comment rows hold views of the same id: the screen's own is the one it listens to.
        for (View v : course.getWindow().getDecorView().getTouchables()) {
            // Every touchable with this id is pressed. The next intent must still be the
            // organisation with orgId 1, which holds only if the comment rows' copies start
            // nothing.
            if (v.getId() == R.id.tvOrgName) {
                press(course, v);
            }
        }
        Intent org = shadowOf(course).getNextStartedActivity();
        assertEquals(OrgDetailActivity.class.getName(), org.getComponent().getClassName());
        assertEquals(1, org.getIntExtra("orgId", 0));
        collectTwice(course, open);
    }

    @Test
    public void teacherDetailShowsTheTeacherAndCoursesAndCollectsCallsAndRoutes() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Callable<Activity> open = () -> {
            TeacherDetailActivity screen = Robolectric.buildActivity(TeacherDetailActivity.class,
                    new Intent(application, TeacherDetailActivity.class).putExtra("id", 1)).setup().get();
            // Two course items in the adapter mean the teacher's courses have arrived.
            waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rvCourse)).getAdapter().getItemCount() == 2);
            return screen;
        };
        Activity teacher = open.call();
        String shown = texts(teacher.getWindow().getDecorView());
        assertTrue(shown, shown.contains("林老师") && shown.contains("彩虹美术馆"));
        // Both courses show, and a finger on the second opens it.
        RecyclerView rvCourse = teacher.findViewById(R.id.rvCourse);
        // Both courses must be laid out as children, not just held in the adapter.
        assertEquals(2, rvCourse.getChildCount());
        TestSupport.tap(rvCourse.getChildAt(1).findViewById(R.id.tvCourseName));
        Intent course = shadowOf(teacher).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(2, course.getIntExtra("courseId", 0));

        // Unlike the organisation and course screens, the route here is pressed on llLocation.
        callsAndRoutes(teacher, teacher.findViewById(R.id.ivTel), teacher.findViewById(R.id.llLocation), "010-60000001", "39.9087");
        collectTwice(teacher, open);
    }

    /** The colour at the middle of an icon's picture. */
    private static int colour(Activity screen, int id) {
        // Expects a BitmapDrawable and throws a ClassCastException on any other drawable. The
        // pixel is taken at width/2 and height/2, so a 48×48 picture is read at (24, 24).
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Back, share and collect each show a picture of their own colour. */
    private static void titleIconsDiffer(Activity screen) {
        int back = colour(screen, R.id.ivBack);
        int share = colour(screen, R.id.ivShare);
        int love = colour(screen, R.id.ivLove);
        // All three pairs are compared, so two icons that match fail even if the third differs.
        assertTrue(back != share && back != love && share != love);
    }

    @Test
    public void detailControlsShowAWordOrAnIconAndReact() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        OrgDetailActivity org = Robolectric.buildActivity(OrgDetailActivity.class,
                new Intent(application, OrgDetailActivity.class).putExtra("orgId", 1)).setup().get();
        waitFor(() -> ((TextView) org.findViewById(R.id.tvOrgName)).getText().toString().equals("彩虹美术馆"));
        View screen = org.getWindow().getDecorView();
        // The title icons show before any scroll; the rating is not stretched over the row.
        titleIconsDiffer(org);
        commentPhotos(org.findViewById(R.id.llComment), "教室有点小", 2);
        commentPhotos(org.findViewById(R.id.llComment), "环境不错", 0);
        RatingBar rating = org.findViewById(R.id.ratingBar);
        // The parent's width is the row, so a rating bar filling it fails.
        assertTrue(rating.getWidth() < ((View) rating.getParent()).getWidth());

        // The button is found by its text rather than by id. BrowserActivity must get that same
        // text as its title.
        press(org, find(screen, "我要合作"));
        Intent cooperate = shadowOf(org).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), cooperate.getComponent().getClassName());
        assertEquals("我要合作", cooperate.getStringExtra("title"));
        press(org, find(screen, "写评价"));
        assertEquals(LoginActivity.class.getName(), shadowOf(org).getNextStartedActivity().getComponent().getClassName());
        TestSupport.tap(org.findViewById(R.id.ivShare));
        String sheet = texts(shadowOf(application).getLatestPopupWindow().getContentView());
        assertTrue(sheet, sheet.contains("微信好友") && sheet.contains("朋友圈"));
        TestSupport.tap(org.findViewById(R.id.ivLove));
        assertEquals(LoginActivity.class.getName(), shadowOf(org).getNextStartedActivity().getComponent().getClassName());
        // Scrolled down, the title bar turns white with dark icons, still each its own.
        org.findViewById(R.id.sv).scrollTo(0, 10000);
        titleIconsDiffer(org);
        TestSupport.tap(org.findViewById(R.id.ivBack));
        // The back icon must finish the activity, not start another one.
        assertTrue(org.isFinishing());

        // A teacher not collected shows the empty heart.
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(application, TeacherDetailActivity.class).putExtra("id", 1)).setup().get();
        waitFor(() -> ((RecyclerView) teacher.findViewById(R.id.rvCourse)).getAdapter().getItemCount() == 2);
        assertNotNull(((ImageView) teacher.findViewById(R.id.ivLove)).getDrawable());
    }

    /** The word beside an icon: the view after it in its parent. */
    private static String beside(View icon) {
        // Takes the sibling right after the icon. ViewGroup.getChildAt gives null past the last
        // child, so an icon at the end yields "".
        android.view.ViewGroup parent = (android.view.ViewGroup) icon.getParent();
        View next = parent.getChildAt(parent.indexOfChild(icon) + 1);
        return next instanceof TextView ? ((TextView) next).getText().toString() : "";
    }

    @Test
    public void detailIconsSayWhatTheyDoAndEmptySectionsHideWithTheirLabels() throws Exception {
        OrgDetailActivity org = Robolectric.buildActivity(OrgDetailActivity.class,
                new Intent(application, OrgDetailActivity.class).putExtra("orgId", 1)).setup().get();
        waitFor(() -> ((TextView) org.findViewById(R.id.tvOrgName)).getText().toString().equals("彩虹美术馆"));
        // Both words are joined with one space, so the assertion fails if either word is missing
        // or different.
        assertEquals("电话 定位", beside(org.findViewById(R.id.ivTel)) + " " + beside(org.findViewById(R.id.ivLocation)));

        // Course 1 has an intro but no target, buy note, official note or warm prompt.
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(application, CourseDetailActivity.class).putExtra("courseId", 1)).setup().get();
        waitFor(() -> texts(course.getWindow().getDecorView()).contains("儿童创意绘画"));
        assertEquals("电话 定位", beside(course.findViewById(R.id.ivTel)) + " " + beside(course.findViewById(R.id.ivLocation)));
        String shown = texts(course.getWindow().getDecorView());
        assertTrue(shown, shown.contains("课程介绍") && !shown.contains("课程目标") && !shown.contains("官方注意") && !shown.contains("暖心提示"));
        // isShown is false when the view or any ancestor is not visible, so a hidden section
        // wrapper counts as hidden.
        for (int id : new int[]{R.id.tvBuyNote, R.id.tvOfficialNote, R.id.tvWarmPrompt}) {
            assertFalse(course.findViewById(id).isShown());
        }

        // Teacher 1 has an experience but no direction or idea.
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class,
                new Intent(application, TeacherDetailActivity.class).putExtra("id", 1)).setup().get();
        waitFor(() -> ((RecyclerView) teacher.findViewById(R.id.rvCourse)).getAdapter().getItemCount() == 2);
        assertEquals("电话", beside(teacher.findViewById(R.id.ivTel)));
        shown = texts(teacher.getWindow().getDecorView());
        assertTrue(shown, shown.contains("教学经历") && !shown.contains("主攻方向") && !shown.contains("教学理念"));
        assertFalse(teacher.findViewById(R.id.tvDirection).isShown() || teacher.findViewById(R.id.tvIdea).isShown());
    }

    /** The number in a label such as "全部(3)". */
    private static int count(View label) {
        // Takes the text between the first '(' and the first ')': "全部(3)" gives substring(3, 4),
        // "3", and so 3. A label without parentheses makes substring throw.
        String text = ((TextView) label).getText().toString();
        return Integer.parseInt(text.substring(text.indexOf('(') + 1, text.indexOf(')')));
    }

    @Test
    public void allCommentsFilterWithCountsAndDeleteOnesOwn() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        TestSupport.logIn(application, "13800000001");
        AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class,
                new Intent(application, AllCommentActivity.class).putExtra("orgId", 1)).setup().get();
        ListView lv = all.findViewById(R.id.lv);
        TextView rb01 = all.findViewById(R.id.rb01);
        // The adapter holds one entry more than the label's number, with rows at positions
        // 1..count. So "全部(3)" must be matched by 4 entries before the test goes on.
        waitFor(() -> rb01.getText().toString().startsWith("全部(") && lv.getAdapter().getCount() == count(rb01) + 1);
        int total = count(rb01);
        int withPhotos = count(all.findViewById(R.id.rb02));
        // Requires some comments with photos and some without, so both filters have something to
        // show and something to leave out.
        assertTrue(total >= 3 && withPhotos >= 1 && withPhotos < total);
        // Each row shows the writer's photo as an avatar-sized square beside the name.
        waitFor(() -> lv.getChildCount() > 1 && lv.getChildAt(1).getHeight() > 0);
        View photo = lv.getChildAt(1).findViewById(R.id.tvUserPhoto);
        View name = lv.getChildAt(1).findViewById(R.id.tvUserName);
        // Density converts 64 dp to pixels: at density 2 the photo may be at most 128 px high.
        float dp = application.getResources().getDisplayMetrics().density;
        assertTrue(photo.getWidth() == photo.getHeight() && photo.getHeight() <= 64 * dp);
        assertTrue(photo.getParent() == name.getParent() && name.getLeft() >= photo.getRight());
        commentPhotos(lv, "教室有点小", 2);
        commentPhotos(lv, "环境不错", 0);

        // Only one's own comments have a delete button: the one with photos is one's own.
        View mine = null;
        int others = 0;
        // Each row is built fresh with getView and no convertView, so rows off screen are checked
        // too.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            boolean own = row.findViewById(R.id.tvDelete).getVisibility() == View.VISIBLE;
            others += own ? 0 : 1;
            CommentListResponse.DataBean.ListBean bean = (CommentListResponse.DataBean.ListBean) lv.getAdapter().getItem(i);
            // The comment that is one's own and has exactly two photos is the one to delete.
            if (own && bean.getCommentResources().size() == 2) {
                mine = row;
                // The row's photos are pictures the server serves.
                assertEquals("image/png", TestSupport.served(bean.getCommentResources().get(1).getPath()));
            }
        }
        assertTrue(others >= 1);
        // Deletion goes through the same confirm dialog as the call button.
        mine.findViewById(R.id.tvDelete).performClick();
        confirm();
        // Waits for the server's reply, seen as the all-count dropping by one.
        waitFor(() -> count(rb01) == total - 1);
        // Header plus total-1 rows gives total entries, so the deleted row has left the list.
        assertEquals(total, lv.getAdapter().getCount());
        // The deleted comment had photos, so the photo filter's count drops by one as well.
        assertEquals(withPhotos - 1, count(all.findViewById(R.id.rb02)));

        press(all, all.findViewById(R.id.rb02));
        // Under the photo filter, every row must have photos, and the entry count must equal the
        // label's count plus the header.
        waitFor(() -> lv.getAdapter().getCount() == count(all.findViewById(R.id.rb02)) + 1 && allRows(lv, true));
        press(all, all.findViewById(R.id.rb03));
        // The third filter keeps only comments whose isIsConsumption is true.
        waitFor(() -> lv.getAdapter().getCount() == count(all.findViewById(R.id.rb03)) + 1 && allRows(lv, false));
        // The filters stand in one row, and after switching twice only the last one picked is ticked.
        assertTrue(!((RadioButton) rb01).isChecked() && !((RadioButton) all.findViewById(R.id.rb02)).isChecked()
                && ((RadioButton) all.findViewById(R.id.rb03)).isChecked());
        // Equal tops for the first and third filters mean they sit in one row.
        assertEquals(TestSupport.top(rb01), TestSupport.top(all.findViewById(R.id.rb03)));
    }

    /**
     * The comment row under list that reads content: its photos stand side by side, a third of the row each; without
     * photos they leave no gap; and it has no 机构 line, which only 我的评论 shows.
     */
    private static void commentPhotos(View list, String content, int photos) {
        // The row is the parent of the view showing content, so the content text is taken to be a
        // direct child of its row.
        View row = (View) TestSupport.byText(list, content).getParent();
        View slots = (View) row.findViewById(R.id.iv01).getParent();
        int shown = 0;
        for (int id : new int[]{R.id.iv01, R.id.iv02, R.id.iv03}) {
            View iv = row.findViewById(id);
            if (iv.isShown()) {
                shown++;
                assertEquals(content, TestSupport.top(row.findViewById(R.id.iv01)), TestSupport.top(iv));
                // Each shown photo must be a third of the slot strip's inner width, within 1.5 px.
                // Inner width 960 gives 320, so widths 318.5 to 321.5 pass.
                assertEquals(content, (slots.getWidth() - slots.getPaddingLeft() - slots.getPaddingRight()) / 3f, iv.getWidth(), 1.5f);
            }
        }
        assertEquals(content, photos, shown);
        // With no photos, the slot strip itself must have zero height, not just hidden images.
        assertTrue(content, photos > 0 || slots.getHeight() == 0);
        assertFalse(content, row.findViewById(R.id.rlOrg).isShown());
    }

    /** Every row has photos (photos) or was written after buying (!photos). */
    private static boolean allRows(ListView lv, boolean photos) {
        // Starts at 1 to skip the extra first entry. If that entry is the only one, this returns
        // true, which is why callers also compare the entry count with the filter label.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            CommentListResponse.DataBean.ListBean c = (CommentListResponse.DataBean.ListBean) lv.getAdapter().getItem(i);
            // In photo mode a row with an empty resource list fails; otherwise a row with
            // isIsConsumption false fails.
            if (photos ? c.getCommentResources().isEmpty() : !c.isIsConsumption()) {
                return false;
            }
        }
        return true;
    }
}
