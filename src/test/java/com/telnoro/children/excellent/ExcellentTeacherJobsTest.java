/*
 * Drives the teacher homepage and the certification screen under Robolectric as different
 * accounts, against a test server started for each test. The second test account has a passed
 * application and the first a refused one, so the same screens show the read-only view, the
 * refused view and, with no log-in, the empty form. The last test takes the refused application
 * through edit, a missing-photo refusal, a picked photo and submission, then checks that the
 * homepage shows the new title.
 */
package com.telnoro.children.excellent;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.event.ExcellentTeacherAuthEvent;
import com.telnoro.children.ui.activity.ExcellentAuthenticationActivity;
import com.telnoro.children.ui.activity.ExcellentPersonalHomepageActivity;
import com.telnoro.children.ui.activity.PhotoSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.press;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.excellent.Ui.started;
import static com.telnoro.children.excellent.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's teacher homepage and the excellent-teacher certification: view, edit again, apply. */
@RunWith(RobolectricTestRunner.class)
public class ExcellentTeacherJobsTest {

    /** The colour of the certificate picked in the tests. */
    private static final int CERTIFICATE = 0xFF2E7D32;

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
     * Builds the homepage and waits for the teacher title, which arrives from the server after
     * start-up.
     */
    private ExcellentPersonalHomepageActivity homepage() throws Exception {
        ExcellentPersonalHomepageActivity page = Robolectric.buildActivity(ExcellentPersonalHomepageActivity.class).setup().get();
        waitFor(() -> text(page, R.id.tvTeacherTitle).length() > 0);
        return page;
    }

    /**
     * Builds the certification screen and waits until the name field is filled from the saved
     * application, so it only suits accounts that have one.
     */
    private ExcellentAuthenticationActivity certification() throws Exception {
        ExcellentAuthenticationActivity auth = Robolectric.buildActivity(ExcellentAuthenticationActivity.class).setup().get();
        waitFor(() -> text(auth, R.id.etName).length() > 0);
        return auth;
    }

    @Test
    public void homepageShowsTheTeacherOrTheApplicationAndOpensTheCertification() throws Exception {
        TestSupport.logIn(application, "13800000002");
        ExcellentPersonalHomepageActivity teacher = homepage();
        assertEquals("乐乐爸爸", text(teacher, R.id.tvUserName));
        assertEquals("儿童心理咨询师", text(teacher, R.id.tvTeacherTitle));
        // The second account is a teacher with one follow and the verified badge shown, and its
        // certification button opens the certification screen.
        assertEquals("1", text(teacher, R.id.tvAttentionNum));
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.ivV).getVisibility());
        click(teacher, R.id.tvAuth);
        assertEquals(ExcellentAuthenticationActivity.class.getName(), started(teacher).getComponent().getClassName());

        TestSupport.logIn(application, "13800000001");
        ExcellentPersonalHomepageActivity parent = homepage();
        assertEquals("家庭教育指导师", text(parent, R.id.tvTeacherTitle));
        assertEquals("0", text(parent, R.id.tvBeAttentionNum));
        // The first account has a title but no followers and no badge.
        assertEquals(View.GONE, parent.findViewById(R.id.ivV).getVisibility());
    }

    @Test
    public void certificationShowsItsReviewStepsOnlyForAnApplication() throws Exception {
        ExcellentAuthenticationActivity none = Robolectric.buildActivity(ExcellentAuthenticationActivity.class).setup().get();
        // With no account logged in there is no field to wait on, so settle is used, and none of
        // the review-step views may show.
        TestSupport.settle();
        assertFalse(none.findViewById(R.id.tvIng).isShown() || none.findViewById(R.id.tvResultMsg).isShown()
                || none.findViewById(R.id.tvEdit).isShown());
        TestSupport.logIn(application, "13800000002");
        ExcellentAuthenticationActivity passed = certification();
        assertTrue(passed.findViewById(R.id.tvIng).isShown() && passed.findViewById(R.id.tvResult).isShown());
        // The three step labels read under review, review result and edit.
        assertEquals("审核中 审核结果 编辑", text(passed, R.id.tvIng) + " " + text(passed, R.id.tvResult) + " " + text(passed, R.id.tvEdit));
    }

    @Test
    public void certificationIsViewedWhenPassedAndEditedAgainWithANewPhotoWhenRefused() throws Exception {
        TestSupport.logIn(application, "13800000002");
        ExcellentAuthenticationActivity passed = certification();
        assertEquals("陈晓", text(passed, R.id.etName));
        // A passed application is read-only: the name field is disabled, submit is gone and edit
        // stays.
        assertFalse(passed.findViewById(R.id.etName).isEnabled());
        assertEquals(View.GONE, passed.findViewById(R.id.tvSubmit).getVisibility());
        assertEquals(View.VISIBLE, passed.findViewById(R.id.tvEdit).getVisibility());

        TestSupport.logIn(application, "13800000001");
        ExcellentAuthenticationActivity refused = certification();
        // The first account's application shows review failed in the first step.
        assertEquals("审核失败", text(refused, R.id.tvIng));
        click(refused, R.id.tvEdit);
        // The first tap on edit unlocks the fields and shows the photo upload.
        assertTrue(refused.findViewById(R.id.etName).isEnabled());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tvUploadPhoto).getVisibility());
        ((EditText) refused.findViewById(R.id.etTitle)).setText("高级家庭教育指导师");
        // No photo yet: the form says so and sends nothing.
        click(refused, R.id.tvEdit);
        // The second tap on edit submits; with no photo it toasts for an industry certificate and
        // keeps the page open.
        assertEquals("请添加行业认证", toast());
        assertFalse(refused.isFinishing());

        click(refused, R.id.tvUploadPhoto);
        assertEquals(PhotoSelectorActivity.class.getName(), started(refused).getComponent().getClassName());
        // Read permission is granted so the picked file can be loaded into the slot.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A certificate of one plain colour, unlike the grey of the photo sent before.
        File photo = File.createTempFile("cert", ".png");
        // TestSupport.picture fills the temporary file with the single colour CERTIFICATE.
        TestSupport.picture(photo, CERTIFICATE);
        ExcellentTeacherAuthEvent picked = new ExcellentTeacherAuthEvent();
        picked.msgType = ExcellentTeacherAuthEvent.AUTH;
        picked.pic = photo.getPath();
        // The pick reaches the screen as an AUTH event carrying the file path, posted on the
        // default EventBus.
        EventBus.getDefault().post(picked);
        waitFor(() -> refused.findViewById(R.id.ivPic).getVisibility() == View.VISIBLE);
        // The slot shows the picked certificate itself.
        ImageView slot = refused.findViewById(R.id.ivPic);
        waitFor(() -> slot.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) slot.getDrawable()).getBitmap().getPixel(0, 0) == CERTIFICATE);
        click(refused, R.id.tvEdit);
        // Submitting with the photo closes the page and toasts success.
        waitFor(refused::isFinishing);
        assertEquals("提交成功", toast());

        // Now waiting for review: the homepage no longer opens the certification.
        ExcellentPersonalHomepageActivity page = homepage();
        // The homepage shows the title just submitted.
        assertEquals("高级家庭教育指导师", text(page, R.id.tvTeacherTitle));
        press(page, page.findViewById(R.id.tvAuth));
        // A press on the certification button starts nothing while the application waits for
        // review.
        assertNull(started(page));
    }
}
