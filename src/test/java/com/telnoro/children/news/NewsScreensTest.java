/*
 * Robolectric tests for the education news tabs, the news article with its comments and likes, the
 * audio index, the audio list and the listen-book player, each run against a local server started
 * before the test and stopped after it. Each test builds its activity and then checks views, the
 * intents that clicks start, toasts and the shadowed media player. setUp clears userInfo, so a
 * test is logged out until it calls TestSupport.logIn. The helpers search view trees, count
 * comment rows, move the main looper's clock forward and send a pull-up gesture.
 */
package com.telnoro.children.news;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.ListenBookTypeListResponse;
import com.telnoro.children.ui.activity.AudioListActivity;
import com.telnoro.children.ui.activity.EducationAudioActivity;
import com.telnoro.children.ui.activity.EducationNewsActivity;
import com.telnoro.children.ui.activity.ListenBookActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.NewsDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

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

/** The education news tabs, the news article with its comments and likes, and the listen-book screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    /**
     * The Robolectric application, cast to the app's own type so setUp can write its
     * locationCityId and userInfo fields directly.
     */
    private final Application application = (Application) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The same city id 110100 is what playbackNum sends to listenBookTypeList, so that helper
        // reads the same data the screens show.
        application.locationCityId = 110100;
        application.userInfo = null;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void newsTabsPageThroughATypeSwitchSubTypesAndOpenAnArticle() throws Exception {
        // setup() takes the activity through create, start and resume, so its first requests go
        // out before the wait below.
        EducationNewsActivity activity = Robolectric.buildActivity(EducationNewsActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.rgItemContainer);
        // The second list's count includes its header views, so "> 1" waits for at least one row
        // beyond a single header.
        waitFor(() -> tabs.getChildCount() == 3 && lists(activity).size() >= 2
                && lists(activity).get(0).getAdapter().getCount() > 0 && lists(activity).get(1).getAdapter().getCount() > 1);
        assertEquals("育儿 | 教育 | 健康", texts(tabs));
        ListView parenting = lists(activity).get(0);
        // The first load shows ten rows; the pull below brings in the eleventh.
        assertEquals(10, parenting.getAdapter().getCount());

        // pulling up past the end loads page 2 (the eleventh Beijing article); once more adds nothing
        pullUp(parenting);
        // settled idles 100 ms on each poll, so waitFor keeps moving the slide-back animation
        // until the list's translation returns to 0.
        waitFor(() -> settled(parenting));
        assertEquals(11, parenting.getAdapter().getCount());
        pullUp(parenting);
        waitFor(() -> settled(parenting));
        assertEquals(11, parenting.getAdapter().getCount());

        // the education tab lists its first sub-type; picking the second one reloads the list
        ListView education = lists(activity).get(1);
        // Header views are subtracted, so only article rows are counted: two for the first
        // sub-type.
        assertEquals(2, education.getAdapter().getCount() - education.getHeaderViewsCount());
        // The sub-type radio group sits inside the list, in one of its headers, so it is found
        // through the list and not the activity.
        RadioGroup subTypes = education.findViewById(R.id.rgTypeContainer);
        ((RadioButton) subTypes.getChildAt(1)).performClick();
        waitFor(() -> education.getAdapter().getCount() - education.getHeaderViewsCount() == 1);

        // Position getHeaderViewsCount() is the first article row below the headers.
        education.performItemClick(null, education.getHeaderViewsCount(), 0);
        // getNextStartedActivity removes the intent from the queue, so a second call would not see
        // it again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2014, next.getIntExtra("id", 0));
        assertEquals("幼小衔接要准备什么", next.getStringExtra("title"));
    }

    @Test
    public void articleAsksForLoginToLikeThenTakesCommentsLikesAndDeletes() throws Exception {
        // Qualifiers are set before the activity is built, so its layout resolves for the phone
        // configuration.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(application, NewsDetailActivity.class).putExtra("id", 2012).putExtra("title", "早教班怎么选"))
                .setup().get();
        TextView likes = activity.findViewById(R.id.tvAgreeNum);
        TextView commentNum = activity.findViewById(R.id.tvCommentNum);
        waitFor(() -> "2".equals(commentNum.getText().toString()));
        assertEquals("0", likes.getText().toString());

        // logged out, a like opens the login screen and counts nothing
        likes.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", likes.getText().toString());

        TestSupport.logIn(application, "13800000001");
        click(activity.findViewById(R.id.tvComment));
        // The WebView is found inside the list, so the article page is part of the list and not a
        // separate view.
        WebView web = find(activity.findViewById(R.id.lv), WebView.class).get(0);
        assertEquals("file:///android_asset/news/newsDetail.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView loads nothing and fires no callbacks, so the test calls the client's
        // onPageFinished itself before it waits for the two comment rows.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ListView lv = activity.findViewById(R.id.lv);
        waitFor(() -> comments(lv) == 2);

        // an empty comment is refused before any request
        EditText input = activity.findViewById(R.id.etComment);
        // The tap focuses the still-empty field, so the IME action below sends an empty comment
        // and gets the refusal toast.
        TestSupport.tap(input);
        TestSupport.pressImeAction(input);
        assertEquals("请输入评论内容", toast());

        input.setText("讲得很清楚");
        TestSupport.pressImeAction(input);
        waitFor(() -> comments(lv) == 3);
        assertEquals("评论成功", toast());
        // A null convertView makes the adapter build a new row for the first comment position,
        // which holds the comment just sent.
        View newest = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertTrue(texts(newest).startsWith("讲得很清楚"));
        // Under the article itself a comment names no article.
        assertEquals(View.GONE, newest.findViewById(R.id.rlNewsTitle).getVisibility());
        // performClick returns true only when the view has a click listener, so this also proves
        // the own comment's delete is active.
        assertTrue(newest.findViewById(R.id.tvDelete).performClick());
        waitFor(() -> comments(lv) == 2);
        // another user's comment has no delete button
        View others = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        // INVISIBLE and not GONE: the delete slot keeps its space in the row.
        assertEquals(View.INVISIBLE, others.findViewById(R.id.tvDelete).getVisibility());

        // Logged in now, the like raises the count from 0 to 1 instead of opening the login
        // screen.
        click(likes);
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void audioIndexShowsBothSectionsAndOpensBooksAndMore() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        EducationAudioActivity activity = Robolectric.buildActivity(EducationAudioActivity.class).setup().get();
        LinearLayout growth = activity.findViewById(R.id.llContainer01);
        LinearLayout parents = activity.findViewById(R.id.llContainer02);
        waitFor(() -> growth.getChildCount() == 3 && parents.getChildCount() == 3);
        // texts joins the visible strings with " | ", so this checks the first book's title,
        // listen count and length, then the second title.
        assertTrue(texts(growth).startsWith("三只小猪 | 5100听过 | 08:00 | 小王子"));
        assertFalse(texts(growth).contains("海底两万里"));

        // On a phone the page scrolls to the last row, which takes a finger.
        TestSupport.tap(parents.getChildAt(2));
        Intent book = shadowOf(activity).getNextStartedActivity();
        // Index 2 picks the last element of the ids array, 2003 for this row.
        assertArrayEquals(new int[]{2002, 3, 2003}, book.getIntArrayExtra("ids"));
        assertEquals(2, book.getIntExtra("index", -1));

        // a double tap on "more" opens the list once
        activity.findViewById(R.id.tvMore02).performClick();
        activity.findViewById(R.id.tvMore02).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("typeId", 0));
        assertEquals("父母充电", more.getStringExtra("title"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void audioListShowsATypesBooksAndAnUnknownTypeShowsEmpty() throws Exception {
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(application, AudioListActivity.class).putExtra("typeId", 1).putExtra("title", "少儿成长")).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        assertEquals("少儿成长", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Position 2 is the third row. The started intent carries the ids array and index 2, which
        // points at its last id, 2001.
        lv.performItemClick(null, 2, 0);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new int[]{2, 1, 2001}, book.getIntArrayExtra("ids"));
        assertEquals(2, book.getIntExtra("index", -1));

        // "more" tapped before the index loaded sends type 0: the list stays empty and says so
        AudioListActivity none = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(application, AudioListActivity.class).putExtra("typeId", 0)).setup().get();
        ListView empty = none.findViewById(R.id.lv);
        // The condition holds once the screen has attached an empty view. Then the adapter count
        // is 0 and the empty view is rlEmpty.
        waitFor(() -> empty.getEmptyView() != null);
        assertEquals(0, empty.getAdapter().getCount());
        assertEquals(none.findViewById(R.id.rlEmpty), empty.getEmptyView());
    }

    @Test
    public void playerPlaysSeeksStepsThroughIdsCountsAndCollectsAfterLogin() throws Exception {
        // Records every data source the shadow player is asked about, so the test can check which
        // URL it was given.
        List<DataSource> played = new ArrayList<>();
        // MediaInfo(60000, 0) gives every source a duration of 60 000 ms and no preparation delay.
        // That duration is later shown as "01:00".
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        ListenBookActivity activity = Robolectric.buildActivity(ListenBookActivity.class,
                new Intent(application, ListenBookActivity.class).putExtra("ids", new int[]{2, 1, 2001}).putExtra("index", 2))
                .setup().get();
        TextView title = activity.findViewById(R.id.tvTitle);
        waitFor(() -> "龟兔赛跑".equals(title.getText().toString()));
        // The player is given the book's sound, which the server serves.
        String audio = TestSupport.server.url() + "files/listen/2001.wav";
        assertTrue(played.contains(DataSource.toDataSource(audio)));
        // The served check must report audio/x-wav for that same URL.
        assertEquals("audio/x-wav", TestSupport.served(audio));

        // logged out, collecting opens the login screen
        click(activity.findViewById(R.id.ivLove));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the once-a-second update shows the length; a drag to the middle seeks there
        tick();
        TextView cur = activity.findViewById(R.id.tvCurTime);
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.tvCountTime)).getText().toString());
        assertEquals("00:00", cur.getText().toString());
        SeekBar bar = activity.findViewById(R.id.sb);
        // The listener is called directly with progress 30000 and fromUser true, in place of a
        // real drag. That is half of 60000 ms, so after a tick the current time reads 00:30.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        tick();
        assertEquals("00:30", cur.getText().toString());
        click(activity.findViewById(R.id.ivPlay));
        tick();
        tick();
        // The times are zero-padded "mm:ss" strings of equal length, so string order matches time
        // order. At least "00:31" means playback moved past the seek point.
        assertTrue(cur.getText().toString().compareTo("00:31") >= 0);
        // The helper reads book 2001's count from the type-1 listing and repeats until the
        // recorded play shows up as 2601.
        waitFor(() -> playbackNum(1, 2001) == 2601);

        // next from the last id wraps to the first; previous comes back
        click(activity.findViewById(R.id.ivRight));
        waitFor(() -> "三只小猪".equals(title.getText().toString()));
        click(activity.findViewById(R.id.ivLeft));
        waitFor(() -> "龟兔赛跑".equals(title.getText().toString()));

        TestSupport.logIn(application, "13800000002");
        click(activity.findViewById(R.id.ivLove));
        // The null check comes first, so toast() is only read once a toast exists.
        waitFor(() -> ShadowToast.getLatestToast() != null && "收藏成功".equals(toast()));
    }

    private int playbackNum(int typeId, int id) throws Exception {
        // One-element array so the anonymous listener can write the result. -1 means no answer
        // yet, -2 means failure. If no book matches the id, it stays -1 and the wait goes on.
        final int[] found = {-1};
        ApiService.apiService(application).listenBookTypeList(1, 50, typeId, 110100, new ApiListener<ListenBookTypeListResponse>() {
            @Override
            public void onSuccess(ListenBookTypeListResponse response) {
                for (ListenBookTypeListResponse.DataBean.ListBean book : response.getData().getList()) {
                    if (book.getId() == id) {
                        found[0] = book.getPlaybackNum();
                    }
                }
            }

            @Override
            public void onFailure(ListenBookTypeListResponse response, String msg) {
                found[0] = -2;
            }
        });
        // Holds until either callback has replaced the -1 sentinel.
        waitFor(() -> found[0] != -1);
        return found[0];
    }

    private static void tick() {
        // idleFor runs every main-looper task due within the next second and moves the clock
        // forward by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int comments(ListView lv) {
        // Only comment rows are counted. For example, 4 adapter items with one header and one
        // footer give 2.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static List<ListView> lists(EducationNewsActivity activity) {
        // ListViews under the pager, in tree order. Index 0 is the parenting tab and index 1 the
        // education tab, matching the tab order the first test asserts.
        return find(activity.findViewById(R.id.vp), ListView.class);
    }

    /**
     * Depth-first: root before its children, children in index order. Returns an empty list when
     * nothing matches.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Whether the list has slid back after a pull, i.e. the load it started has finished. */
    private static boolean settled(ListView lv) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return lv.getTranslationY() == 0;
    }

    /** A finger pull upward over the list's refresh layout, as at the end of the list. */
    private static void pullUp(ListView lv) {
        // Selecting the last row puts the list at its end. The idle lets the selection take effect
        // before the gesture.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The events go to the list's parent, the refresh layout, which handles the pull.
        View layout = (View) lv.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 800, a small move to 760, then a move to 0 and the lift there: an 800-pixel
        // upward drag at x 10. All four events share timestamp t.
        float[] ys = {800, 760, 0, 0};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0);
            layout.dispatchTouchEvent(e);
            // Each event goes back to the pool once it has been dispatched.
            e.recycle();
        }
    }
}
