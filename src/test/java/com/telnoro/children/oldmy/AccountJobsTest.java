/*
 * Drives the older account screens under Robolectric against the local test server: password and
 * SMS login, registration with a profile and photo, password reset, the my tab and the profile
 * screen. Each test starts signed out. Screens here is this package's helper, providing start,
 * type, click, awaitToast, started, text and the seeded PHONE account. sendCode asks the screen to
 * send a code, then reads the code the server recorded for that phone and hands it back for typing
 * into the verification field; submitProfile picks a student type and submits the profile form.
 * Outcomes are read from toasts, the next started activity and the user stored by MessageUtils.
 */
package com.telnoro.children.oldmy;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.telnoro.children.ProUtils.MessageUtils;
import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.ui.MainActivity;
import com.telnoro.children.ui.MyFragment.FreeBack.FreeBackActivity;
import com.telnoro.children.ui.MyFragment.Land.LandActivity;
import com.telnoro.children.ui.MyFragment.Land.PhoneLand.PhoneMessageLandActivity;
import com.telnoro.children.ui.MyFragment.Land.RegInfo.RegInfoActivity;
import com.telnoro.children.ui.MyFragment.Land.Register.RegActivity;
import com.telnoro.children.ui.MyFragment.Land.ResetPassword.ResetPasswordActivity;
import com.telnoro.children.ui.MyFragment.MyFragment;
import com.telnoro.children.ui.MyFragment.MyInfo.MyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.telnoro.children.oldmy.Screens.PHONE;
import static com.telnoro.children.oldmy.Screens.awaitToast;
import static com.telnoro.children.oldmy.Screens.click;
import static com.telnoro.children.oldmy.Screens.start;
import static com.telnoro.children.oldmy.Screens.started;
import static com.telnoro.children.oldmy.Screens.text;
import static com.telnoro.children.oldmy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, SMS login, registering with a profile, resetting the password, the my tab and the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Signing out after the server starts means no stored user carries over from an earlier
        // test.
        Screens.signedOut();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenOpensMain() throws Exception {
        LandActivity land = start(LandActivity.class);
        // Seven digits fail the eleven-digit phone rule.
        type(land, R.id.ed_phone, "1381100");
        click(land, R.id.land_bt);
        assertEquals("请输入11位手机号码！", awaitToast());

        type(land, R.id.ed_phone, PHONE);
        type(land, R.id.ed_password, "654321");
        click(land, R.id.land_bt);
        assertEquals("手机号或密码错误", awaitToast());
        // A refused login must leave no user stored.
        assertNull(MessageUtils.getUser());

        type(land, R.id.ed_password, "123456");
        click(land, R.id.land_bt);
        // Login answers asynchronously, so the test waits until an activity start is queued before
        // reading it.
        TestSupport.waitFor(() -> shadowOf(land).peekNextStartedActivity() != null);
        assertEquals("MainActivity", started(land));
        assertEquals("豆豆妈妈", MessageUtils.getUser().getNickname());
        click(land, R.id.phone_land_bt);
        assertEquals("PhoneMessageLandActivity", started(land));
        // Both buttons' labels are joined with one space so a single comparison checks both.
        assertEquals("重置密码 忘记密码", text(land, R.id.res_pass_bt) + " " + text(land, R.id.forget_pas_bt));
        click(land, R.id.res_pass_bt);
        assertEquals("ResetPasswordActivity", started(land));
    }

    @Test
    public void tappingTheBlankFeedbackFormKeepsItOpenForTyping() throws Exception {
        FreeBackActivity feedback = start(FreeBackActivity.class);
        // The blank area is clicked once before typing and once after, and the form must stay open
        // both times.
        click(feedback, R.id.lin_freeback);
        type(feedback, R.id.ed_freeback, "课程很好");
        click(feedback, R.id.lin_freeback);
        assertFalse(feedback.isFinishing());
        // The counter shows typed characters over the limit: four characters give "4/140".
        assertEquals("4/140", text(feedback, R.id.id_freeback_font_count));
    }

    @Test
    public void shownPasswordStaysATextFieldTheKeyboardTypesInto() throws Exception {
        LandActivity land = start(LandActivity.class);
        type(land, R.id.ed_password, "12");
        // Revealing the password must not turn the field into a type the keyboard cannot commit
        // to.
        click(land, R.id.img_showhide);
        EditText password = land.findViewById(R.id.ed_password);
        EditorInfo keyboard = new EditorInfo();
        // Committing "3456" after "12" must append, giving "123456"; onCreateInputConnection also
        // fills in the EditorInfo read next.
        password.onCreateInputConnection(keyboard).commitText("3456", 1);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        assertEquals("123456", password.getText().toString());
    }

    @Test
    public void smsLoginCountsDownAndSendsANewPhoneToCompleteItsProfile() throws Exception {
        PhoneMessageLandActivity screen = start(PhoneMessageLandActivity.class);
        String code = sendCode(screen, PHONE);
        // The send button stays disabled during the countdown.
        assertFalse(screen.findViewById(R.id.getvercode_bt).isEnabled());
        // The first tick shows 59 seconds left.
        TestSupport.waitFor(() -> text(screen, R.id.getvercode_bt).equals("(59秒)后重发"));
        // Appending a digit makes a code the server has not issued.
        type(screen, R.id.ed_vercode, code + "9");
        click(screen, R.id.land_bt);
        assertEquals("验证码错误或已过期", awaitToast());
        type(screen, R.id.ed_vercode, code);
        click(screen, R.id.land_bt);
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("MainActivity", started(screen));

        PhoneMessageLandActivity fresh = start(PhoneMessageLandActivity.class);
        // An unregistered phone logs in by SMS and is then sent to the profile form instead of the
        // main screen.
        type(fresh, R.id.ed_vercode, sendCode(fresh, "13811000099"));
        click(fresh, R.id.land_bt);
        TestSupport.waitFor(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        Intent profile = shadowOf(fresh).getNextStartedActivity();
        assertEquals("phoneMessage", profile.getStringExtra("type"));

        RegInfoActivity info = Robolectric.buildActivity(RegInfoActivity.class, profile).setup().get();
        type(info, R.id.ed_nickname, "小雨妈妈");
        click(info, R.id.sub_bt);
        assertEquals("密码不允许为空！", awaitToast());
        // The password field is shown for the phoneMessage type, while for phoneReg it is hidden.
        assertTrue(info.findViewById(R.id.ed_password).isShown());
        type(info, R.id.ed_password, "abcdef");
        submitProfile(info);
        assertEquals("13811000099", MessageUtils.getUser().getPhone());
        assertEquals("小雨妈妈", MessageUtils.getUser().getNickname());
    }

    @Test
    public void registeringTakesTheCodeThenAProfileWithAPhoto() throws Exception {
        RegActivity reg = start(RegActivity.class);
        type(reg, R.id.ed_vercode, sendCode(reg, "13811000088"));
        type(reg, R.id.ed_password, "abcdef");
        // The repeat differs from the password in its last letter.
        type(reg, R.id.ed_again_password, "abcdeg");
        click(reg, R.id.reg_bt);
        assertEquals("两次密码不同,请重新输入！", awaitToast());
        type(reg, R.id.ed_again_password, "abcdef");
        click(reg, R.id.reg_bt);
        TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent profile = shadowOf(reg).getNextStartedActivity();
        assertEquals("phoneReg", profile.getStringExtra("type"));

        RegInfoActivity info = Robolectric.buildActivity(RegInfoActivity.class, profile).setup().get();
        assertFalse(info.findViewById(R.id.ed_password).isShown());
        // takeSuccess is called directly with a picture file, so the upload runs without a camera
        // or gallery.
        info.takeSuccess(TResult.of(TImage.of(Screens.picture())));
        assertEquals("图片预上传成功!", awaitToast());
        type(info, R.id.ed_nickname, "新用户");
        submitProfile(info);
        // The stored photo address points into the server's files/ path.
        assertTrue(MessageUtils.getUser().getPhoto().startsWith(TestSupport.server.url() + "files/"));
        assertEquals("新用户", MessageUtils.getUser().getNickname());
    }

    @Test
    public void resetPasswordNeedsTheCodeOfThatPhone() throws Exception {
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        String code = sendCode(reset, PHONE);
        type(reset, R.id.ed_vercode, code + "9");
        type(reset, R.id.ed_password, "newpass");
        type(reset, R.id.ed_again_password, "newpass");
        click(reset, R.id.reg_bt);
        assertEquals("验证码错误或已过期", awaitToast());
        // A wrong code keeps the screen open, so the fields can be corrected.
        assertFalse(reset.isFinishing());
        type(reset, R.id.ed_vercode, code);
        click(reset, R.id.reg_bt);
        assertEquals("密码重置成功", awaitToast());
        // The screen finishes only after a successful reset.
        assertTrue(reset.isFinishing());

        LandActivity land = start(LandActivity.class);
        type(land, R.id.ed_phone, PHONE);
        type(land, R.id.ed_password, "newpass");
        click(land, R.id.land_bt);
        // Logging in with the new password reaches an activity start, which shows the reset was
        // stored.
        TestSupport.waitFor(() -> shadowOf(land).peekNextStartedActivity() != null);
    }

    @Test
    public void myTabSendsGuestsToLoginAndLogsOut() throws Exception {
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.lBtnMy).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        MyFragment my = (MyFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
        TextView name = my.getView().findViewById(R.id.my_login_name_text);
        // The guest label is saved to check that logging out restores it.
        String guest = name.getText().toString();
        assertFalse(my.getView().findViewById(R.id.bt_out).isShown());
        // As a guest, opening the children entry leads to the login screen.
        click(my, my.getView().findViewById(R.id.mychil_file));
        assertEquals("LandActivity", started(main.get()));

        Screens.signIn(PHONE);
        // The pause and resume cycle lets the tab show the newly signed-in user's nickname.
        main.pause().resume();
        assertEquals("豆豆妈妈", name.getText().toString());
        click(my, my.getView().findViewById(R.id.mycoll));
        assertEquals("MyCollectionActivity", started(main.get()));
        click(my, my.getView().findViewById(R.id.lin_land));
        assertEquals("MyInfoActivity", started(main.get()));
        click(my, my.getView().findViewById(R.id.bt_out));
        assertEquals("退出成功", awaitToast());
        // After logging out, the name returns to the guest text and no user is stored.
        assertEquals(guest, name.getText().toString());
        assertNull(MessageUtils.getUser());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void myTabShowsItsFiveEntriesAndEachOpensItsScreen() throws Exception {
        Screens.signIn(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lBtnMy).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Idling the main looper runs posted work so the entries are laid out before they are
        // measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
        String[][] entries = {{"我的孩子", "ChildrensActivity"}, {"意见反馈", "FreeBackActivity"},
                {"我的收藏", "MyCollectionActivity"}, {"我的课程", "MyClassActivity"}, {"我的精品课", "MyMdhClassActivity"}};
        for (String[] entry : entries) {
            View word = TestSupport.byText(my.getView(), entry[0]);
            assertTrue(entry[0], word != null && word.isShown() && word.getHeight() > 0);
            // The label's parent row is clicked, so the click must be handled by the entry row.
            click(my, (View) word.getParent());
            assertEquals(entry[1], started(main));
        }
    }

    @Test
    public void profileScreenLoadsTheUserAndSavesAChange() throws Exception {
        Screens.signIn(PHONE);
        MyInfoActivity info = start(MyInfoActivity.class);
        // The loaded user is read only after the loading dialog is dismissed.
        TestSupport.waitFor(() -> !info.loadingDialog.isShowing());
        assertEquals(PHONE, text(info, R.id.myphone));
        assertEquals("女", text(info, R.id.mysex));
        // A nickname of one space counts as empty.
        type(info, R.id.ed_nickname, " ");
        click(info, R.id.text_right);
        assertEquals("昵称为空！", awaitToast());
        type(info, R.id.ed_nickname, "豆豆的妈妈");
        click(info, R.id.text_right);
        assertEquals("修改成功", awaitToast());
        assertTrue(info.isFinishing());
        assertEquals("豆豆的妈妈", MessageUtils.getUser().getNickname());
        MyInfoActivity again = start(MyInfoActivity.class);
        // A newly opened profile screen shows the saved nickname, which shows the change reached
        // the server.
        TestSupport.waitFor(() -> text(again, R.id.ed_nickname).equals("豆豆的妈妈"));
    }

    /** Types the phone, clicks the send-code button and reads the code the stand-in issued. */
    private static String sendCode(android.app.Activity screen, String phone) throws Exception {
        // The earlier code for this phone is remembered, so the wait ends only when a new code has
        // been issued.
        String before = TestSupport.server.lastSmsCode(phone);
        // The button must show its idle label, so no countdown is still running.
        assertEquals("获取验证码", text(screen, R.id.getvercode_bt));
        type(screen, R.id.ed_phone, phone);
        click(screen, R.id.getvercode_bt);
        TestSupport.waitFor(() -> {
            String code = TestSupport.server.lastSmsCode(phone);
            return code != null && !code.equals(before);
        });
        assertEquals("验证码已发送", awaitToast());
        // A label starting with "(" shows the countdown has begun.
        TestSupport.waitFor(() -> text(screen, R.id.getvercode_bt).startsWith("("));
        return TestSupport.server.lastSmsCode(phone);
    }

    /** Picks a student type in its list and submits the profile; the app then opens MainActivity. */
    private static void submitProfile(RegInfoActivity info) throws Exception {
        click(info, R.id.lin_student_type);
        // The type list opens as the latest alert dialog, and item 1 is the second entry.
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(1);
        // Choosing item 1 must show the second student-type string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.studentTypeId_2), text(info, R.id.text_student_type));
        click(info, R.id.sub_bt);
        TestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("MainActivity", started(info));
    }
}
