/*
 * Exercises the question-and-answer rules with Robolectric on a screen 1600dp tall, against the
 * test server that setUp starts and tearDown stops. One test drives AnswerAdapter directly with
 * hand-built answers. The paging and ask-button tests build QuestionAnswerActivity and feed it
 * synthetic touch events through pull and drag. The last test calls ApiService alone. Replies
 * arrive asynchronously and are awaited with TestSupport.waitFor, and call wraps any
 * listener-based API method so its response reads as a plain return value.
 */
package com.telnoro.children.qa;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.adapter.AnswerAdapter;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.response.DoubtsDetailResponse;
import com.telnoro.children.response.DoubtsAnswerResponse;
import com.telnoro.children.response.MessageListResponse;
import com.telnoro.children.ui.activity.QuestionAnswerActivity;
import com.telnoro.children.utils.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the Q&A screens: answer grouping by date, list paging, the ask button's bounds, answer ownership. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class QaRulesTest {

    /**
     * Cast from Robolectric's application in setUp; it is the object the tests set the city id on
     * and pass to TestSupport.logIn and ApiService.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // Every test starts with the same city id on the application, so each screen that reads it
        // sees one value.
        application.locationCityId = 110100;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Builds an answer with only its text and creation time set; the time string is what the
     * grouping test varies, and the text echoes it so rows are easy to tell apart.
     */
    private static DoubtsAnswerResponse.DataBean.ListBean answer(String createTime) {
        DoubtsAnswerResponse.DataBean.ListBean bean = new DoubtsAnswerResponse.DataBean.ListBean();
        bean.setAnswer("a " + createTime);
        bean.setCreateTime(createTime);
        return bean;
    }

    @Test
    public void answersOfTheNewestDayComeFirstAndOnlyTheFirstOlderOneCarriesTheOlderHeader() {
        // deleteComment is overridden with an empty body, so no delete action can run from these
        // rows.
        AnswerAdapter adapter = new AnswerAdapter(application) {
            @Override
            public void deleteComment(int pos, int id) {
            }
        };
        adapter.setDataList(Arrays.asList(answer("2026-12-10 09:00:00"), answer("2026-12-10 08:00:00"),
                answer("2026-12-01 10:00:00"), answer("2026-11-20 10:00:00")));
        // The count shown in the header comes from setAnswerNum, not from the list size, and
        // resetLastStart is called before the first row is drawn so drawing starts from a reset
        // state.
        adapter.setAnswerNum(4);
        adapter.resetLastStart();
        ListView parent = new ListView(application);
        // Columns are the count header, the older-answers header and the divider line. Row 0 opens
        // the list with the count header. Row 1 is from the same day, so it gets only a line. Row
        // 2 is the first answer from an earlier day and alone carries the older header. Row 3,
        // older still, again gets just a line.
        int[][] expected = {{View.VISIBLE, View.GONE, View.GONE}, {View.GONE, View.GONE, View.VISIBLE},
                {View.GONE, View.VISIBLE, View.GONE}, {View.GONE, View.GONE, View.VISIBLE}};
        // The second pass redraws every row with no reset in between and must give the same
        // pattern, so the headers cannot depend on how many times getView has run.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 4; i++) {
                View row = adapter.getView(i, null, parent);
                assertEquals("row " + i, expected[i][0], row.findViewById(R.id.rlAnswerNum).getVisibility());
                assertEquals("row " + i, expected[i][1], row.findViewById(R.id.flOldAnswer).getVisibility());
                assertEquals("row " + i, expected[i][2], row.findViewById(R.id.line).getVisibility());
            }
        }
        // The count header of row 0 shows the number given to setAnswerNum, here 4, in the text
        // 4条回答.
        assertTrue(TestSupport.texts(adapter.getView(0, null, parent)).contains("4条回答"));
    }

    /** Scrolls the list to its end (pulling up) or start (pulling down), then pulls the refresh layout by dy. */
    public static void pull(View layout, ListView lv, float dy) {
        // Scrolls to the last row for a pull up (negative dy) and to the first row for a pull
        // down, then idles the main looper so the selection is applied before the touches arrive.
        lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the vertical middle of the layout, at x = 100, and every event
        // uses the same time t for its down time and event time.
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Sends ten moves, each a tenth of dy further. With dy = -600 the finger passes y-60,
        // y-120 and so on up to y-600, and the UP is sent at that last point.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void questionListLoadsTheNextPageOnPullUpAndStartsOverOnPullDown() throws Exception {
        // Logs in, then saves nine questions one at a time, waiting for each reply before sending
        // the next.
        TestSupport.logIn(application, "13800000002");
        for (int i = 1; i <= 9; i++) {
            final Object[] saved = new Object[1];
            ApiService.apiService(application).saveDoubts(new ArrayList<String>(), "描述" + i, "问题" + i, QaJobsTest.listener(saved));
            TestSupport.waitFor(() -> saved[0] != null);
        }
        QuestionAnswerActivity activity = Robolectric.buildActivity(QuestionAnswerActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        ViewGroup layout = activity.findViewById(R.id.cusRefreshLayout);
        // The first page holds ten rows.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 10);

        // Scans the refresh layout's children for a ClassicsFooter and keeps its first child; if
        // there were several footers the last one would win. The tests use that child's visibility
        // as the load indicator.
        View spinner = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            spinner = layout.getChildAt(i) instanceof ClassicsFooter ? ((ClassicsFooter) layout.getChildAt(i)).getChildAt(0) : spinner;
        }
        final View loading = spinner;
        // Both pull-ups expect 13 rows: the first adds three rows, and the second adds nothing and
        // leaves the count unchanged. The indicator must be visible right after each pull and
        // hidden once the load has ended.
        for (int count : new int[]{13, 13}) {
            pull(layout, lv, -600);
            assertEquals(View.VISIBLE, loading.getVisibility());
            TestSupport.waitFor(() -> loading.getVisibility() != View.VISIBLE);
            assertEquals(count, lv.getAdapter().getCount());
        }
        // A pull down starts over from the first page, so the count falls back to ten.
        pull(layout, lv, 600);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 10);
    }

    /**
     * Sends one DOWN at (0, 0), one MOVE to (dx, dy) and an UP there; the button's response is
     * judged from the offset between them.
     */
    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx, dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    @Test
    public void theAskButtonFollowsTheFingerAndSnapsBackInsideTheScreenAndTheBand() {
        QuestionAnswerActivity activity = Robolectric.buildActivity(QuestionAnswerActivity.class).setup().get();
        View ask = activity.findViewById(R.id.ivAsk);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ask.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(activity);
        // The band is the on-screen vertical gap between topLine and bottomLine. The margins are
        // read before any drag so later values can be compared against them.
        int[] top = new int[2];
        int[] bottom = new int[2];
        activity.findViewById(R.id.topLine).getLocationOnScreen(top);
        activity.findViewById(R.id.bottomLine).getLocationOnScreen(bottom);
        int left = params.leftMargin;
        int above = params.bottomMargin;

        // Moving right 30 and up 40 adds 30 to the left margin and 40 to the bottom margin,
        // because a bottom margin grows as the button rises.
        drag(ask, 30, -40);
        assertEquals(left + 30, params.leftMargin);
        assertEquals(above + 40, params.bottomMargin);
        // A drag far past the bottom-left corner clamps both margins at zero.
        drag(ask, -5000, 5000);
        assertEquals(0, params.leftMargin);
        assertEquals(0, params.bottomMargin);
        // A drag far past the top-right corner clamps the left margin so the button's right edge
        // meets the screen width. It clamps the bottom margin so the button's top stays inside the
        // band.
        drag(ask, 5000, -5000);
        assertEquals(width - ask.getWidth(), params.leftMargin);
        assertEquals(bottom[1] - top[1] - ask.getHeight(), params.bottomMargin);
    }

    @Test
    public void eachUserAnswersOnceAndOnlyAuthorsDeleteWhileMessagesFollowTheQuestions() throws Exception {
        // Logs in as the user the rest of this test acts for.
        TestSupport.logIn(application, "13800000001");
        ApiService api = ApiService.apiService(application);
        // All four calls are sent before any check. A second answer to question 1 from the same
        // user is refused with 400. Deleting answer 3003 or question 3001 is refused with 403 for
        // this user.
        BaseResponse first = call(r -> api.saveAnswer(1, "先玩水。", r));
        BaseResponse second = call(r -> api.saveAnswer(1, "再答一次。", r));
        BaseResponse othersAnswer = call(r -> api.deleteAnswer(3003, r));
        BaseResponse othersQuestion = call(r -> api.deleteDoubts(3001, r));
        assertEquals(200, first.code);
        assertEquals(400, second.code);
        assertEquals(403, othersAnswer.code);
        assertEquals(403, othersQuestion.code);
        // The question's detail then reports it as answered.
        DoubtsDetailResponse detail = call(r -> api.doubtsDetail(1, r));
        assertTrue(detail.getData().isIsAnswer());
        // Page 1 of the message list, ten per page, holds three messages before the delete.
        MessageListResponse before = call(r -> api.messageList(1, 10, r));
        assertEquals(3, before.getData().getList().size());

        // Deleting question 3003 is allowed for this user. Its message goes with it, and every
        // message left belongs to question 1.
        BaseResponse own = call(r -> api.deleteDoubts(3003, r));
        assertEquals(200, own.code);
        MessageListResponse after = call(r -> api.messageList(1, 10, r));
        assertEquals(2, after.getData().getList().size());
        for (MessageListResponse.DataBean.ListBean m : after.getData().getList()) {
            assertEquals(1, m.getDoubtsId());
        }
    }

    /**
     * Any API method that reports its response to an ApiListener, written as a lambda over that
     * listener.
     */
    private interface Call<T> {
        void run(com.telnoro.children.api.ApiListener<T> listener);
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseResponse> T call(Call<T> call) throws Exception {
        // The listener from QaJobsTest.listener is expected to put the response in slot 0, and
        // waitFor polls until it is there. The unchecked cast leaves it to the caller's T to match
        // the response type the method delivers.
        final Object[] answer = new Object[1];
        call.run(QaJobsTest.listener(answer));
        TestSupport.waitFor(() -> answer[0] != null);
        return (T) answer[0];
    }
}
