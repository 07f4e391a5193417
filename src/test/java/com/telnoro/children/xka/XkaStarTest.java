/*
 * Exercises the star screens against the server that TestSupport.startServer runs for each test.
 * It covers a star's detail: loaded content, tab scrolling and the like count, which changes only
 * when signed in. It covers the become-a-star form for a child with nothing on file, and for one
 * with a rejected application that is re-edited, resent and then locked while under review. It
 * also covers a child's page, which offers the application to a plain child and, for a star child,
 * adds a photo, a video and a brand label. The photo and video are delivered as EventBus selector
 * events, and the brand label is checked again on a reopened star detail.
 */
package com.telnoro.children.xka;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.adapter.XkaVideoAdapter;
import com.telnoro.children.base.Application;
import com.telnoro.children.bean.VideoBean;
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.event.VideoSelectorCallEvent;
import com.telnoro.children.ui.activity.VideoSelectorActivity;
import com.telnoro.children.ui.activity.xka.ApplyBecomeStarActivity;
import com.telnoro.children.ui.activity.xka.ChildrenPageActivity;
import com.telnoro.children.ui.activity.xka.ChildrenStarDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.xka.XkaScreens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A star's detail and like, applying for a child to become a star, and a child's page with its star resources. */
@RunWith(RobolectricTestRunner.class)
public class XkaStarTest {

    /**
     * The running Application, set in setUp and used for logins and popup lookups through its
     * shadow.
     */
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
     * Reads the text of the TextView with that id in the activity. Every id passed in is cast to
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Writes the given bytes to a new temporary .bin file and returns it, so uploads have real
     * content to read.
     */
    private static File file(String name, byte... content) throws Exception {
        File f = File.createTempFile(name, ".bin");
        Files.write(f.toPath(), content);
        return f;
    }

    @Test
    public void aStarShowsItsWorkAndIsLikedOnceSignedIn() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Activity star = Robolectric.buildActivity(ChildrenStarDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        // The wait covers both the like count and the cooperation list, so the later counts are
        // read from loaded data.
        waitFor(() -> "1".equals(text(star, R.id.tvCollectNum)) && list(star.findViewById(R.id.rvCooperation)).contains("绘本出版社"));
        // Two photos and two videos are expected for star 1, counted through their adapters.
        assertEquals(2, ((RecyclerView) star.findViewById(R.id.rvImage)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) star.findViewById(R.id.rvVideo)).getAdapter().getItemCount());
        // TestSupport.served, given the first video URL from XkaVideoAdapter, must report
        // "video/mp4".
        assertEquals("video/mp4", TestSupport.served(((XkaVideoAdapter) ((RecyclerView) star.findViewById(R.id.rvVideo)).getAdapter()).getVideoUrls().get(0)));
        assertEquals("北京市", text(star, R.id.tvCity));
        // Past the photo the tabs show; a tap on one brings its heading into view, right above its section.
        View sv = star.findViewById(R.id.sv);
        // Scrolling to the photo's bottom edge puts the page past the photo, where the title bar's
        // tabs show, and the taps below need them.
        sv.scrollTo(0, star.findViewById(R.id.ivPic).getBottom());
        int[] tabs = {R.id.tvTitle1, R.id.tvTitle2, R.id.tvTitle3, R.id.tvTitle4};
        int[] headings = {R.id.tvIntroLabel, R.id.tvPhotoLabel, R.id.tvVideoLabel, R.id.tvCooperationLabel};
        int[] sections = {R.id.tvHeight, R.id.rvImage, R.id.rvVideo, R.id.rvCooperation};
        // Index i ties tabs[i] to headings[i] and to sections[i], so the three arrays must keep
        // the same order and length.
        for (int i = 0; i < tabs.length; i++) {
            TestSupport.tap(star.findViewById(tabs[i]));
            sv.computeScroll(); // as a drawn frame does, moving the smooth scroll on
            View heading = star.findViewById(headings[i]);
            int at = TestSupport.top(heading);
            // The heading's top must be at least the bar's height, so the bar does not cover it,
            // and its bottom must fall within the root view's height.
            assertTrue(at >= star.findViewById(R.id.rlTitle).getHeight() && at + heading.getHeight() <= sv.getRootView().getHeight());
            android.view.ViewGroup page = (android.view.ViewGroup) heading.getParent();
            // The section view must be the heading's very next sibling in the same parent.
            assertEquals(star.findViewById(sections[i]), page.getChildAt(page.indexOfChild(heading) + 1));
        }
        // A tap while signed out only shows "请先登录", and the count stays at 1.
        click(star.findViewById(R.id.tvCollectNum));
        waitFor(() -> "请先登录".equals(toast()));
        assertEquals("1", text(star, R.id.tvCollectNum));

        // Once signed in, the same tap raises the count to 2, and tapping the heart takes it back
        // to 1.
        TestSupport.logIn(application, "13800000001");
        click(star.findViewById(R.id.tvCollectNum));
        waitFor(() -> "2".equals(text(star, R.id.tvCollectNum)));
        click(star.findViewById(R.id.ivCollect));
        waitFor(() -> "1".equals(text(star, R.id.tvCollectNum)));
    }

    @Test
    public void aTabTappedFarDownBringsItsHeadingRightUnderTheBar() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Activity star = Robolectric.buildActivity(ChildrenStarDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        waitFor(() -> "北京市".equals(text(star, R.id.tvCity)));
        TestSupport.settle();
        View sv = star.findViewById(R.id.sv);
        sv.scrollTo(0, 10000); // down to the end, past the intro
        TestSupport.tap(star.findViewById(R.id.tvTitle1));
        sv.computeScroll();
        // The heading must land exactly at the bar's height, not just anywhere visible. With a 150
        // px bar, for example, its top must be at 150 px.
        assertEquals(star.findViewById(R.id.rlTitle).getHeight(), TestSupport.top(star.findViewById(R.id.tvIntroLabel)));
    }

    @Test
    public void scrollingPastTheIntroHeadingLightsTheIntroTab() throws Exception {
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Activity star = Robolectric.buildActivity(ChildrenStarDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        waitFor(() -> "北京市".equals(text(star, R.id.tvCity)));
        TestSupport.settle();
        // Scrolling to the bottom edge of the intro heading must light line1 and leave line2 off.
        star.findViewById(R.id.sv).scrollTo(0, star.findViewById(R.id.tvIntroLabel).getBottom());
        assertTrue(star.findViewById(R.id.line1).isShown());
        assertFalse(star.findViewById(R.id.line2).isShown());
    }

    @Test
    public void aFormTakesTheChildsSexAndARejectedApplicationIsEditedAndResentAndThenWaitsForReview() throws Exception {
        // This account's child 11001 has nothing on file, so only the form shows and tvReEdit is
        // hidden.
        TestSupport.logIn(application, "13811000001");
        Activity fresh = Robolectric.buildActivity(ApplyBecomeStarActivity.class,
                new Intent().putExtra("childrenId", 11001)).setup().get();
        waitFor(() -> "豆豆".equals(((EditText) fresh.findViewById(R.id.etName)).getText().toString()));
        assertEquals("男", text(fresh, R.id.tvSex));
        // With nothing on file only the form shows; with an application only its summary, until it is edited.
        assertFalse(fresh.findViewById(R.id.tvReEdit).isShown());
        click(fresh.findViewById(R.id.tvSex));
        PopupWindow sex = shadowOf(application).getLatestPopupWindow();
        ((WheelView) sex.getContentView().findViewById(R.id.wheel)).setCurrentIndex(1);
        click(sex.getContentView().findViewById(R.id.tvOk));
        assertEquals("女", text(fresh, R.id.tvSex));

        TestSupport.logIn(application, "13800000001");
        Activity apply = Robolectric.buildActivity(ApplyBecomeStarActivity.class,
                new Intent().putExtra("childrenId", 2)).setup().get();
        // Child 2 of the other account has a rejected application: only its summary and tvReEdit
        // show, until tvReEdit reveals the form.
        waitFor(() -> "已驳回".equals(text(apply, R.id.tvIng)));
        assertTrue(apply.findViewById(R.id.tvReEdit).isShown());
        assertFalse(apply.findViewById(R.id.etName).isShown() || apply.findViewById(R.id.tvSubmit).isShown());
        click(apply.findViewById(R.id.tvReEdit));
        assertTrue(apply.findViewById(R.id.etName).isShown() && apply.findViewById(R.id.tvSubmit).isShown());
        assertFalse(apply.findViewById(R.id.tvReEdit).isShown());
        EditText height = apply.findViewById(R.id.etHeight);
        // An empty height blocks submission with "请输入身高". The form is only resent after 101 is
        // entered.
        height.setText("");
        click(apply.findViewById(R.id.tvSubmit));
        assertEquals("请输入身高", toast());
        height.setText("101");
        click(apply.findViewById(R.id.tvSubmit));
        // Once resent, the submit button becomes GONE and the summary shows the new height of
        // 101cm.
        waitFor(() -> apply.findViewById(R.id.tvSubmit).getVisibility() == View.GONE);
        assertEquals("101cm", text(apply, R.id.tvHeight2));
        // A newly built screen shows the resent values. Re-editing is now refused with a toast,
        // and the form stays GONE while the application is under review.
        Activity later = Robolectric.buildActivity(ApplyBecomeStarActivity.class,
                new Intent().putExtra("childrenId", 2)).setup().get();
        waitFor(() -> "101cm".equals(text(later, R.id.tvHeight2)));
        click(later.findViewById(R.id.tvReEdit));
        assertEquals("正在审核中，不能修改信息", toast());
        assertEquals(View.GONE, later.findViewById(R.id.llApplyForm).getVisibility());
    }

    @Test
    public void aNewApplicationTakesItsRegionFromTheWheelsAndIsSent() throws Exception {
        TestSupport.logIn(application, "13811000001");
        Activity apply = Robolectric.buildActivity(ApplyBecomeStarActivity.class,
                new Intent().putExtra("childrenId", 11001)).setup().get();
        waitFor(() -> "豆豆".equals(((EditText) apply.findViewById(R.id.etName)).getText().toString()));
        ((EditText) apply.findViewById(R.id.etHeight)).setText("116");
        ((EditText) apply.findViewById(R.id.etWeight)).setText("21");
        click(apply.findViewById(R.id.tvCity));
        // The region picker's third wheel fills asynchronously, so confirming waits until it has
        // items. The default picks give "北京北京市朝阳区", which also survives the submit.
        View wheels = shadowOf(application).getLatestPopupWindow().getContentView();
        waitFor(() -> ((WheelView) wheels.findViewById(R.id.wheel03)).getItemSize() > 0);
        click(wheels.findViewById(R.id.tvOk));
        assertEquals("北京北京市朝阳区", text(apply, R.id.tvCity));
        click(apply.findViewById(R.id.tvSubmit));
        waitFor(() -> "116cm".equals(text(apply, R.id.tvHeight2)));
        assertEquals("北京北京市朝阳区", text(apply, R.id.tvCity));
    }

    @Test
    public void aStarChildsPageGainsAPhotoAVideoAndALabelWhileAPlainChildIsOfferedToApply() throws Exception {
        TestSupport.logIn(application, "13800000001");
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        ActivityController<ChildrenPageActivity> plainScreen = Robolectric.buildActivity(ChildrenPageActivity.class,
                new Intent().putExtra("childrenId", 2)).setup();
        Activity plain = plainScreen.get();
        // Child 2 is not a star, so the wait is for tvBecomeStar to become VISIBLE.
        waitFor(() -> plain.findViewById(R.id.tvBecomeStar).getVisibility() == View.VISIBLE);
        // A child who is no star is offered to apply and shows none of the star's controls.
        for (int id : new int[]{R.id.tvEditInfo, R.id.tvUploadPhoto, R.id.flAddVideo}) {
            assertFalse(plain.findViewById(id).isShown());
        }
        click(plain.findViewById(R.id.tvBecomeStar));
        Intent apply = shadowOf(plain).getNextStartedActivity();
        assertEquals(ApplyBecomeStarActivity.class.getName(), apply.getComponent().getClassName());
        // The apply Intent carries the child's own id, 2, as childrenId.
        assertEquals(2, apply.getIntExtra("childrenId", 0));
        // The plain page is destroyed, so the photo and video events posted below are sent while
        // the star child's page is the only ChildrenPageActivity still running.
        plainScreen.pause().stop().destroy();

        Activity page = Robolectric.buildActivity(ChildrenPageActivity.class,
                new Intent().putExtra("childrenId", 1)).setup().get();
        waitFor(() -> "视频作品·2".equals(text(page, R.id.tvVideoTitle)) && "生活照·2".equals(text(page, R.id.tvPhotoTitle)));
        // A star child shows the star section only.
        assertTrue(page.findViewById(R.id.tvEditInfo).isShown() && page.findViewById(R.id.flAddVideo).isShown());
        assertFalse(page.findViewById(R.id.tvBecomeStar).isShown());
        assertEquals("合作品牌·2", text(page, R.id.tvLabelTitle));
        // 编辑信息 opens the star's own application, filled.
        assertEquals("20.0kg", text(page, R.id.tvWeight));
        click(page.findViewById(R.id.tvEditInfo));
        // The Intent that tvEditInfo started builds the application screen, which must come filled
        // with the star's height, weight and region.
        Activity edit = Robolectric.buildActivity(ApplyBecomeStarActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> "115cm".equals(text(edit, R.id.tvHeight2)));
        assertEquals("20.0kg 北京北京市朝阳区", text(edit, R.id.tvWeight2) + " " + text(edit, R.id.tvCity));

        ImageSelectorCallEvent photo = new ImageSelectorCallEvent();
        photo.msgType = ImageSelectorCallEvent.CHILDREN_PAGE_ADD_IMAGE;
        // A one-byte photo posted as CHILDREN_PAGE_ADD_IMAGE must raise the photo count from 2 to
        // 3.
        photo.imageList = Collections.singletonList(file("photo", (byte) 7).getPath());
        EventBus.getDefault().post(photo);
        waitFor(() -> "生活照·3".equals(text(page, R.id.tvPhotoTitle)));

        click(page.findViewById(R.id.flAddVideo));
        PopupWindow name = shadowOf(application).getLatestPopupWindow();
        click(name.getContentView().findViewById(R.id.tvOk));
        // Confirming with an empty video name only shows "请输入视频名称". With a name, the video
        // selector starts.
        assertEquals("请输入视频名称", toast());
        ((EditText) name.getContentView().findViewById(R.id.etLabel)).setText("舞蹈");
        click(name.getContentView().findViewById(R.id.tvOk));
        assertEquals(VideoSelectorActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        VideoBean video = new VideoBean(file("video", (byte) 1, (byte) 2).getPath(), "", 12);
        VideoSelectorCallEvent picked = new VideoSelectorCallEvent();
        picked.msgType = VideoSelectorCallEvent.STAR_UPLOAD_VIDEO;
        picked.videoList = Collections.singletonList(video);
        // The chosen video comes back as a STAR_UPLOAD_VIDEO event, which raises the video count
        // to 3 and shows "视频上传成功".
        EventBus.getDefault().post(picked);
        waitFor(() -> "视频作品·3".equals(text(page, R.id.tvVideoTitle)));
        assertEquals("视频上传成功", toast());

        RecyclerView brands = page.findViewById(R.id.rvBrand);
        TestSupport.tap(TestSupport.byText(brands, "添加品牌"));
        PopupWindow label = shadowOf(application).getLatestPopupWindow();
        ((EditText) label.getContentView().findViewById(R.id.etLabel)).setText("儿童剧院");
        // Saving the label "儿童剧院" raises the brand count from 2 to 3.
        click(label.getContentView().findViewById(R.id.tvSave));
        waitFor(() -> "合作品牌·3".equals(text(page, R.id.tvLabelTitle)));

        Activity reopened = Robolectric.buildActivity(ChildrenStarDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        // A newly built star detail for id 1 lists the new brand and three videos, so both changes
        // were kept beyond the page.
        waitFor(() -> list(reopened.findViewById(R.id.rvCooperation)).contains("儿童剧院"));
        assertEquals(3, ((RecyclerView) reopened.findViewById(R.id.rvVideo)).getAdapter().getItemCount());
    }
}
