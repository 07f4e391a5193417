/*
 * Drives the notice screens through Robolectric against the server that TestSupport.startServer
 * brings up before each test and stopServer takes down after it. One test follows a signed-in user
 * through several steps: the open notice's sign-up button, the star picker popup, the sign-up form
 * and then the success screen. On the way it checks that the form will not submit until a model
 * card image event has arrived. Other tests check the layouts of the ended notice and star detail
 * screens, that a signed-out tap goes to login instead of the popup, and that the user's sign-up
 * list opens both a sign-up and its notice. Screens are chained by taking each started Intent from
 * the shadow and building the next activity from it.
 */
package com.telnoro.children.xka;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.event.ImageSelectorCallEvent;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.xka.ChildrenStarDetailActivity;
import com.telnoro.children.ui.activity.xka.MyActiveActivity;
import com.telnoro.children.ui.activity.xka.NoticeDetailEndActivity;
import com.telnoro.children.ui.activity.xka.NoticeDetailIngActivity;
import com.telnoro.children.ui.activity.xka.SignupActivity;
import com.telnoro.children.ui.activity.xka.SignupSuccessActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.texts;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.xka.XkaScreens.list;
import static com.telnoro.children.xka.XkaScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notice details (open and ended), signing a star up, the sign-up it shows after, and my sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class XkaNoticeTest {

    /**
     * The running Application, set in setUp. Login state is put on it, and its shadow reports the
     * latest popup window.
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
     * Gathers the text of the activity's whole window through TestSupport.texts on the decor view,
     * so waits can match titles and values wherever they sit.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void aStarIsSignedUpForAnOpenNoticeOnceItsModelCardIsUploaded() throws Exception {
        // Signing in first matters: the signed-out test below shows that the same button then goes
        // to login instead of opening the star popup.
        TestSupport.logIn(application, "13800000001");
        Activity notice = Robolectric.buildActivity(NoticeDetailIngActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        waitFor(() -> shown(notice).contains("少儿模特新年走秀") && shown(notice).contains("走秀演出"));
        click(notice.findViewById(R.id.tvSignup));
        // The popup is looked up on the application shadow only after the wait, because it appears
        // once the tap has been handled.
        waitFor(() -> shadowOf(application).getLatestPopupWindow() != null);
        PopupWindow stars = shadowOf(application).getLatestPopupWindow();
        assertTrue(texts(stars.getContentView()).contains("小明"));
        click(stars.getContentView().findViewById(R.id.tvOk));
        // getNextStartedActivity removes and returns the Intent started on confirm. It must name
        // SignupActivity, and the same Intent then builds the form, so whatever it carries reaches
        // the form.
        Intent signup = shadowOf(notice).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());

        SignupActivity form = Robolectric.buildActivity(SignupActivity.class, signup).setup().get();
        EditText height = form.findViewById(R.id.etHeight);
        // The height arrives prefilled as 115 and is then overwritten with 113. The success
        // screen's "身高：113cm" therefore proves the typed value was submitted, not the prefilled
        // one.
        waitFor(() -> height.getText().toString().equals("115"));
        assertEquals("小明", ((EditText) form.findViewById(R.id.etName)).getText().toString());
        height.setText("113");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13800000001");
        click(form.findViewById(R.id.tvSubmit));
        // Without a model card, submitting only shows the "请上传模卡" toast and the form stays open.
        assertEquals("请上传模卡", toast());
        assertFalse(form.isFinishing());

        // A small temporary .jpg file is wrapped in a MODE_CARD ImageSelectorCallEvent and posted
        // on the default EventBus for the open form to receive.
        File card = File.createTempFile("card", ".jpg");
        Files.write(card.toPath(), new byte[]{1, 2, 3});
        ImageSelectorCallEvent picked = new ImageSelectorCallEvent();
        picked.msgType = ImageSelectorCallEvent.MODE_CARD;
        picked.imageList = Collections.singletonList(card.getPath());
        EventBus.getDefault().post(picked);
        // mModelCard is read by reflection with setAccessible, so its access modifier does not
        // matter. The second submit waits until the field is non-null; otherwise the card check
        // would fail again.
        Field modelCard = SignupActivity.class.getDeclaredField("mModelCard");
        modelCard.setAccessible(true);
        waitFor(() -> modelCard.get(form) != null);
        click(form.findViewById(R.id.tvSubmit));
        // A successful submit finishes the form and starts SignupSuccessActivity, and that Intent
        // builds the success screen.
        waitFor(() -> form.isFinishing());
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals(SignupSuccessActivity.class.getName(), done.getComponent().getClassName());

        Activity success = Robolectric.buildActivity(SignupSuccessActivity.class, done).setup().get();
        waitFor(() -> shown(success).contains("13800000001") && shown(success).contains("少儿模特新年走秀")
                && shown(success).contains("身高：113cm"));
    }

    @Test
    public void detailsShowTheirBackAndHideTheirTabsWithTheBarAndTheSignUpShowsWhereToUpload() throws Exception {
        // Notice 4 opens as an ended notice. Its invited-star list in rv must load before the
        // other checks run.
        Activity ended = Robolectric.buildActivity(NoticeDetailEndActivity.class, new Intent().putExtra("id", 4)).setup().get();
        waitFor(() -> list(ended.findViewById(R.id.rv)).contains("乐乐"));
        // A non-null drawable means the back icon's image is actually set, not just its view.
        assertNotNull(((ImageView) ended.findViewById(R.id.ivBack)).getDrawable());
        // Each section the tabs scroll to opens with its own heading.
        String sections = shown(ended);
        assertTrue(sections, sections.contains("背景 | 社区文化中心举办六一庆祝活动") && sections.contains("详情 | 合唱与舞蹈节目演出"));

        // Over the star's photo the title bar shows only the back icon: its tabs and heart wait for a scroll.
        Activity star = Robolectric.buildActivity(ChildrenStarDetailActivity.class, new Intent().putExtra("id", 1)).setup().get();
        waitFor(() -> "1".equals(((TextView) star.findViewById(R.id.tvCollectNum)).getText().toString()));
        assertTrue(star.findViewById(R.id.ivBack).isShown());
        assertFalse(star.findViewById(R.id.tvTitle1).isShown() || star.findViewById(R.id.line1).isShown() || star.findViewById(R.id.ivCollect).isShown());

        // Built from an empty Intent, because only the placeholder images of the three upload
        // slots are checked and they need no notice or star id.
        SignupActivity form = Robolectric.buildActivity(SignupActivity.class, new Intent()).setup().get();
        for (int id : new int[]{R.id.ivModelCard, R.id.ivVideo1, R.id.ivVideo2}) {
            assertNotNull(((ImageView) form.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void signingUpWhileSignedOutOpensLogin() throws Exception {
        // There is no logIn call here, so the session stays signed out.
        Activity notice = Robolectric.buildActivity(NoticeDetailIngActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        waitFor(() -> shown(notice).contains("童装品牌春季拍摄"));
        click(notice.findViewById(R.id.tvSignup));
        assertEquals(LoginActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        // The popup is still null, which proves the redirect to login happened without the star
        // picker ever showing.
        assertNull(shadowOf(application).getLatestPopupWindow());
    }

    @Test
    public void mySignUpsOpenTheirDetailsAndAnEndedNoticeShowsItsInvitedStars() throws Exception {
        TestSupport.logIn(application, "13800000001");
        // Qualifiers are set before the activity is built, so MyActiveActivity lays out with the
        // TestSupport.PHONE configuration.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        Activity mine = Robolectric.buildActivity(MyActiveActivity.class).setup().get();
        RecyclerView rv = mine.findViewById(R.id.rv);
        waitFor(() -> list(rv).contains("六一儿童节演出") && list(rv).contains("童装品牌春季拍摄"));
        // row throws an AssertionError listing every row's text when no row contains the title, so
        // a missing sign-up fails with the list shown.
        String spring = texts(row(rv, "童装品牌春季拍摄"));
        assertTrue(spring, spring.contains("小明") && spring.contains("115cm") && spring.contains("20kg"));
        // tvCheckDetail opens the sign-up itself. The Intent carries id 7001, and the success
        // screen built from it shows that sign-up's height of 112cm.
        click(row(rv, "六一儿童节演出").findViewById(R.id.tvCheckDetail));
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(7001, detail.getIntExtra("id", 0));
        Activity signUp = Robolectric.buildActivity(SignupSuccessActivity.class, detail).setup().get();
        waitFor(() -> shown(signUp).contains("身高：112cm"));

        // A finger's tap on the row (its notice's name) on a phone opens the notice.
        rv.requestLayout(); // list() laid it out on a tall screen: back in its place
        // The relayout requested above has to be settled before the tap, which finds the title by
        // its text and taps where that view now lies.
        TestSupport.settle();
        TestSupport.tap(TestSupport.byText(rv, "六一儿童节演出"));
        Intent ended = shadowOf(mine).getNextStartedActivity();
        assertEquals(NoticeDetailEndActivity.class.getName(), ended.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(NoticeDetailEndActivity.class, ended).setup().get();
        RecyclerView invited = notice.findViewById(R.id.rv);
        waitFor(() -> list(invited).contains("乐乐") && list(invited).contains("小明"));
        // Clicking the invited row for 乐乐 must start the star detail with id 2, the same id the
        // star search gives 乐乐.
        row(invited, "乐乐").performClick();
        Intent star = shadowOf(notice).getNextStartedActivity();
        assertEquals(ChildrenStarDetailActivity.class.getName(), star.getComponent().getClassName());
        assertEquals(2, star.getIntExtra("id", 0));
    }
}
