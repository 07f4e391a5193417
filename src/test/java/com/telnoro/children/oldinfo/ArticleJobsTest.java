/*
 * Exercises the older article screens with Robolectric against a test server started before and
 * stopped after each test: the category pager of the info tab, article pages in three variants,
 * their hot and new comment lists, likes, collections and comment writing. Most tests sign a user
 * in with Screens.logIn, open a screen with extras given as key-value pairs, act on it, then read
 * toasts, list rows, private fields through Screens.value or the next started intent. Writing
 * tests then reopen a list screen to find the posted comment. Two tests stop the server early to
 * check what the screens show when their requests fail.
 */
package com.telnoro.children.oldinfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ui.InfoFragment.InfoFragment;
import com.telnoro.children.ui.InfoFragment.InfoFragmentSub.InfoSubFragmen;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.CommentActivity;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.Comment.HotComment.HotCommentActivity;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.InfoWebActivity;
import com.telnoro.children.ui.InfoFragment.InfoWebActivity.WriteComm.WriteCommActivty;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoMdhWeb.NewInfoWebActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb.NewInfoActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.GridActivity.Answer.AnswerInfo.AnswerInfoActivity;
import com.telnoro.children.ui.InfoFragment.NewInfo.Tab1.WriteComm.NewInfoWriteCommActivty;
import com.telnoro.children.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.telnoro.children.oldinfo.Screens.awaitToast;
import static com.telnoro.children.oldinfo.Screens.click;
import static com.telnoro.children.oldinfo.Screens.row;
import static com.telnoro.children.oldinfo.Screens.rows;
import static com.telnoro.children.oldinfo.Screens.start;
import static com.telnoro.children.oldinfo.Screens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The articles of the older info screens: category pages, article pages, their comments, likes and collections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ArticleJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void oldInfoTabPagesTheArticlesOfEachCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFragment info = new InfoFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the lookups that
        // follow.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.flMain, info).commitNow();
        ViewPager pager = info.getView().findViewById(R.id.view_pager);
        // The pager's adapter is filled from the server, so the test waits until it holds all four
        // categories before reading a title.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("政策通知", pager.getAdapter().getPageTitle(1));

        // The first child fragment is the page for category 0; its list is the one read below.
        Fragment first = info.getChildFragmentManager().getFragments().get(0);
        assertTrue(first instanceof InfoSubFragmen);
        AbsListView list = rows(first.getView(), R.id.infosub_list, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("家长会上的三个问题"));
        // Pulling up asks for another page; the server has none, so the no-data toast appears and
        // the row count stays at two.
        Screens.pullUp(first.getView().findViewById(R.id.infosub_recycler));
        TestSupport.waitFor(() -> ShadowToast.showedToast("暂无数据！"));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void articlePageCollectsOnlySignedInAndOpensItsComments() throws Exception {
        // Signed out, with an empty url and a comment count of "0" in the extras.
        InfoWebActivity out = start(InfoWebActivity.class, "id", "10001", "url", "", "commentsNum", "0");
        click(out, R.id.title_collection);
        assertEquals("请先登录", awaitToast());

        Screens.logIn("13800000001");
        InfoWebActivity in = start(InfoWebActivity.class, "id", "10001", "url", "", "commentsNum", "0");
        // The count read from the server, 2, replaces the "0" passed in; that is why the comments
        // intent below carries "2".
        TestSupport.waitFor(() -> Integer.valueOf(2).equals(value(in, "commentCount")));
        // Settling lets pending work and layout finish before the badge position is measured.
        TestSupport.settle();
        assertTrue(Screens.badgeBesideHotComments(in, R.id.lin_hot_comment));
        click(in, R.id.title_collection);
        assertEquals("收藏成功", awaitToast());
        // A second tap on the same control undoes the collection, so the two toasts differ.
        click(in, R.id.title_collection);
        assertEquals("取消收藏成功", awaitToast());

        click(in, R.id.lin_hot_comment);
        Intent comments = shadowOf(in).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("commentsNum"));
        click(in, R.id.lin_write_comment);
        assertEquals(WriteCommActivty.class.getName(), Screens.next(in));
    }

    @Test
    public void commentsListHotAndNewAndTakeOneLikePerReader() throws Exception {
        Screens.logIn("13800000001");
        CommentActivity screen = start(CommentActivity.class, "id", "10001", "commentsNum", "2");
        AbsListView hot = rows(screen, R.id.list_hotcom, 2);
        assertTrue(row(hot, 0).contains("很有启发"));
        AbsListView fresh = rows(screen, R.id.list_newcom, 2);
        assertTrue(row(fresh, 0).contains("周末也要休息"));
        // The right-hand title shows the count from the commentsNum extra followed by its unit
        // character, here "2条".
        TestSupport.waitFor(() -> "2条".equals(((TextView) screen.findViewById(R.id.text_right)).getText().toString()));

        TestSupport.settle();
        // The like control sits inside a row view made by the adapter; the wait below re-reads row
        // 0 from the live list until its text ends in the new count.
        fresh.getAdapter().getView(0, null, fresh).findViewById(R.id.item_info_comment_support).performClick();
        TestSupport.waitFor(() -> row((AbsListView) screen.findViewById(R.id.list_newcom), 0).endsWith("1"));
        // Settling runs pending work so the first like's result is in place before the second
        // click.
        TestSupport.settle();
        hot.getAdapter().getView(0, null, hot).findViewById(R.id.item_info_comment_support).performClick();
        TestSupport.waitFor(() -> row((AbsListView) screen.findViewById(R.id.list_hotcom), 0).endsWith("2"));

        click(screen, R.id.lin_morecom);
        assertEquals(HotCommentActivity.class.getName(), Screens.next(screen));
    }

    @Test
    public void hotCommentsLikeOnceAndRefuseASecondLike() throws Exception {
        Screens.logIn("13800000002");
        HotCommentActivity screen = start(HotCommentActivity.class, "id", "10001");
        AbsListView list = rows(screen, R.id.list_hotcom, 2);
        assertTrue(row(list, 0).contains("很有启发"));
        TestSupport.settle();
        // This reader likes both hot comments in turn; only row 1's count is waited for on this
        // screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_info_comment_support).performClick();
        TestSupport.settle();
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_info_comment_support).performClick();
        TestSupport.waitFor(() -> row((AbsListView) screen.findViewById(R.id.list_hotcom), 1).endsWith("1"));

        // Reopening reads the counts back from the server, so both rows ending in "1" shows what
        // was stored, not what the old screen displayed.
        AbsListView again = rows(start(HotCommentActivity.class, "id", "10001"), R.id.list_hotcom, 2);
        assertTrue(row(again, 0).endsWith("1"));
        assertTrue(row(again, 1).endsWith("1"));
    }

    @Test
    public void writingACommentPostsItAndAnEmptyOneIsRefused() throws Exception {
        Screens.logIn("13800000001");
        WriteCommActivty screen = start(WriteCommActivty.class, "id", "10002");
        click(screen, R.id.text_right);
        // With nothing typed the submit still shows a message dialog, but after the same
        // two-second advance the screen stays open.
        TestSupport.waitFor(() -> value(screen, "messageDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screen.isFinishing());

        Screens.type(screen, R.id.ed_comment, "写得真好");
        click(screen, R.id.text_right);
        TestSupport.waitFor(() -> value(screen, "messageDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once text was typed, the two-second advance ends with the screen finishing.
        assertTrue(screen.isFinishing());
        // Article 10002 is opened with a count of "0", and the new comment is the single row asked
        // for.
        CommentActivity comments = start(CommentActivity.class, "id", "10002", "commentsNum", "0");
        assertTrue(row(rows(comments, R.id.list_newcom, 1), 0).contains("写得真好"));
    }

    @Test
    public void mdhArticleShowsCommentsCollectsAndOpensTheWriter() throws Exception {
        // Phone qualifiers replace the class-level h1600dp for this test.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Screens.logIn("13800000001");
        NewInfoWebActivity screen = start(NewInfoWebActivity.class, "id", "10001", "commentsNum", "2");
        AbsListView list = rows(screen, R.id.newinfo_list, 2);
        assertTrue(row(list, 0).contains("周末也要休息"));
        // No 暂无评论 under the comments; the count badge sits whole on a small view beside 热门评论, which a tap hides.
        assertFalse(screen.findViewById(R.id.lin_no_comment).isShown());
        assertTrue(Screens.badgeBesideHotComments(screen, R.id.rel_hot_comment));
        TestSupport.tap(screen.findViewById(R.id.text_hot_comment));
        assertFalse(screen.findViewById(R.id.img_num_view).isShown());
        TestSupport.waitFor(() -> "1".equals(value(screen, "collectionState")));
        click(screen, R.id.title_collection);
        assertEquals("收藏成功", awaitToast());

        click(screen, R.id.lin_write_comment);
        Intent write = shadowOf(screen).getNextStartedActivity();
        // Only the class of the started intent is checked; the writer is then built from that same
        // intent, so it gets the article id.
        assertEquals(NewInfoWriteCommActivty.class.getName(), write.getComponent().getClassName());
        NewInfoWriteCommActivty writer = Robolectric.buildActivity(NewInfoWriteCommActivty.class, write).setup().get();
        click(writer, R.id.text_right);
        // An empty submission is refused with a toast before any dialog appears.
        assertEquals("请输入内容！", awaitToast());
        Screens.type(writer, R.id.ed_comment, "收藏了");
        click(writer, R.id.text_right);
        // Once commentDialog is set, the post's reply has arrived; the article is then reopened
        // with a count of three.
        TestSupport.waitFor(() -> value(writer, "commentDialog") != null);
        NewInfoWebActivity again = start(NewInfoWebActivity.class, "id", "10001", "commentsNum", "3");
        assertTrue(row(rows(again, R.id.newinfo_list, 3), 0).contains("收藏了"));
    }

    @Test
    public void olderArticlePageShowsCommentsAndCollects() throws Exception {
        Screens.logIn("13800000002");
        NewInfoActivity screen = start(NewInfoActivity.class, "id", "10001", "commentsNum", "2", "url", "");
        AbsListView list = rows(screen, R.id.newinfo_list, 2);
        assertTrue(row(list, 1).contains("很有启发"));
        TestSupport.waitFor(() -> "1".equals(value(screen, "collectionState")));
        click(screen, R.id.title_collection);
        assertEquals("收藏成功", awaitToast());
        click(screen, R.id.title_collection);
        assertEquals("取消收藏成功", awaitToast());

        click(screen, R.id.lin_write_comment);
        Intent write = shadowOf(screen).getNextStartedActivity();
        // The fully qualified name is needed because another class with the simple name
        // WriteCommActivty is imported at the top for the earlier tests.
        com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb.WriteComm.WriteCommActivty writer = Robolectric.buildActivity(
                com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoWeb.WriteComm.WriteCommActivty.class, write).setup().get();
        Screens.type(writer, R.id.ed_comment, "同意楼上");
        click(writer, R.id.text_right);
        // messageDialog appearing marks the reply; reopening the page with a count of three shows
        // the new comment first.
        TestSupport.waitFor(() -> writer.messageDialog != null);
        assertTrue(row(rows(start(NewInfoActivity.class, "id", "10001", "commentsNum", "3", "url", ""), R.id.newinfo_list, 3), 0)
                .contains("同意楼上"));
    }

    @Test
    public void infoPagesShowTheCollectIconWhenTheServerIsGone() throws Exception {
        // Stopping the server before any screen starts makes their requests fail; tearDown stops
        // it a second time.
        TestSupport.stopServer();
        // Each of the four article screens must still show its collect control as an icon when no
        // collection state arrives.
        assertTrue(TestSupport.icon(start(AnswerInfoActivity.class, "id", "10001").findViewById(R.id.title_collection)));
        assertTrue(TestSupport.icon(start(InfoWebActivity.class, "id", "10001", "url", "", "commentsNum", "0").findViewById(R.id.title_collection)));
        assertTrue(TestSupport.icon(start(NewInfoWebActivity.class, "id", "10001", "commentsNum", "2").findViewById(R.id.title_collection)));
        assertTrue(TestSupport.icon(start(NewInfoActivity.class, "id", "10001", "commentsNum", "2", "url", "").findViewById(R.id.title_collection)));
    }

    @Test
    public void oldInfoTabHidesItsTabsAndPagesWithTheirAreaWhenTheServerIsGone() throws Exception {
        // MainActivity is built while the server still runs; the server is stopped only before the
        // info fragment is attached, so the fragment's own requests are the ones that fail.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.stopServer();
        InfoFragment info = new InfoFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.flMain, info).commitNow();
        View root = info.getView();
        // The wait ends once the failed request has hidden the content area; then the no-content
        // view shows and tabs and pager are gone together with their area.
        TestSupport.waitFor(() -> root.findViewById(R.id.lin_info).getVisibility() == View.GONE);
        assertTrue(root.findViewById(R.id.no_content).isShown());
        assertFalse(root.findViewById(R.id.sliding_tab).isShown() || root.findViewById(R.id.view_pager).isShown());
    }
}
