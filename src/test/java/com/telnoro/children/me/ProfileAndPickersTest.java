/*
 * Covers profile editing, the child form, feedback, the media pickers, the vertical video player
 * and the in-app browser under Robolectric, against the TestSupport server. FakeMedia, registered
 * under the MediaStore authority, answers the selectors' queries from two static row lists. setUp
 * refills these lists in each test with three coloured PNGs and three video rows in a temporary
 * folder. Picks are made by item clicks on a selector grid, and popups are found by reading
 * WindowManagerGlobal through reflection. Each flow's outcome is then read from the next started
 * intent, a toast, EventBus events or a direct childrenList call.
 */
package com.telnoro.children.me;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.api.resp.ChildrenListResp;
import com.telnoro.children.base.Application;
import com.telnoro.children.event.VideoSelectorCallEvent;
import com.telnoro.children.ui.activity.AddChildrenActivity;
import com.telnoro.children.ui.activity.AdviceActivity;
import com.telnoro.children.ui.activity.AlertInfoActivity;
import com.telnoro.children.ui.activity.BrowserActivity;
import com.telnoro.children.ui.activity.CutPhotoActivity;
import com.telnoro.children.ui.activity.ImageSelectorActivity;
import com.telnoro.children.ui.activity.PhotoSelectorActivity;
import com.telnoro.children.ui.activity.VideoPlayerVerticalActivity;
import com.telnoro.children.ui.activity.VideoSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile editing, child archives and feedback through the device's album, the croppers and the uploads; the video picker and player. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndPickersTest {

    /** MediaStore as the selectors query it: rows by column name, filtered by a "column=?" selection, sorted by one column. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static so the provider instance Robolectric builds reads what setUp wrote; the lists
         * outlive a test, so setUp clears them first.
         */
        static final List<Map<String, Object>> IMAGES = new ArrayList<>();
        static final List<Map<String, Object>> VIDEOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A path holding "/video/" selects the video rows and any other path the image rows;
            // the copy keeps filtering and sorting off the shared lists.
            List<Map<String, Object>> rows = new ArrayList<>(uri.getPath().contains("/video/") ? VIDEOS : IMAGES);
            if (selection != null) {
                // Only the "column=?" form is understood: stripping "=?" leaves the column name,
                // and every row whose stored value is not equal to args[0] is dropped, so a value
                // must be stored as a String to match.
                String column = selection.replace("=?", "").trim();
                rows.removeIf(row -> !args[0].equals(row.get(column)));
            }
            if (sortOrder != null) {
                // sortOrder is read as a bare column name holding Long values, sorted ascending;
                // the images sort by modified time 1000, 2000, 3000.
                rows.sort(Comparator.comparingLong(row -> (Long) row.get(sortOrder)));
            }
            // Columns follow the projection; a column missing from a row is returned as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Read-only provider: no type, and insert, delete and update change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application application;
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Paths of the three pictures, named by their modified times.
     */
    private String oldest;
    private String middle;
    private String newest;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
        TestSupport.logIn(application, "13800000001");
        FakeMedia.IMAGES.clear();
        FakeMedia.VIDEOS.clear();
        // Inserted as middle, newest, oldest, getting _ID 1, 2 and 3, so insertion order differs
        // from date_modified order.
        middle = picture("b.png", Color.GREEN, 2000L);
        newest = picture("c.png", Color.BLUE, 3000L);
        oldest = picture("a.png", Color.RED, 1000L);
        // Durations 1.5 s, 4 s and 61 s, modified at 1000, 2000 and 3000; the 3gp is the only row
        // not typed video/mp4.
        video("v1.mp4", "video/mp4", 1500L, 1000L);
        video("v2.3gp", "video/3gpp", 4000L, 2000L);
        video("v3.mp4", "video/mp4", 61000L, 3000L);
        // Registered after the rows exist, under MediaStore.AUTHORITY so the selectors' MediaStore
        // queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        TestSupport.stopServer();
    }

    private String picture(String name, int color, long modified) throws Exception {
        File file = folder.newFile(name);
        TestSupport.picture(file, color);
        Map<String, Object> row = new HashMap<>();
        // _ID is the list size plus one, so ids run from 1 in insertion order.
        row.put(MediaStore.Images.Media._ID, (long) FakeMedia.IMAGES.size() + 1);
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        FakeMedia.IMAGES.add(row);
        return file.getPath();
    }

    private void video(String name, String mime, long durationMs, long modified) throws Exception {
        Map<String, Object> row = new HashMap<>();
        // The video files are created empty; only their rows are read.
        row.put(MediaStore.Video.Media.DATA, folder.newFile(name).getPath());
        row.put(MediaStore.Video.Media.MIME_TYPE, mime);
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.Video.Media.DATE_MODIFIED, modified);
        FakeMedia.VIDEOS.add(row);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static void pick(Activity selector, int... positions) {
        GridView grid = selector.findViewById(R.id.gv);
        for (int position : positions) {
            // Each position gets a freshly built row and one item click, in the order given, so
            // several positions mean several taps.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        }
    }

    /** The content of the newest popup window. */
    @SuppressWarnings("unchecked")
    private static View popup() throws Exception {
        // WindowManagerGlobal is a hidden platform class whose mViews list holds the root view of
        // every added window, latest last, so the newest window is taken as the popup.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        return roots.get(roots.size() - 1);
    }

    private List<ChildrenListResp.DataBean> children() throws Exception {
        final List<List<ChildrenListResp.DataBean>> answer = new ArrayList<>();
        // Asks the server directly, outside any screen; onSuccess stores the data and waitFor
        // polls until it arrives.
        ApiService.apiService(application).childrenList(new ApiListener<ChildrenListResp>() {
            @Override
            public void onSuccess(ChildrenListResp response) {
                answer.add(response.getData());
            }

            @Override
            public void onFailure(ChildrenListResp response, String msg) {
                // A failure throws on the callback.
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedCroppedAndUploadedThenNicknameAndSexAreSaved() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        AlertInfoActivity info = start(AlertInfoActivity.class, new Intent(application, AlertInfoActivity.class));
        // With no photo yet the head shows the default picture, and a tap on it picks one.
        assertTrue(TestSupport.icon(info.findViewById(R.id.ivHead)));
        TestSupport.tap(info.findViewById(R.id.ivHead));
        Intent pickIntent = shadowOf(info).getNextStartedActivity();
        // The selector is told it picks a user photo, which limits the pick to one picture.
        assertTrue(pickIntent.getBooleanExtra("isSetUserPhoto", false));

        PhotoSelectorActivity selector = start(PhotoSelectorActivity.class, pickIntent);
        // All three pictures are listed.
        assertEquals(3, ((GridView) selector.findViewById(R.id.gv)).getAdapter().getCount());
        // Position 0 is taken; the second tap is refused with the one-picture toast. The crop path
        // below equals newest, so position 0 is the picture with the latest modified time.
        pick(selector, 0, 1);
        assertEquals("最多只可以选择1张图片", toast());
        click(selector, selector.findViewById(R.id.tvOk));
        assertTrue(selector.isFinishing());
        Intent cropIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(newest, cropIntent.getStringExtra("photoPath"));

        // The photo fills the window under the crop circle, and 取消 and 保存 lie over its bottom.
        CutPhotoActivity cut = start(CutPhotoActivity.class, cropIntent);
        TestSupport.tap(cut.findViewById(R.id.tvCancel));
        assertTrue(cut.isFinishing());
        cut = start(CutPhotoActivity.class, cropIntent);
        TestSupport.tap(cut.findViewById(R.id.tvSave));
        // The upload answer is asynchronous, so the toast is polled.
        waitFor(() -> "图片上传成功".equals(toast()));

        EditText nickname = info.findViewById(R.id.etNickName);
        // A single space is refused like an empty name.
        nickname.setText(" ");
        click(info, info.findViewById(R.id.tvSave));
        assertEquals("昵称不可以为空", toast());
        assertFalse(info.isFinishing());

        nickname.setText("明明妈妈");
        click(info, info.findViewById(R.id.tvSex));
        View sheet = popup();
        ((WheelView) sheet.findViewById(R.id.wheel)).setCurrentIndex(0);
        sheet.findViewById(R.id.tvOk).performClick();
        assertEquals("男", ((TextView) info.findViewById(R.id.tvSex)).getText().toString());
        click(info, info.findViewById(R.id.tvSave));
        waitFor(info::isFinishing);
        assertEquals("明明妈妈", application.userInfo.getNickname());
        assertEquals(1, application.userInfo.getSex());
        // The new avatar comes back as a picture the server serves, as the Me tab and My info load it.
        assertEquals("image/jpeg", TestSupport.served(application.userInfo.getUserPhote()));
        // The uploaded avatar is cut from the picked blue picture, corner to corner, not from the white window.
        Bitmap avatar = BitmapFactory.decodeStream(new URL(application.userInfo.getUserPhote()
                .replace(ApiUrls.imageBaseUrl, TestSupport.server.url() + "images")).openStream());
        // Three samples: 2 px in from the top-left, the centre, and 3 px in from the bottom-right.
        // Each must read blue near 255 and red near 0 within 8, which white, with red 255, would
        // fail.
        for (int[] at : new int[][]{{2, 2}, {avatar.getWidth() / 2, avatar.getHeight() / 2}, {avatar.getWidth() - 3, avatar.getHeight() - 3}}) {
            assertEquals(255, Color.blue(avatar.getPixel(at[0], at[1])), 8);
            assertEquals(0, Color.red(avatar.getPixel(at[0], at[1])), 8);
        }
    }

    @Test
    public void childIsAddedWithAnUploadedPhotoThenEdited() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        AddChildrenActivity add = start(AddChildrenActivity.class, new Intent(application, AddChildrenActivity.class));
        // The photo slot shows where to tap; each picker row says what it picks, and the role list how to close it.
        assertTrue(((android.widget.ImageView) add.findViewById(R.id.ivPic)).getDrawable() != null);
        String form = TestSupport.texts(add.getWindow().getDecorView());
        assertTrue(form, form.contains("昵称") && form.contains("性别") && form.contains("生日") && form.contains("家庭角色"));
        // The nickname field sits with the rows, above 保存.
        assertTrue(TestSupport.top(add.findViewById(R.id.etNickName)) < TestSupport.top(add.findViewById(R.id.tvSave)));
        click(add, add.findViewById(R.id.tvSave));
        // Saving with no photo first asks for the avatar.
        assertEquals("请点击头像区域添加头像", toast());

        click(add, add.findViewById(R.id.ivPic));
        Intent pickIntent = shadowOf(add).getNextStartedActivity();
        ImageSelectorActivity selector = start(ImageSelectorActivity.class, pickIntent);
        click(selector, selector.findViewById(R.id.tvOk));
        // OK with nothing picked is refused.
        assertEquals("请选择图片", toast());
        pick(selector, 1);
        click(selector, selector.findViewById(R.id.tvOk));
        waitFor(() -> "图片上传成功".equals(toast()));

        ((EditText) add.findViewById(R.id.etNickName)).setText("小刚");
        click(add, add.findViewById(R.id.tvSex));
        // The sex popup is confirmed unchanged, and the edit screen later shows 男.
        popup().findViewById(R.id.tvOk).performClick();
        click(add, add.findViewById(R.id.tvBirthday));
        View ymd = popup();
        ((WheelView) ymd.findViewById(R.id.wheelY)).setCurrentIndex(6);
        ymd.findViewById(R.id.tvOk).performClick();
        click(add, add.findViewById(R.id.tvRole));
        View roles = popup();
        assertTrue(TestSupport.texts(roles).contains("关闭"));
        ListView list = roles.findViewById(R.id.lv);
        // Role row 1, shown afterwards as 爸爸.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        roles.findViewById(R.id.tvSave).performClick();
        assertEquals("爸爸", ((TextView) add.findViewById(R.id.tvRole)).getText().toString());
        // Set true before saving, the flag must read false after, so a successful save marks the
        // children list for reloading.
        application.setLoadChildrenSuccess(true);
        click(add, add.findViewById(R.id.tvSave));
        waitFor(add::isFinishing);
        assertFalse(application.loadChildrenSuccess());

        List<ChildrenListResp.DataBean> mine = children();
        int count = mine.size();
        // The newly added child is the last in the list.
        ChildrenListResp.DataBean added = mine.get(count - 1);
        assertEquals("小刚", added.getName());

        AddChildrenActivity edit = start(AddChildrenActivity.class,
                new Intent(application, AddChildrenActivity.class).putExtra("childrenId", added.getId()));
        EditText name = edit.findViewById(R.id.etNickName);
        // The edit form fills asynchronously from the server.
        waitFor(() -> "小刚".equals(name.getText().toString()));
        assertEquals("爸爸", ((TextView) edit.findViewById(R.id.tvRole)).getText().toString());
        assertEquals("男", ((TextView) edit.findViewById(R.id.tvSex)).getText().toString());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 6) + "-01-01",
                ((TextView) edit.findViewById(R.id.tvBirthday)).getText().toString());
        name.setText("小刚刚");
        click(edit, edit.findViewById(R.id.tvSave));
        waitFor(edit::isFinishing);
        mine = children();
        assertEquals("小刚刚", mine.get(mine.size() - 1).getName());
        // The count is unchanged, so editing updated the child rather than adding one.
        assertEquals(count, mine.size());
    }

    @Test
    public void feedbackGoesOutWithThePhotosOfTheLastPick() throws Exception {
        AdviceActivity advice = start(AdviceActivity.class, new Intent(application, AdviceActivity.class));
        click(advice, advice.findViewById(R.id.tvSubmit));
        assertEquals("请输入反馈内容", toast());

        // Granted before the upload taps so the album can be read.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two picks of two photos: the second replaces the first.
        for (int i = 0; i < 2; i++) {
            click(advice, advice.findViewById(R.id.tvUploadPhoto));
            PhotoSelectorActivity selector = start(PhotoSelectorActivity.class, shadowOf(advice).getNextStartedActivity());
            // Round one picks positions 0 and 2, round two 1 and 2, and each round waits for both
            // thumbnails.
            pick(selector, i, 2);
            click(selector, selector.findViewById(R.id.tvOk));
            waitFor(() -> advice.findViewById(R.id.iv01).getVisibility() == View.VISIBLE
                    && advice.findViewById(R.id.iv02).getVisibility() == View.VISIBLE);
        }
        // The third slot stays invisible after four picks in two rounds, so the second pick
        // replaced the first.
        assertEquals(View.INVISIBLE, advice.findViewById(R.id.iv03).getVisibility());

        ((EditText) advice.findViewById(R.id.etContent)).setText("希望增加更多周末课程");
        // The entered text is 10 characters against the limit of 140.
        assertEquals("10/140", ((TextView) advice.findViewById(R.id.tvTextCount)).getText().toString());
        click(advice, advice.findViewById(R.id.tvSubmit));
        waitFor(advice::isFinishing);
        assertEquals("意见反馈成功", toast());
    }

    /**
     * Collects every VideoSelectorCallEvent posted on the default bus; the default thread mode
     * delivers on the posting thread, so events are present as soon as the click returns.
     */
    public static class VideoCatcher {
        final List<VideoSelectorCallEvent> events = new ArrayList<>();

        @Subscribe
        public void on(VideoSelectorCallEvent event) {
            events.add(event);
        }
    }

    @Test
    public void videoPickerListsTheMp4sNewestFirstAndHandsBackTheChosenOne() throws Exception {
        VideoSelectorActivity selector = start(VideoSelectorActivity.class, new Intent(application, VideoSelectorActivity.class)
                .putExtra(VideoSelectorActivity.CALL_TYPE, VideoSelectorCallEvent.NOTICE_SIGN_VIDEO_1));
        GridView grid = selector.findViewById(R.id.gv);
        // The 3gp row is left out, leaving two mp4s: position 0 is the 61 s video, modified
        // latest, and position 1 the 1.5 s one, so newest first. 61000 ms shows as 01:01, and 1500
        // ms shows as 00:02 with getTime 2.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("01:01", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvTime)).getText().toString());
        assertEquals("00:02", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvTime)).getText().toString());
        click(selector, selector.findViewById(R.id.tvOk));
        assertEquals("请选择视频", toast());

        VideoCatcher catcher = new VideoCatcher();
        EventBus.getDefault().register(catcher);
        try {
            pick(selector, 1);
            click(selector, selector.findViewById(R.id.tvOk));
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(1, catcher.events.size());
        assertEquals(VideoSelectorCallEvent.NOTICE_SIGN_VIDEO_1, catcher.events.get(0).msgType);
        assertTrue(catcher.events.get(0).videoList.get(0).getVideoPath().endsWith("v1.mp4"));
        assertEquals(2, catcher.events.get(0).videoList.get(0).getTime());
        // Handing back the video also finishes the selector.
        assertTrue(selector.isFinishing());
    }

    @Test
    public void playerPagesVerticallyFromTheChosenVideo() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(TestSupport.server.url() + "files/a.mp4", TestSupport.server.url() + "files/b.mp4"));
        VideoPlayerVerticalActivity player = start(VideoPlayerVerticalActivity.class,
                new Intent(application, VideoPlayerVerticalActivity.class).putStringArrayListExtra("urlList", urls).putExtra("index", 1));
        ViewPager pager = player.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The player view is found inside the pager's pages.
        assertNotNull(pager.findViewById(R.id.player));
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
        click(player, player.findViewById(R.id.ivBack));
        assertTrue(player.isFinishing());
    }

    @Test
    public void browserShowsThePageAndAnswersItsFilePickerFromTheAlbum() throws Exception {
        String url = TestSupport.server.url() + "files/page.html";
        BrowserActivity browser = start(BrowserActivity.class,
                new Intent(application, BrowserActivity.class).putExtra("url", url).putExtra("title", "我要合作"));
        WebView web = browser.findViewById(R.id.wv);
        // The shadow records the last url the WebView was asked to load.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("我要合作", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());

        final List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // fileChooserParams is null and answers::add is the value callback; returning true means
        // the page's request was taken, and the album opens with the isBrowser flag.
        assertTrue(chrome.onShowFileChooser(web, answers::add, null));
        Intent pickIntent = shadowOf(browser).getNextStartedActivity();
        assertTrue(pickIntent.getBooleanExtra("isBrowser", false));
        PhotoSelectorActivity selector = start(PhotoSelectorActivity.class, pickIntent);
        click(selector, selector.findViewById(R.id.tvOk));
        assertEquals("请选择图片", toast());
        pick(selector, 2);
        click(selector, selector.findViewById(R.id.tvOk));
        assertEquals(1, answers.size());
        assertEquals("file://" + oldest, answers.get(0)[0].toString());

        chrome.onShowFileChooser(web, answers::add, null);
        PhotoSelectorActivity cancelled = start(PhotoSelectorActivity.class, shadowOf(browser).getNextStartedActivity());
        // Backing out of a second chooser must still answer the callback, with null, so the page's
        // request is closed.
        click(cancelled, cancelled.findViewById(R.id.tvBack));
        assertEquals(2, answers.size());
        assertEquals(null, answers.get(1));
        // A title sent by the page replaces the one passed in the intent.
        chrome.onReceivedTitle(web, "合作申请");
        assertEquals("合作申请", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
    }
}
