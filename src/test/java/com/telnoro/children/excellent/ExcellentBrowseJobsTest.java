/*
 * Robolectric tests walk the excellent-course screens against the local test server: the home
 * page, the type browser, a ranking, a course's detail and a teacher's page. Each test builds a
 * screen, waits until server data reaches its views, and compares the rendered text to expected
 * fixture values. texts and list render views and RecyclerView rows as " | "-joined text. Clicks
 * are then checked through the next started intent with assertStarts. field fetches a screen
 * member by name. Signing in with TestSupport.logIn before building a second screen turns follow
 * and bookshelf taps from a LoginActivity redirect into changes on the server.
 */
package com.telnoro.children.excellent;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.ui.activity.BookRackActivity;
import com.telnoro.children.ui.activity.ClassifyExcellentCourseActivity;
import com.telnoro.children.ui.activity.ExcellentCourseDetailActivity;
import com.telnoro.children.ui.activity.ExcellentCourseHmepageActivity;
import com.telnoro.children.ui.activity.ExcellentCourseRankActivity;
import com.telnoro.children.ui.activity.ExcellentSubmitOrderActivity;
import com.telnoro.children.ui.activity.ExcellentTeacherHomePageActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.excellent.Ui.field;
import static com.telnoro.children.excellent.Ui.list;
import static com.telnoro.children.excellent.Ui.row;
import static com.telnoro.children.excellent.Ui.started;
import static com.telnoro.children.excellent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The excellent-course home, the type browser, the rankings, a course's detail and a teacher's page. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentBrowseJobsTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * started gives the next intent the screen started. The extra is compared with equals, so a
     * boxed int such as 8002 only matches an Integer extra.
     */
    private static void assertStarts(Activity a, Class<?> screen, String extra, Object value) {
        Intent next = started(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, next.getExtras().get(extra));
        }
    }

    @Test
    public void homeShowsRecommendedCardsTopTeacherAndHotCoursesAndCyclesThePages() throws Exception {
        // Set before the home screen is built so its layouts use the phone configuration.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Activity home = Robolectric.buildActivity(ExcellentCourseHmepageActivity.class).setup().get();
        LinearLayout cards = home.findViewById(R.id.llRecommendCourse);
        RecyclerView hot = home.findViewById(R.id.rv);
        // Cards, top teacher and hot list load separately, so all three are awaited.
        waitFor(() -> cards.getChildCount() == 2 && text(home, R.id.tvTopTeacherName).length() > 0
                && list(hot).length() > 0);
        assertEquals("亲子沟通进阶课 | 129.00 | 共3节 | 2300人已购 | 好习惯养成营 | 69.00 | 共2节 | 950人已购", texts(cards));
        assertEquals("孙悦", text(home, R.id.tvTopTeacherName));
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.llTeacher)).getChildCount());
        String hotList = list(hot);
        assertTrue(hotList, hotList.indexOf("亲子沟通进阶课") < hotList.indexOf("古诗词里的语文课"));

        // "Change" (a finger's tap on a phone) shows page 2, then an empty page 3 keeps the cards and the next tap starts over.
        hot.requestLayout(); // list() laid it out on a tall screen: back in its place
        TestSupport.tap(home.findViewById(R.id.tvChange));
        waitFor(() -> texts(cards).startsWith("古诗词里的语文课"));
        // Page 2 holds a single card.
        assertEquals(1, cards.getChildCount());
        click(home, R.id.tvChange);
        // Page 3 is empty and the cards do not change, so the visible wait is on pageNum going
        // back to 1.
        waitFor(() -> Integer.valueOf(1).equals(field(home, "pageNum")));
        assertTrue(texts(cards).startsWith("古诗词里的语文课"));
        click(home, R.id.tvChange);
        waitFor(() -> texts(cards).startsWith("亲子沟通进阶课"));

        // The second card after starting over is 好习惯养成营, course 8002.
        click(home, cards.getChildAt(1));
        assertStarts(home, ExcellentCourseDetailActivity.class, "courseId", 8002);
        TestSupport.tap(TestSupport.byText(hot, "古诗词里的语文课"));
        assertStarts(home, ExcellentCourseDetailActivity.class, "courseId", 8003);
        TestSupport.tap(home.findViewById(R.id.tvRank3));
        Intent rank = started(home);
        // tvRank3 opens a ranking with rankType 3 and the title 精选.
        assertEquals(3, rank.getIntExtra("rankType", 0));
        assertEquals("精选", rank.getStringExtra("title"));
        TestSupport.tap(home.findViewById(R.id.tvRank1));
        // tvRank1 opens the type browser, not a ranking.
        assertStarts(home, ClassifyExcellentCourseActivity.class, null, null);
    }

    @Test
    public void classifyListsChildTypesAndNarrowsTheRisingCourses() throws Exception {
        ClassifyExcellentCourseActivity classify = Robolectric.buildActivity(ClassifyExcellentCourseActivity.class).setup().get();
        ListView parents = classify.findViewById(R.id.lvFirstLevel);
        RecyclerView children = classify.findViewById(R.id.rvSecondLevel);
        RecyclerView courses = classify.findViewById(R.id.rvCourse);
        // The rising list is awaited before the type lists are checked.
        waitFor(() -> list(courses).contains("好习惯养成营"));
        assertEquals(2, parents.getAdapter().getCount());
        assertEquals("沟通1 | 习惯1", list(children));
        // Rising: last week's sales, 120 before 40.
        String both = list(courses);
        assertTrue(both, both.indexOf("好习惯养成营") < both.indexOf("亲子沟通进阶课"));

        // Tapping a child type's label narrows the courses to that type.
        click(classify, row(children, "沟通1").findViewById(R.id.tv));
        waitFor(() -> !list(courses).contains("好习惯养成营"));
        assertTrue(list(courses).contains("亲子沟通进阶课"));

        // Selects the second parent type by position 1.
        parents.performItemClick(parents.getAdapter().getView(1, null, parents), 1, 1);
        waitFor(() -> list(courses).contains("古诗词里的语文课"));
        assertEquals("语文2 | 数学1", list(children));
        String subjects = list(courses);
        assertTrue(subjects, subjects.indexOf("作文提分十讲") < subjects.indexOf("古诗词里的语文课")
                && subjects.indexOf("古诗词里的语文课") < subjects.indexOf("趣味数学思维"));

        // The row found by its text is clicked, and its id 8004 is carried to the detail screen.
        click(classify, row(courses, "趣味数学思维"));
        assertStarts(classify, ExcellentCourseDetailActivity.class, "courseId", 8004);
    }

    @Test
    public void rankListShowsTheRankingOfItsTypeAndNothingWithoutOne() throws Exception {
        // Rank screens take their type and title only from the intent extras.
        Intent hottest = new Intent(application, ExcellentCourseRankActivity.class).putExtra("rankType", 2).putExtra("title", "最热");
        Activity rank = Robolectric.buildActivity(ExcellentCourseRankActivity.class, hottest).setup().get();
        RecyclerView rv = rank.findViewById(R.id.rv);
        waitFor(() -> list(rv).length() > 0);
        assertEquals("最热", text(rank, R.id.tvTitle));
        String shown = list(rv);
        assertTrue(shown, shown.startsWith("亲子沟通进阶课") && shown.indexOf("古诗词里的语文课") < shown.indexOf("好习惯养成营"));
        click(rank, row(rv, "好习惯养成营"));
        assertStarts(rank, ExcellentCourseDetailActivity.class, "courseId", 8002);

        // Pulling for more past the last page adds nothing.
        View layout = rank.findViewById(R.id.cusRefreshLayout);
        // pullUp asks for the next page; settled waits for the refresh layout to return to rest.
        Ui.pullUp(layout);
        waitFor(() -> Ui.settled(layout));
        // The whole list text is compared, so any added row would fail.
        assertEquals(shown, list(rv));
    }

    @Test
    public void courseDetailFollowsTheCourseAndTeacherAndOpensLessonsOnceSignedIn() throws Exception {
        Intent intent = new Intent(application, ExcellentCourseDetailActivity.class).putExtra("courseId", 8001);
        ExcellentCourseDetailActivity guest = Robolectric.buildActivity(ExcellentCourseDetailActivity.class, intent).setup().get();
        waitFor(() -> text(guest, R.id.tvCourseName).length() > 0);
        assertEquals("共3节·2小时15分钟", text(guest, R.id.tvCourseInfo));
        // As a guest, adding to the shelf redirects to sign-in and the label stays 加入书架.
        click(guest, R.id.tvAddBook);
        assertStarts(guest, LoginActivity.class, null, null);
        assertEquals("加入书架", text(guest, R.id.tvAddBook));

        TestSupport.logIn(application, "13800000002");
        // A fresh screen is built after signing in, so its setup loads the signed-in state.
        ExcellentCourseDetailActivity detail = Robolectric.buildActivity(ExcellentCourseDetailActivity.class, intent).setup().get();
        TextView teacher = field(detail, "tvTeacherAttention");
        // This user already follows the teacher.
        waitFor(() -> "已关注".equals(teacher.getText().toString()));
        assertEquals("孙悦", ((TextView) field(detail, "tvTeacherName")).getText().toString());
        click(detail, R.id.tvAddBook);
        // After adding, the same button reads 查看书架 and opens the bookshelf.
        waitFor(() -> text(detail, R.id.tvAddBook).equals("查看书架"));
        click(detail, R.id.tvAddBook);
        assertStarts(detail, BookRackActivity.class, null, null);
        // Each tap on the teacher's follow toggles it, 已关注 to 关注 and back.
        click(detail, teacher);
        waitFor(() -> "关注".equals(teacher.getText().toString()));
        click(detail, teacher);
        waitFor(() -> "已关注".equals(teacher.getText().toString()));

        RecyclerView lessons = field(detail, "rvLesson");
        // 倾听的力量's try-listen button is hidden, while 说孩子听得懂的话's opens the player.
        assertEquals(View.INVISIBLE, row(lessons, "倾听的力量").findViewById(R.id.tvTryListen).getVisibility());
        click(detail, row(lessons, "说孩子听得懂的话").findViewById(R.id.tvTryListen));
        Intent play = started(detail);
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
        // The default is -1 so a missing videoIndex fails instead of passing.
        assertEquals(2, play.getIntExtra("videoIndex", -1));
        click(detail, (View) field(detail, "tvTeacherName"));
        assertStarts(detail, ExcellentTeacherHomePageActivity.class, "teacherId", 8001);
        click(detail, R.id.tvBuy);
        assertStarts(detail, ExcellentSubmitOrderActivity.class, "courseId", 8001);

        // 爱上阅读: its catalogue holds the twelve lessons its count says, with their lengths.
        Intent reading = new Intent(application, ExcellentCourseDetailActivity.class).putExtra("courseId", 2);
        ExcellentCourseDetailActivity book = Robolectric.buildActivity(ExcellentCourseDetailActivity.class, reading).setup().get();
        waitFor(() -> text(book, R.id.tvCourseName).length() > 0);
        assertEquals("共12节·3小时40分钟", text(book, R.id.tvCourseInfo));
        RecyclerView catalogue = field(book, "rvLesson");
        assertEquals(12, catalogue.getAdapter().getItemCount());
        assertTrue(list(catalogue), list(catalogue).contains("为什么读绘本") && list(catalogue).contains("亲子共读的方法"));
    }

    @Test
    public void teacherPageShowsProfileAndCoursesAndFollowsOnlyWhenSignedIn() throws Exception {
        Intent intent = new Intent(application, ExcellentTeacherHomePageActivity.class).putExtra("teacherId", 8001);
        ExcellentTeacherHomePageActivity guest = Robolectric.buildActivity(ExcellentTeacherHomePageActivity.class, intent).setup().get();
        RecyclerView rv = guest.findViewById(R.id.rv);
        // list lays the list out, so its rows get bound while the wait below runs.
        list(rv);
        TextView follow = field(guest, "tvAttention");
        // Both the course rows and the follower count 1被关注 must arrive before checking.
        waitFor(() -> list(rv).contains("好习惯养成营") && "1被关注".equals(((TextView) field(guest, "tvBeAttentionNum")).getText().toString()));
        String page = list(rv);
        assertTrue(page, page.contains("孙悦") && page.contains("个人作品·2") && page.contains("二级心理咨询师")
                && page.indexOf("亲子沟通进阶课") < page.indexOf("好习惯养成营"));
        // A guest's follow tap redirects to sign-in and the label stays 关注.
        click(guest, follow);
        assertStarts(guest, LoginActivity.class, null, null);
        assertEquals("关注", follow.getText().toString());
        click(guest, row(rv, "亲子沟通进阶课"));
        assertStarts(guest, ExcellentCourseDetailActivity.class, "courseId", 8001);

        TestSupport.logIn(application, "13800000001");
        // Signed in as 13800000001, a fresh page lets follow toggle on the server.
        ExcellentTeacherHomePageActivity page2 = Robolectric.buildActivity(ExcellentTeacherHomePageActivity.class, intent).setup().get();
        RecyclerView rv2 = page2.findViewById(R.id.rv);
        list(rv2);
        waitFor(() -> list(rv2).contains("好习惯养成营"));
        TextView follow2 = field(page2, "tvAttention");
        click(page2, follow2);
        waitFor(() -> "已关注".equals(follow2.getText().toString()));
        click(page2, follow2);
        waitFor(() -> "关注".equals(follow2.getText().toString()));
        // A signed-in follow starts no screen, so started returns null here.
        assertNull(started(page2));
        assertFalse(page2.isFinishing());
    }
}
