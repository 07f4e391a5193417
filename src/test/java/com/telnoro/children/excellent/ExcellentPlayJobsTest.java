/*
 * Exercises the lesson player screen, its full-screen player and the bookrack screen under
 * Robolectric, against the test server started for each test. setUp gives every media source the
 * same long clip in Robolectric's shadow media player, so play position can be advanced by idling
 * the main looper. The lesson helper starts the lesson page for a course and lesson index and
 * waits until its course name loads. Tests then tap views and read started intents, private fields
 * reached through Ui.field, and the shadow player's data source. The full-screen test builds a
 * second activity from the intent the lesson page started and checks that the play position comes
 * back when it closes.
 */
package com.telnoro.children.excellent;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.resp.ExcellentCoursePlayResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.ui.activity.BookRackActivity;
import com.telnoro.children.ui.activity.ExcellentCourseDetailActivity;
import com.telnoro.children.ui.activity.ExcellentSubmitOrderActivity;
import com.telnoro.children.ui.activity.VideoDetailActivity;
import com.telnoro.children.ui.activity.VideoPlayerActivity;
import com.telnoro.children.view.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import static com.telnoro.children.TestSupport.awaitToast;
import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.excellent.Ui.list;
import static com.telnoro.children.excellent.Ui.row;
import static com.telnoro.children.excellent.Ui.started;
import static com.telnoro.children.excellent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lesson in the player and full screen, and the bookrack of followed courses. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentPlayJobsTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        // Every lesson video is a ten-minute clip that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * The course id picks the course and videoIndex picks the lesson the page opens on; the helper
     * returns only after the course name has loaded.
     */
    private VideoDetailActivity lesson(int courseId, int index) throws Exception {
        Intent intent = new Intent(application, VideoDetailActivity.class).putExtra("courseId", courseId).putExtra("videoIndex", index);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tvCourseName).length() > 0);
        return detail;
    }

    @Test
    public void lessonShowsTheCourseAndOthersAndOpensFullScreenButNotALockedLesson() throws Exception {
        // Phone qualifiers are set before any screen is built, so the layouts below come from the
        // phone resources, where the page scrolls.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        VideoDetailActivity locked = lesson(8001, 1);
        // No account is logged in yet in this test, so lesson index 1 of course 8001 is locked and
        // the page toasts a video-address error instead of playing.
        assertEquals("视频地址异常", awaitToast());

        TestSupport.logIn(application, "13800000002");
        VideoDetailActivity detail = lesson(8001, 0);
        // With the second account logged in, lesson index 0 loads with the author, price, three
        // lessons and an add-to-bookrack label.
        assertEquals("作者：孙悦", text(detail, R.id.tvAuthor));
        assertEquals("129.00", text(detail, R.id.tvCoursePrice));
        assertEquals("共3节", text(detail, R.id.tvLessonNum));
        assertEquals("加入书架", text(detail, R.id.tvAddBook));
        // Another course of the same kind comes first, then the best sellers.
        assertEquals("好习惯养成营", text(detail, R.id.tvLike1));
        assertEquals("古诗词里的语文课", text(detail, R.id.tvLike2));
        // The lesson strip holds one row per lesson, three here.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rvVideo)).getAdapter().getItemCount());

        click(detail, R.id.tvLike2);
        Intent other = started(detail);
        assertEquals(ExcellentCourseDetailActivity.class.getName(), other.getComponent().getClassName());
        // The second suggestion opens the course detail page for course 8003.
        assertEquals(8003, other.getIntExtra("courseId", 0));
        // On a phone the page scrolls: the lesson strip, the shelf and buy take a finger's tap.
        RecyclerView strip = detail.findViewById(R.id.rvVideo);
        TestSupport.tap(TestSupport.byText(strip, "第3节"));
        // The adapter and the player are private fields, read through Ui.field; tapping the third
        // lesson must set the player's data source to that lesson's video URL.
        List<ExcellentCoursePlayResp.DataBean.LessonListBean> lessons = Ui.field(strip.getAdapter(), "data");
        MediaPlayer player = Ui.field(detail.findViewById(R.id.vv), "mediaPlayer");
        assertEquals(DataSource.toDataSource(lessons.get(2).getVideo()), shadowOf(player).getDataSource());
        TestSupport.tap(detail.findViewById(R.id.tvAddBook));
        // Adding the course is a server call, so the change of label to view-bookrack is awaited;
        // the same button then opens the bookrack.
        waitFor(() -> text(detail, R.id.tvAddBook).equals("查看书架"));
        TestSupport.tap(detail.findViewById(R.id.tvAddBook));
        assertEquals(BookRackActivity.class.getName(), started(detail).getComponent().getClassName());
        TestSupport.tap(detail.findViewById(R.id.tvBuyCourse));
        // The buy button starts the order screen.
        assertEquals(ExcellentSubmitOrderActivity.class.getName(), started(detail).getComponent().getClassName());

        click(detail, detail.findViewById(R.id.vv).findViewById(R.id.ivFullScreen));
        Intent full = started(detail);
        assertEquals(VideoPlayerActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the URL of the lesson now playing, the third one tapped
        // above, and the test server serves it as mp4 video.
        assertTrue(full.getStringExtra("videoUrl").endsWith("/lessons/8001-3.mp4"));
        assertEquals("video/mp4", TestSupport.served(full.getStringExtra("videoUrl")));
        // The toast for the locked lesson left that page open.
        assertFalse(locked.isFinishing());
    }

    /**
     * Reads the pixel at (24, 24) of a bitmap drawable; a drawable that is not a BitmapDrawable
     * throws ClassCastException, and the bitmap must be at least 25 pixels each way.
     */
    private static int centre(android.graphics.drawable.Drawable d) {
        return ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(24, 24);
    }

    @Test
    public void lessonControlsLieOnTheVideoInTheirOwnColoursAndHideTogether() throws Exception {
        VideoDetailActivity detail = lesson(8001, 2);
        VideoView vv = detail.findViewById(R.id.vv);
        View play = vv.findViewById(R.id.ivPlay);
        View full = vv.findViewById(R.id.ivFullScreen);
        // Both buttons must have a visible rectangle on screen, so each has to lie over the video
        // and not be pushed off it.
        assertTrue(play.getGlobalVisibleRect(new android.graphics.Rect()) && full.getGlobalVisibleRect(new android.graphics.Rect()));
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int id : new int[]{R.id.ivPlay, R.id.ivFullScreen, R.id.ivPause}) {
            colours.add(centre(((android.widget.ImageView) vv.findViewById(id)).getDrawable()));
        }
        colours.add(centre(application.getDrawable(R.drawable.ic_placeholder)));
        // Four distinct centre colours show that the play, full-screen and pause icons and the
        // placeholder each have their own colour; any two alike would shrink the set below four.
        assertEquals(4, colours.size());
        // A tap on the picture hides the bar: its buttons, times and seek bar go with it.
        click(detail, vv.findViewById(R.id.ttv));
        // All four views must be hidden, so a single one left showing fails the test.
        assertFalse(play.isShown() || full.isShown() || vv.findViewById(R.id.seekBar).isShown() || vv.findViewById(R.id.tvCurTime).isShown());
    }

    @Test
    public void fullScreenPlaysOnAndHandsItsPositionBackToTheLesson() throws Exception {
        VideoDetailActivity detail = lesson(8001, 2);
        VideoView small = detail.findViewById(R.id.vv);
        click(detail, small.findViewById(R.id.ivFullScreen));
        // The intent the lesson page started is used as it is to build the full-screen activity,
        // so that activity gets the same extras.
        ActivityController<VideoPlayerActivity> full = Robolectric.buildActivity(VideoPlayerActivity.class, started(detail)).setup();
        // Idling the main looper runs whatever the new activity posted while starting, before the
        // play button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        VideoView big = Ui.field(full.get(), "videoView");
        big.findViewById(R.id.ivPlay).performClick();
        // Five seconds of looper time let the shadow player advance, and the ten-minute clip keeps
        // that well inside the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(big.isPlay());

        // Leaving full screen (its exit button) reports the position; the lesson seeks there and plays on.
        big.findViewById(R.id.ivFullScreen).performClick();
        // The full-screen activity is taken through pause, stop and destroy as if it were closed,
        // then 400 ms more of looper time lets the lesson page take the reported position.
        full.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(small.isPlay());
        // The position must be at least 5000 ms, the five seconds played in full screen; the
        // actual value is the failure message.
        assertTrue(String.valueOf(small.getCurrentPosition()), small.getCurrentPosition() >= 5000);
    }

    @Test
    public void bookrackShowsFollowedAndBoughtCoursesAndDeletesTheChosenOnes() throws Exception {
        TestSupport.logIn(application, "13800000001");
        BookRackActivity rack = Robolectric.buildActivity(BookRackActivity.class).setup().get();
        RecyclerView rv = rack.findViewById(R.id.rv);
        // list lays the rows out on a 1080 by 8000 area and joins their texts with " | ", so all
        // rows are on screen and counted at once.
        waitFor(() -> list(rv).length() > 0);
        assertEquals("好习惯养成营 | 古诗词里的语文课 | 亲子沟通进阶课", list(rv));
        assertEquals(View.VISIBLE, row(rv, "好习惯养成营").findViewById(R.id.ivBought).getVisibility());
        // The bought mark shows on the bought course only.
        assertEquals(View.GONE, row(rv, "古诗词里的语文课").findViewById(R.id.ivBought).getVisibility());

        click(rack, R.id.tvBought);
        // The bought filter reloads from the server, so the list is awaited until only the bought
        // course remains; the all filter then brings back three.
        waitFor(() -> list(rv).equals("好习惯养成营"));
        click(rack, R.id.tvAll);
        waitFor(() -> list(rv).split(" \\| ").length == 3);
        click(rack, row(rv, "古诗词里的语文课"));
        // Outside edit mode a row tap opens that course.
        assertEquals(8003, started(rack).getIntExtra("courseId", 0));

        click(rack, R.id.tvEdit);
        assertEquals("取消", text(rack, R.id.tvEdit));
        click(rack, R.id.tvDelete);
        // In edit mode the button reads cancel, and delete with nothing chosen only toasts a
        // request to choose something.
        assertEquals("请选择要删除的内容", toast());
        click(rack, row(rv, "古诗词里的语文课"));
        click(rack, row(rv, "亲子沟通进阶课"));
        click(rack, R.id.tvDelete);
        // In edit mode taps choose rows; deleting the two chosen leaves the bought course, edit
        // mode ends, and the empty view stays hidden because a row remains.
        waitFor(() -> list(rv).equals("好习惯养成营"));
        assertEquals("整理", text(rack, R.id.tvEdit));
        assertEquals(View.GONE, rack.findViewById(R.id.rlEmpty).getVisibility());
    }
}
