/*
 * Drives the older question-and-answer screens through Robolectric against a test server that
 * setUp starts and tearDown stops around every test. Each test opens an activity with
 * Screens.start, acts on it by clicks, typed text or IME actions, then checks the toast, list
 * rows, visibility or next started activity that results. Posting tests reopen a list screen
 * afterwards, so they depend on the server keeping, within one test, what an earlier request sent.
 */
package com.telnoro.children.oldinfo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerInfo.AnswerInfoActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.PutAnswer.PutAnswerActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.Search.AnswerSearchActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.WriteComm.NewInfoWriteCommActivty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.telnoro.children.oldinfo.Screens.awaitToast;
import static com.telnoro.children.oldinfo.Screens.click;
import static com.telnoro.children.oldinfo.Screens.row;
import static com.telnoro.children.oldinfo.Screens.rows;
import static com.telnoro.children.oldinfo.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older Q&A screens: the question list, search, asking with a photo, a question's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AnswerJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void questionListShowsNewestFirstAndOpensAskingAndSearch() throws Exception {
        AnswerActivity screen = start(AnswerActivity.class);
        AbsListView list = rows(screen, R.id.grid_list, 2);
        assertTrue(row(list, 0).contains("几岁开始学英语合适？"));
        assertTrue(row(list, 1).contains("孩子写作业拖拉怎么办？"));
        click(screen, R.id.img_edit);
        // Screens.next is compared with a class name, so each tap is checked only by which
        // activity it would start, without building that activity.
        assertEquals(PutAnswerActivity.class.getName(), Screens.next(screen));
        click(screen, R.id.lin_search);
        assertEquals(AnswerSearchActivity.class.getName(), Screens.next(screen));
    }

    @Test
    public void searchFindsQuestionsByKeywordAndAsksForOne() throws Exception {
        // Replaces the class-level h1600dp qualifier with the TestSupport.PHONE configuration for
        // this test only.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        AnswerSearchActivity screen = start(AnswerSearchActivity.class);
        EditText input = screen.findViewById(R.id.et_search_main);
        TestSupport.tap(input);
        // Pressing the IME action while the field is still empty must be refused with a toast
        // before any search runs.
        TestSupport.pressImeAction(input);
        assertEquals("请输入搜索内容！", awaitToast());
        input.setText("英语");
        TestSupport.pressImeAction(input);
        // The keyword narrows the two questions of the list screen to one match; the count check
        // below makes sure no other question came along.
        AbsListView list = rows(screen, R.id.list_more, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("几岁开始学英语合适？"));
    }

    @Test
    public void askingUploadsAPhotoAndPostsTheQuestionOfFiveCharactersOrMore() throws Exception {
        // Posting needs a signed-in user, so Screens.logIn runs before the activity is started.
        Screens.logIn("13800000001");
        PutAnswerActivity screen = start(PutAnswerActivity.class);
        // Three characters, below the five-character minimum, so the submit below only raises the
        // length toast.
        Screens.type(screen, R.id.ed_answer, "怎么办");
        click(screen, R.id.text_right);
        assertEquals("提问不少于5个字！", awaitToast());

        click(screen, R.id.put_add_img1);
        File picture = File.createTempFile("ask", ".png");
        // A few bytes are enough here: the upload path only needs a real, non-empty file.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Feeds the picture straight into the takeSuccess callback, as the photo picker would on
        // success.
        screen.takeSuccess(TResult.of(TImage.of(picture.getPath())));
        assertEquals("图片预上传成功!", awaitToast());
        // One uploaded picture reveals the second photo slot, which the last test shows hidden at
        // first.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.put_add_img2).getVisibility());

        // Ten characters, so this submission passes the length check.
        Screens.type(screen, R.id.ed_answer, "孩子不爱吃蔬菜怎么办");
        click(screen, R.id.text_right);
        TestSupport.waitFor(() -> screen.messageDialog != null);
        // Advancing the main looper's clock by two seconds runs what the screen posted after
        // showing its dialog, which must end with the screen finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        // The list now holds three rows, one more than at the start, with the new question first.
        AbsListView list = rows(start(AnswerActivity.class), R.id.grid_list, 3);
        assertTrue(row(list, 0).contains("孩子不爱吃蔬菜怎么办"));
    }

    @Test
    public void questionShowsItsAnswersCollectsAndTakesAReply() throws Exception {
        Screens.logIn("13800000002");
        AnswerInfoActivity screen = start(AnswerInfoActivity.class, "id", "10001", "content", "孩子写作业拖拉怎么办？");
        AbsListView list = rows(screen, R.id.newinfo_list, 2);
        assertTrue(row(list, 0).contains("分段完成，及时鼓励"));
        assertTrue(Screens.badgeBesideHotComments(screen, R.id.rel_hot_comment));
        // Waits until the collection state has loaded as "1", so the tap below acts on that state
        // rather than racing its request.
        TestSupport.waitFor(() -> "1".equals(Screens.value(screen, "collectionState")));
        click(screen, R.id.title_collection);
        assertEquals("收藏成功", awaitToast());

        click(screen, R.id.lin_write_comment);
        // The writer is built from the exact intent the answer screen started, so the type extra
        // "answer" reaches it unchanged.
        Intent write = shadowOf(screen).getNextStartedActivity();
        assertEquals("answer", write.getStringExtra("type"));
        NewInfoWriteCommActivty writer = Robolectric.buildActivity(NewInfoWriteCommActivty.class, write).setup().get();
        Screens.type(writer, R.id.ed_comment, "每天固定时间写");
        click(writer, R.id.text_right);
        TestSupport.waitFor(() -> writer.commentDialog != null);
        // Reopening with only the id shows three answers, the posted one first.
        AbsListView again = rows(start(AnswerInfoActivity.class, "id", "10001"), R.id.newinfo_list, 3);
        assertTrue(row(again, 0).contains("每天固定时间写"));
    }

    @Test
    public void questionScreensShowTheirIconsAndHideTheLaterPhotoSlots() throws Exception {
        assertTrue(TestSupport.icon(start(AnswerActivity.class).findViewById(R.id.img_edit)));
        PutAnswerActivity ask = start(PutAnswerActivity.class);
        assertTrue(TestSupport.icon(ask.findViewById(R.id.put_add_img1)));
        // Before any upload, neither later photo slot may be on screen.
        assertFalse(ask.findViewById(R.id.put_add_img2).isShown() || ask.findViewById(R.id.put_add_img3).isShown());
    }
}
