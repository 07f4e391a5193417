/*
 * Drives the older course, institution and teacher screens in Robolectric against the local
 * server. Each screen is started with intent extras through Screens.start, and each test waits
 * until server data shows up in the view tree. It then clicks buttons and rows and checks the
 * intent of the next started activity. Collecting is tried before and after Screens.logIn: signed
 * out it toasts one message, and signed in another. One test switches to phone qualifiers and
 * reaches rows with TestSupport's tap and slide rather than performItemClick.
 */
package com.telnoro.children.oldhome;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.reponse.DetailsGetCommentByCourseId;
import com.telnoro.children.reponse.TeacherClassEntity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.CourseReg.CourseRegActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.NewCouresReg.CourseDetailsActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Orders.OrderActivity;
import com.telnoro.children.ui.HomeFragment.SecondLevel.Teachers.TeacherActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.telnoro.children.oldhome.Screens.list;
import static com.telnoro.children.oldhome.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older course page with its tabs, an institution with its classes and teachers, and a teacher with classes and comments. */
@RunWith(RobolectricTestRunner.class)
public class OrgTeacherJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a running server; tearDown stops it again even on failure.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void coursePageShowsItsTabsAndCollectsOnceSignedIn() throws Exception {
        // Extras go in as name/value pairs. The price is passed as the text "300.0" and the photo
        // as an empty string.
        CourseRegActivity out = start(CourseRegActivity.class, "id", "9001", "photo", "", "price", "300.0");
        // Comments load asynchronously, so the test waits on one before reading all texts. The
        // teacher tab's name is asserted from the same snapshot.
        TestSupport.waitFor(() -> TestSupport.texts(out.getWindow().getDecorView()).contains("孩子喜欢"));
        String shown = TestSupport.texts(out.getWindow().getDecorView());
        assertTrue(shown, shown.contains("吴老师") && shown.contains("孩子喜欢"));
        // With no session yet, the collect button must answer with the sign-in prompt toast.
        out.findViewById(R.id.title_collection).performClick();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        Screens.logIn("13800000001");
        // A second screen is started once signed in, and the test waits for the institution name
        // before clicking collect.
        CourseRegActivity in = start(CourseRegActivity.class, "id", "9001", "photo", "", "price", "300.0");
        TestSupport.waitFor(() -> TestSupport.texts(in.getWindow().getDecorView()).contains("琴童音乐学堂"));
        in.findViewById(R.id.title_collection).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order row opens OrderActivity, passing orderId "9001".
        in.findViewById(R.id.lin_order).performClick();
        Intent org = shadowOf(in).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("9001", org.getStringExtra("orderId"));
    }

    @Test
    public void institutionListsItsClassesMostBoughtFirstAndItsTeachers() throws Exception {
        OrderActivity screen = start(OrderActivity.class, "orderId", "9001");
        TestSupport.waitFor(() -> TestSupport.texts(screen.getWindow().getDecorView()).contains("琴童音乐学堂"));
        // list waits until the list view exists and has an adapter, because rows arrive from the
        // server.
        AbsListView classes = list(screen, R.id.class_list);
        assertEquals(2, classes.getAdapter().getCount());
        // The institution has two classes, and the most bought one must be row 0.
        assertEquals("钢琴小组课", ((TeacherClassEntity.Data) classes.getAdapter().getItem(0)).getName());
        // Clicking row 0 starts a course screen whose photo extra must be a URL the server serves
        // as image/png.
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        assertEquals("image/png", TestSupport.served(shadowOf(screen).getNextStartedActivity().getStringExtra("photo")));
        AbsListView teachers = list(screen, R.id.teacher_list);
        assertEquals(2, teachers.getAdapter().getCount());
        // Row 1 of the teacher list opens TeacherActivity for teacher 9002.
        teachers.performItemClick(teachers.getAdapter().getView(1, null, teachers), 1, 1);
        Intent teacher = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("9002", teacher.getStringExtra("id"));

        // Signed out, collecting toasts the sign-in prompt. After signing in, the same screen's
        // button is clicked through TestSupport.click and must toast success.
        screen.findViewById(R.id.title_collection).performClick();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Screens.logIn("13800000001");
        TestSupport.click(screen, screen.findViewById(R.id.title_collection));
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDanceSchoolsTeacherShowsTypeYearsSynopsisAndTabs() throws Exception {
        // orderId "2" is a different seeded school, which has one teacher.
        OrderActivity school = start(OrderActivity.class, "orderId", "2");
        // The seeded school's picture shows in the page's header.
        ImageView picture = school.findViewById(R.id.img_orders);
        // The header picture counts as loaded once its drawable is a BitmapDrawable.
        TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        AbsListView teachers = list(school, R.id.teacher_list);
        TestSupport.waitFor(() -> teachers.getAdapter().getCount() == 1);
        teachers.performItemClick(teachers.getAdapter().getView(0, null, teachers), 0, 0);
        // The teacher screen is started from the intent the row click produced, so it gets exactly
        // the extras the list builds.
        TeacherActivity teacher = start(TeacherActivity.class, shadowOf(school).getNextStartedActivity());
        TabLayout tabs = teacher.findViewById(R.id.teachers_tab_layou);
        // Both tabs exist only once the teacher's data has loaded.
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        String shown = TestSupport.texts(teacher.getWindow().getDecorView());
        // The page must show the name, type, years and synopsis texts together.
        assertTrue(shown, shown.contains("周老师") && shown.contains("舞蹈老师") && shown.contains("6年") && shown.contains("擅长芭蕾启蒙"));
        TeacherActivity sun = start(TeacherActivity.class, "id", "8001");
        // Waiting on the synopsis makes sure teacher 8001's details are in before its years are
        // read.
        TestSupport.waitFor(() -> TestSupport.texts(sun.getWindow().getDecorView()).contains("陪伴上千个家庭走过成长期"));
        String years = TestSupport.texts(sun.getWindow().getDecorView());
        assertTrue(years, years.contains("15年"));
    }

    @Test
    public void teacherShowsTheClassesTheyTeachAndTheirCommentsNewestFirst() throws Exception {
        // Teacher 9001 teaches one class and has two comments.
        TeacherActivity screen = start(TeacherActivity.class, "id", "9001");
        TestSupport.waitFor(() -> TestSupport.texts(screen.getWindow().getDecorView()).contains("周老师"));
        AbsListView classes = list(screen, R.id.class_list);
        assertEquals(1, classes.getAdapter().getCount());
        classes.performItemClick(classes.getAdapter().getView(0, null, classes), 0, 0);
        Intent course = shadowOf(screen).getNextStartedActivity();
        // A class row here opens CourseDetailsActivity, not CourseRegActivity, and the photo extra
        // is again served as PNG.
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("image/png", TestSupport.served(course.getStringExtra("photo")));
        AbsListView comments = list(screen, R.id.comment_list);
        assertEquals(2, comments.getAdapter().getCount());
        // Newest first: row 0 holds the most recent comment.
        assertEquals("讲得清楚", ((DetailsGetCommentByCourseId.Data) comments.getAdapter().getItem(0)).getContent());
        // Asking for more classes ends with the loading footer gone, so the list can be pulled up again.
        View classLayout = screen.findViewById(R.id.class_recycler);
        // pullUp comes from the oldinfo package's Screens, a different class with the same simple
        // name, so it is written fully qualified.
        com.telnoro.children.oldinfo.Screens.pullUp(classLayout);
        // The toast shows that loading more found nothing.
        TestSupport.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestSupport.byText(classLayout, "正在加载...").isShown());
    }

    @Test
    public void onAPhoneEachTabShowsAllItsRowsAndALaterRowTakesAFinger() throws Exception {
        // Qualifiers are set before any screen starts, so the screens are built with the phone
        // configuration.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        OrderActivity org = start(OrderActivity.class, "orderId", "9001");
        AbsListView classes = list(org, R.id.class_list);
        // settle lets the list lay out, so getChildAt returns real rows that can be tapped.
        TestSupport.settle();
        // The second row is reached by touch, not through the adapter.
        TestSupport.tap(classes.getChildAt(1));
        assertEquals(CourseDetailsActivity.class.getName(), shadowOf(org).getNextStartedActivity().getComponent().getClassName());
        // The teacher tab is selected by its visible text, and the pager is then slid before the
        // teacher list is read.
        TestSupport.tap(TestSupport.byText(org.findViewById(R.id.teachers_tab_layou), "老师"));
        TestSupport.slide(org.findViewById(R.id.teachers_view_pager));
        AbsListView teachers = list(org, R.id.teacher_list);
        TestSupport.tap(teachers.getChildAt(1));
        assertEquals("9002", shadowOf(org).getNextStartedActivity().getStringExtra("id"));

        TeacherActivity teacher = start(TeacherActivity.class, "id", "9001");
        // This call only waits for the class list to load before the tabs are switched.
        list(teacher, R.id.class_list);
        TestSupport.tap(TestSupport.byText(teacher.findViewById(R.id.teachers_tab_layou), "评价"));
        TestSupport.slide(teacher.findViewById(R.id.teachers_view_pager));
        AbsListView comments = list(teacher, R.id.comment_list);
        TestSupport.tap(comments.getChildAt(1));
        // The tapped row must display the content of adapter item 1, so the row and the data stay
        // aligned.
        assertTrue(TestSupport.texts(comments.getChildAt(1)).contains(((DetailsGetCommentByCourseId.Data) comments.getAdapter().getItem(1)).getContent()));
    }
}
