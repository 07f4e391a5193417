/*
 * Exercises the search screens. SearchStarActivity serves both star and notice search, switched by
 * the boolean "notice" extra, and a submitted word starts the matching result activity. Each
 * result screen is built from the Intent the search started, its RecyclerView is read through
 * XkaScreens, and clicking a row must start the right detail. A separate test covers notices
 * listed by category. The last test checks that the two search histories outlive their activities,
 * stay apart, and move a repeated word to the front instead of storing it twice.
 */
package com.telnoro.children.xka;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ui.activity.SearchStarActivity;
import com.telnoro.children.ui.activity.xka.ChildrenStarDetailActivity;
import com.telnoro.children.ui.activity.xka.NoticeClassifyActivity;
import com.telnoro.children.ui.activity.xka.NoticeDetailEndActivity;
import com.telnoro.children.ui.activity.xka.NoticeDetailIngActivity;
import com.telnoro.children.ui.activity.xka.NoticeSearchResultActivity;
import com.telnoro.children.ui.activity.xka.StarSearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.xka.XkaScreens.list;
import static com.telnoro.children.xka.XkaScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching stars and notices, their results, and notices by category. */
@RunWith(RobolectricTestRunner.class)
public class XkaSearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Taps etSearch, types the word and sends the IME action, then returns the Intent this
     * started. Robolectric's getNextStartedActivity removes it from the queue, so each call sees
     * only its own Intent, and null means nothing was started.
     */
    private static Intent search(Activity screen, String word) throws Exception {
        EditText et = screen.findViewById(R.id.etSearch);
        TestSupport.tap(et);
        et.setText(word);
        TestSupport.pressImeAction(et);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static RecyclerView rv(Activity screen) {
        return screen.findViewById(R.id.rv);
    }

    @Test
    public void aStarSearchListsMatchingStarsAndAnEmptyWordOpensNothing() throws Exception {
        // Qualifiers must be set before the activity is built for its layout to use the
        // TestSupport.PHONE configuration.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Activity screen = Robolectric.buildActivity(SearchStarActivity.class).setup().get();
        // With no history yet, the tvEmpty area reads "清空历史".
        assertEquals("清空历史", TestSupport.texts(screen.findViewById(R.id.tvEmpty)));
        // An empty word starts no activity, so the helper returns null.
        assertNull(search(screen, ""));
        Intent results = search(screen, "乐");
        assertEquals(StarSearchResultActivity.class.getName(), results.getComponent().getClassName());

        Activity found = Robolectric.buildActivity(StarSearchResultActivity.class, results).setup().get();
        waitFor(() -> list(rv(found)).contains("乐乐"));
        // Results hold only matches: "小明" does not contain "乐" and must be absent.
        assertFalse(list(rv(found)).contains("小明"));
        row(rv(found), "乐乐").performClick();
        Intent detail = shadowOf(found).getNextStartedActivity();
        assertEquals(ChildrenStarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    @Test
    public void aNoticeSearchListsOpenAndEndedNoticesEachOpeningItsDetail() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        // With "notice" set to true, the same screen starts NoticeSearchResultActivity instead of
        // the star results.
        Activity screen = Robolectric.buildActivity(SearchStarActivity.class,
                new Intent().putExtra("notice", true)).setup().get();
        Intent results = search(screen, "模特");
        assertEquals(NoticeSearchResultActivity.class.getName(), results.getComponent().getClassName());

        Activity found = Robolectric.buildActivity(NoticeSearchResultActivity.class, results).setup().get();
        waitFor(() -> list(rv(found)).contains("少儿模特新年走秀") && list(rv(found)).contains("绘本封面小模特"));
        // "童装品牌春季拍摄" does not contain "模特", so it must not be listed.
        assertFalse(list(rv(found)).contains("童装品牌春季拍摄"));
        // Each row opens the detail screen for its notice's state: the open notice opens
        // NoticeDetailIngActivity and the ended one opens NoticeDetailEndActivity.
        row(rv(found), "少儿模特新年走秀").performClick();
        assertEquals(NoticeDetailIngActivity.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());
        row(rv(found), "绘本封面小模特").performClick();
        assertEquals(NoticeDetailEndActivity.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryListsOnlyItsNotices() throws Exception {
        Activity classes = Robolectric.buildActivity(NoticeClassifyActivity.class).setup().get();
        waitFor(() -> list(rv(classes)).contains("广告拍摄") && list(rv(classes)).contains("走秀演出"));
        row(rv(classes), "走秀演出").performClick();
        Intent results = shadowOf(classes).getNextStartedActivity();
        // Clicking the 走秀演出 category starts the results with type 2, and that same Intent builds
        // the results screen below.
        assertEquals(2, results.getIntExtra("type", 0));

        Activity found = Robolectric.buildActivity(NoticeSearchResultActivity.class, results).setup().get();
        waitFor(() -> list(rv(found)).contains("少儿模特新年走秀") && list(rv(found)).contains("六一儿童节演出"));
        // Notices of other categories, such as "童装品牌春季拍摄", must be left out.
        assertFalse(list(rv(found)).contains("童装品牌春季拍摄"));
    }

    /** Star and notice words are kept apart; a repeated word moves to the front (newest first) instead of doubling. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historiesAreSeparateAndARepeatedWordIsKeptOnce() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        ActivityController<SearchStarActivity> stars = Robolectric.buildActivity(SearchStarActivity.class).setup();
        search(stars.get(), "小");
        search(stars.get(), "乐");
        search(stars.get(), "小");
        // The first screen is fully destroyed before the others are opened, so any history seen
        // later must have been kept outside that activity instance.
        stars.pause().stop().destroy();
        ActivityController<SearchStarActivity> notices = Robolectric.buildActivity(SearchStarActivity.class,
                new Intent().putExtra("notice", true)).setup();
        search(notices.get(), "模特");
        notices.pause().stop().destroy();

        // A fresh star search screen, whose rvSearchHis can only show what the earlier screens
        // stored.
        Activity again = Robolectric.buildActivity(SearchStarActivity.class).setup().get();
        RecyclerView words = again.findViewById(R.id.rvSearchHis);
        // The history's two rows lie one right under the other.
        again.getWindow().getDecorView().jumpDrawablesToCurrentState();
        // Saves a screenshot through TestSupport.shot and prints the value it returns.
        System.out.println("[star search] screenshot " + TestSupport.shot(again, "xka-star-search"));
        View first = TestSupport.byText(words, "小");
        View second = TestSupport.byText(words, "乐");
        // The gap must be at least one row height and under two. With 100 px rows, for example,
        // gaps from 100 to 199 pass.
        int gap = TestSupport.top(second) - TestSupport.top(first);
        assertTrue("rows " + gap + "px apart", gap >= first.getHeight() && gap < 2 * first.getHeight());
        // Searching "小", "乐", "小" in that order leaves 小 first and 乐 second. The repeat moved to
        // the front instead of adding a third row, and the notice word "模特" is not mixed in.
        assertEquals("小 | 乐", list(words));
        Activity noticesAgain = Robolectric.buildActivity(SearchStarActivity.class,
                new Intent().putExtra("notice", true)).setup().get();
        // The notice history holds only its own word.
        assertEquals("模特", list((RecyclerView) noticesAgain.findViewById(R.id.rvSearchHis)));
    }
}
