/*
 * Drives the question-and-answer screens through Robolectric the way a user would: it builds
 * activities, clicks views, answers confirm dialogs and reads back the texts shown, toasts and
 * started intents. Network work goes to the server TestSupport starts per test, and waitFor and
 * looper idling let its answers reach the UI before anything is asserted. Small helpers are shared
 * across the tests: shown() flattens a screen's texts, started() reads the next launched screen,
 * answerDialog() presses a dialog button, and rowWith() finds a visible per-row control. Several
 * tests check server state afterwards with direct ApiService calls through listener().
 */
package com.telnoro.children.qa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.event.AskQuestionEvent;
import com.telnoro.children.response.DoubtsDetailResponse;
import com.telnoro.children.response.MyAskQuestionResponse;
import com.telnoro.children.ui.activity.AnswerActivity;
import com.telnoro.children.ui.activity.AnswerDetailActivity;
import com.telnoro.children.ui.activity.AskQuestionActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.MessageListActivity;
import com.telnoro.children.ui.activity.MyAnswerListActivity;
import com.telnoro.children.ui.activity.MyAskQuestionActivity;
import com.telnoro.children.ui.activity.PhotoSelectorActivity;
import com.telnoro.children.ui.activity.QuestionAnswerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static com.telnoro.children.TestSupport.byText;
import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A screens against the stand-in server, as a person uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class QaJobsTest {

    /**
     * The city set in setUp is read from this application, and the same city id is passed to
     * myDoubtsList later on.
     */
    private Application application;

    /**
     * The tall h1600dp configuration on the class gives lists room to lay out rows as children,
     * which getChildAt and rowWith rely on. Tests that call setQualifiers switch to
     * TestSupport.PHONE instead.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // Set before any screen is built, so the question list and the asked question are tied to
        // this city.
        application.locationCityId = 110100;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Used with contains and indexOf, so texts from other views on the screen may match too. The
     * assertions therefore use strings distinctive enough not to collide.
     */
    static String shown(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    static String started(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each launch is read
        // once. The method returns null when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Presses the confirm (or cancel) button of the latest ConfirmDialog. */
    static void answerDialog(boolean confirm) throws Exception {
        // Only the latest dialog is checked, so this must be called right after the click that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(byText(dialog.getWindow().getDecorView(), confirm ? "确定" : "取消"));
    }

    /** The shown row of the list whose view id is visible, e.g. the one answer with a delete button. */
    static View rowWith(ListView lv, int id) {
        // Only rows currently laid out as children are searched, and the first one whose control
        // is VISIBLE wins. If none is found the method returns null, and the click that follows
        // would then fail.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void questionListShowsTheCitysQuestionsAndOpensAnswersMessagesAndTheLoginGate() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        final QuestionAnswerActivity activity = Robolectric.buildActivity(QuestionAnswerActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        // The adapter count only shows the data has arrived. Idling the looper afterwards lets the
        // rows be laid out before texts are read.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity).contains("孩子挑食怎么办？ | 只吃肉不吃菜。"));
        // Checks that a question whose text is absent from the city's list does not show.
        assertFalse(shown(activity).contains("上海哪里有"));

        shadowOf(lv).performItemClick(0);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The first row opens the answer screen with that question's id as the "id" extra.
        assertEquals(3003, answer.getIntExtra("id", 0));

        click(activity.findViewById(R.id.ivMsg));
        assertEquals(MessageListActivity.class.getName(), started(activity));

        // The ask button shows its own icon; a tap on it while signed out goes to the login screen, then to the form.
        View ask = activity.findViewById(R.id.ivAsk);
        assertTrue(TestSupport.icon(ask));
        // tap is used here and click elsewhere, so that the ask icon's own gesture path is
        // exercised.
        TestSupport.tap(ask);
        assertEquals(LoginActivity.class.getName(), started(activity));
        // Logging in while the screen is still open is enough for the next tap to go straight to
        // the form.
        TestSupport.logIn(application, "13800000001");
        TestSupport.tap(ask);
        assertEquals(AskQuestionActivity.class.getName(), started(activity));
    }

    @Test
    public void answeringAQuestionThenViewingAndDeletingTheAnswer() throws Exception {
        TestSupport.logIn(application, "13800000001");
        Intent intent = new Intent(application, AnswerActivity.class).putExtra("id", 1).putExtra("question", "女儿四岁，怕水。");
        final AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        final TextView doAnswer = activity.findViewById(R.id.tvDoAnswer);
        // Waits for the answer count, the write button and both answers, since they can arrive
        // separately.
        TestSupport.waitFor(() -> shown(activity).contains("2条回答") && doAnswer.getVisibility() == View.VISIBLE
                && shown(activity).contains("豆豆奶奶") && shown(activity).contains("乐乐爸爸"));
        TestSupport.settle();
        assertTrue(shown(activity).contains("孩子几岁开始学游泳合适？"));
        // The expected order puts the first-listed answerer before the second one.
        assertTrue(shown(activity).indexOf("豆豆奶奶") < shown(activity).indexOf("乐乐爸爸"));
        assertEquals("写回答", doAnswer.getText().toString());

        click(doAnswer);
        View popup = shadowOf(application).getLatestPopupWindow().getContentView();
        assertEquals("孩子几岁开始学游泳合适？", ((TextView) popup.findViewById(R.id.tvQuestionTitle)).getText().toString());
        // Submitting empty shows a toast and leaves the popup open.
        click(popup.findViewById(R.id.tvSubmit));
        assertEquals("请输入你的回答", toast());
        assertTrue(shadowOf(application).getLatestPopupWindow().isShowing());

        ((EditText) popup.findViewById(R.id.etAnswer)).setText("先从洗澡时玩水开始。");
        click(popup.findViewById(R.id.tvSubmit));
        // After a successful submit the count rises from 2 to 3, the popup closes, and the button
        // turns into "view my answer".
        TestSupport.waitFor(() -> shown(activity).contains("3条回答"));
        assertFalse(shadowOf(application).getLatestPopupWindow().isShowing());
        assertTrue(shown(activity).contains("先从洗澡时玩水开始。"));
        assertEquals("查看我的回答", doAnswer.getText().toString());

        click(doAnswer);
        Intent mine = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra("questionId", 0));
        // No "answer" extra is sent, so the detail screen must look up the user's own answer by
        // questionId.
        assertNull(mine.getSerializableExtra("answer"));

        ListView lv = activity.findViewById(R.id.lv);
        // Only the user's own answer shows a delete button, so rowWith finds exactly that row.
        click(rowWith(lv, R.id.tvDelete));
        answerDialog(true);
        // After the confirmed delete, the count falls back to 2 and the button returns to "write
        // answer".
        TestSupport.waitFor(() -> shown(activity).contains("2条回答"));
        assertFalse(shown(activity).contains("先从洗澡时玩水开始。"));
        assertEquals("写回答", doAnswer.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void answersShowTheirCountAndDateHeadersOnlyWhereTheListPutsThem() throws Exception {
        // NATIVE graphics mode is needed so that heights, positions and the screenshots reflect
        // real layout.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Intent intent = new Intent(application, AnswerActivity.class).putExtra("id", 1);
        final AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        TestSupport.waitFor(() -> shown(activity).contains("2条回答"));
        shadowOf(Looper.getMainLooper()).idle();
        // Counts rows whose count label is on screen. Exactly one may show, and that row must not
        // also show the older-date header.
        int counts = 0;
        for (int i = 0; i < lv.getChildCount(); i++) {
            View num = lv.getChildAt(i).findViewById(R.id.tvAnswerNum);
            if (num != null && num.isShown()) {
                counts++;
                // The first answer carries the count, not an older-date header.
                assertFalse(lv.getChildAt(i).findViewById(R.id.tvLastDate).isShown());
            }
        }
        assertEquals(1, counts);
        // Question 1 has no photos: no slot shows. Question 3003's two stand side by side, each as high as wide.
        for (int id : new int[]{R.id.iv01, R.id.iv02, R.id.iv03}) {
            // A photo slot either stays hidden or lays out at zero height.
            assertTrue(!activity.findViewById(id).isShown() || activity.findViewById(id).getHeight() == 0);
        }
        // The screen copies each slot's width once the question arrives: as on a phone, it arrives after the first frame
        // (the stand-in answers only when its store is free).
        AnswerActivity pictured;
        // The server's private "store" field is reached by reflection. Holding its monitor keeps
        // the server from answering until the block ends, so the new screen lays out its first
        // frame without the question.
        java.lang.reflect.Field store = TestSupport.server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(TestSupport.server)) {
            pictured = Robolectric.buildActivity(AnswerActivity.class,
                    new Intent(application, AnswerActivity.class).putExtra("id", 3003)).setup().get();
            // Idling inside the lock runs the first frame. The question can only arrive after the
            // block exits.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View iv01 = pictured.findViewById(R.id.iv01);
        View iv02 = pictured.findViewById(R.id.iv02);
        // A nonzero height on the second slot means the question arrived and the widths were
        // copied.
        TestSupport.waitFor(() -> iv02.getHeight() > 0);
        TestSupport.settle();
        assertTrue(iv01.getHeight() == iv01.getWidth() && iv02.getHeight() == iv02.getWidth());
        // Side by side means the same top and the second slot starting at or after the first one's
        // right edge.
        assertTrue(TestSupport.top(iv01) == TestSupport.top(iv02) && iv02.getLeft() >= iv01.getRight());
        // Only two photos exist, so the third slot stays at zero height.
        assertEquals(0, pictured.findViewById(R.id.iv03).getHeight());
        // Finishes any drawable transitions so the screenshots do not catch them halfway.
        pictured.getWindow().getDecorView().jumpDrawablesToCurrentState();
        System.out.println("[qa] screenshot " + TestSupport.shot(pictured, "qa-answer-photos")
                + " " + TestSupport.shot(activity, "qa-answer-no-photos"));
    }

    @Test
    public void answerDetailShowsAPickedAnswerAndDeletesMyOwnAfterConfirming() throws Exception {
        TestSupport.logIn(application, "13800000001");
        Intent intent = new Intent(application, AnswerActivity.class).putExtra("id", 3001);
        final AnswerActivity answers = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        ListView lv = answers.findViewById(R.id.lv);
        // Question 3001 already holds this user's answer, so the button offers "view my answer".
        TestSupport.waitFor(() -> shown(answers).contains("查看我的回答") && shown(answers).contains("1条回答"));

        // A row picked from the list travels as the "answer" extra.
        shadowOf(lv).performItemClick(lv.getHeaderViewsCount());
        Intent picked = shadowOf(answers).getNextStartedActivity();
        Activity one = Robolectric.buildActivity(AnswerDetailActivity.class, picked).setup().get();
        assertTrue(shown(one).contains("宝宝晚上不肯睡觉怎么办？ | 两岁半，每晚十一点才睡。"));
        assertTrue(shown(one).contains("固定睡前流程，关灯讲故事。"));

        click(answers.findViewById(R.id.tvDoAnswer));
        // The button's intent is turned into a real detail screen, which loads the user's own
        // answer.
        final Activity mine = Robolectric.buildActivity(AnswerDetailActivity.class, shadowOf(answers).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> shown(mine).contains("固定睡前流程，关灯讲故事。"));
        View delete = mine.findViewById(R.id.tvDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        // Cancelling keeps the screen open, and only the confirmed second delete finishes it.
        answerDialog(false);
        assertFalse(mine.isFinishing());
        click(delete);
        answerDialog(true);
        TestSupport.waitFor(mine::isFinishing);

        // Reusing the original intent builds a fresh screen. It must offer "write answer" again
        // and no longer show the deleted text.
        final AnswerActivity again = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> shown(again).contains("写回答"));
        assertFalse(shown(again).contains("固定睡前流程"));
    }

    @Test
    public void askingAQuestionSavesThePhotosOfTheLastPick() throws Exception {
        TestSupport.logIn(application, "13800000001");
        // Storage permission is granted up front so that the upload button starts the picker.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<AskQuestionActivity> controller = Robolectric.buildActivity(AskQuestionActivity.class).setup();
        final AskQuestionActivity activity = controller.get();
        EditText question = activity.findViewById(R.id.etQuestion);
        EditText describe = activity.findViewById(R.id.etDescribe);

        // Validation checks the question first and then the description, so each empty field gets
        // its own toast.
        click(activity.findViewById(R.id.tvSubmit));
        assertEquals("请输入您的问题", toast());
        question.setText("几岁可以学轮滑？");
        click(activity.findViewById(R.id.tvSubmit));
        assertEquals("请输入问题的详细描述", toast());
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.tvUploadPhoto));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is told it serves the ask form through the isAskQuestion flag.
        assertTrue(pick.getBooleanExtra("isAskQuestion", false));
        // What the photo picker posts when one photo is chosen, then two in a second pick that replaces it.
        AskQuestionEvent picked = new AskQuestionEvent();
        picked.msgType = AskQuestionEvent.UPLOAD_PHOTO;
        picked.imageList = Arrays.asList(photo("a"));
        EventBus.getDefault().post(picked);
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv01).getVisibility() == View.VISIBLE);
        // The same event object is changed and posted again. The second pick of two photos
        // replaces the first, so two slots show and the third stays INVISIBLE.
        picked.imageList = Arrays.asList(photo("b"), photo("c"));
        EventBus.getDefault().post(picked);
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv01).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.iv02).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv03).getVisibility());

        describe.setText("五岁男孩，平衡感一般。");
        click(activity.findViewById(R.id.tvSubmit));
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("提问成功", toast());
        // The finished screen is taken through the rest of its lifecycle before the server checks
        // below.
        controller.pause().stop().destroy();

        final Object[] mine = new Object[1];
        ApiService.apiService(application).myDoubtsList(1, 10, 110100, listener(mine));
        TestSupport.waitFor(() -> mine[0] != null);
        int id = 0;
        for (MyAskQuestionResponse.DataBean.ListBean row : ((MyAskQuestionResponse) mine[0]).getData().getList()) {
            // Finds the new question by its description. If no row matches, id stays 0.
            id = "五岁男孩，平衡感一般。".equals(row.getQuestions()) ? row.getId() : id;
        }
        final Object[] detail = new Object[1];
        ApiService.apiService(application).doubtsDetail(id, listener(detail));
        TestSupport.waitFor(() -> detail[0] != null);
        DoubtsDetailResponse.DataBean data = ((DoubtsDetailResponse) detail[0]).getData();
        assertEquals("几岁可以学轮滑？", data.getTitle());
        // Two resources match the second pick, not the first. A "/files/" path shows the upload
        // was stored as a server file.
        assertEquals(2, data.getDoubtsResources().size());
        assertTrue(data.getDoubtsResources().get(0).getPhoto().contains("/files/"));
    }

    private static String photo(String name) throws Exception {
        // Each photo is a small real temp file holding plain text, and it is deleted when the JVM
        // exits.
        File file = File.createTempFile("qa-" + name, ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Generic, so one helper serves any response type. Failures are stored too, so a waiting test
     * never hangs on a refusal.
     */
    public static <T> ApiListener<T> listener(final Object[] into) {
        return new ApiListener<T>() {
            @Override
            public void onSuccess(T response) {
                into[0] = response;
            }

            @Override
            public void onFailure(T response, String msg) {
                into[0] = response;
            }
        };
    }

    @Test
    public void messagesListOthersAnswersToMyQuestionsAndOpenTheQuestion() throws Exception {
        // Signed out, the list stays empty and shows its empty view.
        final Activity signedOut = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // Signed out, nothing loads. One second of idling lets the screen settle on its empty
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.rlEmpty).getVisibility());

        TestSupport.logIn(application, "13800000001");
        final Activity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        String texts = shown(activity);
        // The expected order is checked by text position. The user's own answer, seen in other
        // tests, must not appear among the messages.
        assertTrue(texts.indexOf("把蔬菜切碎包进饺子里试试。") < texts.indexOf("先带她去浅水池玩水"));
        assertFalse(texts.contains("固定睡前流程"));

        // The message text in the second row opens its question, question 1.
        click(lv.getChildAt(1).findViewById(R.id.tvMsg));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    /** Opens a Me-tab entry on the main screen; returns the screen it started. */
    private String openFromMeTab(int id) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ctrlFragment(3) selects the Me tab, and idling then lets its views attach before the
        // click.
        main.ctrlFragment(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(id));
        return started(main);
    }

    @Test
    public void myQuestionsFromTheMeTabListDeleteAndOpenQuestions() throws Exception {
        // Signed out, the entry leads to login. After logging in, the same entry opens the list.
        assertEquals(LoginActivity.class.getName(), openFromMeTab(R.id.llMyAskQuestion));
        TestSupport.logIn(application, "13800000001");
        assertEquals(MyAskQuestionActivity.class.getName(), openFromMeTab(R.id.llMyAskQuestion));

        final Activity activity = Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Each question row shows its own answer count.
        assertTrue(shown(activity).contains("回答（1）·查看所有"));
        assertTrue(shown(activity).contains("回答（2）·查看所有"));

        click(lv.getChildAt(0).findViewById(R.id.tvDelete));
        answerDialog(true);
        // The confirmed delete drops the first row. The list shrinks to one, and that question's
        // description is gone.
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("删除成功", toast());
        assertFalse(shown(activity).contains("只吃肉不吃菜。"));

        // The remaining row opens question 1.
        shadowOf(lv).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void myAnswersFromTheMeTabListDeleteAndOpenTheirQuestions() throws Exception {
        TestSupport.logIn(application, "13800000001");
        assertEquals(MyAnswerListActivity.class.getName(), openFromMeTab(R.id.llMyAnswer));

        final Activity activity = Robolectric.buildActivity(MyAnswerListActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity).contains("宝宝晚上不肯睡觉怎么办？"));
        assertTrue(shown(activity).contains("小明妈妈"));

        // Clicking a row's question area opens that question, 3001, not the answer.
        click(lv.getChildAt(0).findViewById(R.id.rlQuestion));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3001, next.getIntExtra("id", 0));

        click(lv.getChildAt(0).findViewById(R.id.tvDelete));
        // Cancelling leaves both rows. Only the confirm deletes one.
        answerDialog(false);
        assertEquals(2, lv.getAdapter().getCount());
        click(lv.getChildAt(0).findViewById(R.id.tvDelete));
        answerDialog(true);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertFalse(shown(activity).contains("固定睡前流程"));
    }

    @Test
    public void myQuestionsPulledDownSettleWhenTheServerSendsNoList() throws Exception {
        pullDownSettlesWhenTheServerSendsNoList(MyAskQuestionActivity.class, "doubts/getMyDoubts");
    }

    @Test
    public void myAnswersPulledDownSettleWhenTheServerSendsNoList() throws Exception {
        pullDownSettlesWhenTheServerSendsNoList(MyAnswerListActivity.class, "doubts/getMyAnswer");
    }

    /** Opens one of the two "my" lists, has its route answer without data, pulls down and expects the list to settle. */
    private void pullDownSettlesWhenTheServerSendsNoList(Class<? extends Activity> screen, String route) throws Exception {
        TestSupport.logIn(application, "13800000001");
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        // Called after the list has loaded, so only the pull's reload gets the empty answer.
        TestSupport.answerWithoutData("GET", route);
        // Pulls 600 down the refresh layout. The list must move down while pulled.
        QaRulesTest.pull(activity.findViewById(R.id.cusRefreshLayout), lv, 600);
        assertTrue(lv.getTranslationY() > 0);
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The list must spring back to zero offset and keep its two rows, even though the reload
        // brought no list.
        assertEquals(0f, lv.getTranslationY(), 0f);
        assertEquals(2, lv.getAdapter().getCount());
    }
}
