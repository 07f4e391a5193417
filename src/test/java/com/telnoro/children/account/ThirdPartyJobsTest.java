/*
 * Robolectric tests drive sign-in, phone binding and the account screen against the local test
 * server that TestSupport starts before each test and stops after it. QQ answers are fed in by
 * calling onComplete with a JSON openid. WeChat answers come from building WXEntryActivity with
 * the intent Screens.wechatAuth makes from a code, because tapping either sign-in icon only toasts
 * that the app is missing. Each test then follows the started intents into BindPhoneActivity or
 * AccountInfoActivity and checks the user stored on the shared Application. Setting userInfo to
 * null between steps signs the test out again.
 */
package com.telnoro.children.account;

import android.content.Intent;
import android.widget.EditText;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.ui.activity.AccountInfoActivity;
import com.telnoro.children.ui.activity.BindPhoneActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.PhoneLoginActivity;
import com.telnoro.children.ui.activity.SettingActivity;
import com.telnoro.children.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.telnoro.children.TestSupport.awaitToast;
import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.account.Screens.sendCode;
import static com.telnoro.children.account.Screens.text;
import static com.telnoro.children.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QQ and WeChat sign-in, binding a phone after it, and binding/unbinding them on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyJobsTest {

    /**
     * Taken from the Robolectric environment in setUp; the tests read and clear its userInfo to
     * see who is signed in.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, since every screen under test talks to it.
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Each test's setUp starts its own server, so this one is stopped here.
        TestSupport.stopServer();
    }

    @Test
    public void qqLoginAndBindPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The two sign-in icons say which is which.
        String shown = TestSupport.texts(login.getWindow().getDecorView());
        assertTrue(shown, shown.contains("微信") && shown.contains("QQ"));
        // Neither app is installed in the test environment, so both icons end in a toast and the
        // SDK answer is simulated below.
        click(login, R.id.ivQQLogin);
        assertEquals("请安装QQ", toast());
        click(login, R.id.ivWechatLogin);
        assertEquals("您还没有安装微信", toast());

        // what the QQ SDK hands over for a bound QQ: straight in
        login.onComplete("{\"openid\":\"qq-openid-4003\"}");
        // The sign-in finishes the screen only after the server's answer is stored, so waiting on
        // isFinishing orders the next assertion after it.
        waitFor(login::isFinishing);
        assertEquals("乐乐爸爸", application.userInfo.getNickname());

        // an unbound QQ: bind a phone first, then it signs in directly
        application.userInfo = null;
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        phoneLogin.onComplete("{\"openid\":\"qq-openid-new\"}");
        waitFor(phoneLogin::isFinishing);
        Intent bind = shadowOf(phoneLogin).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // bindType 3 marks the QQ path into BindPhoneActivity; the WeChat test expects 0 for the
        // same step.
        assertEquals(3, bind.getIntExtra("bindType", 0));
        // An unbound QQ leaves nobody signed in until a phone is bound.
        assertFalse(application.isLogin());

        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        // The screen says what it does, and the code field asks for the code.
        assertTrue(TestSupport.texts(screen.getWindow().getDecorView()).contains("绑定手机"));
        assertEquals("请输入验证码", ((EditText) screen.findViewById(R.id.etPassword)).getHint().toString());
        type(screen, R.id.etPhone, "13900000007");
        click(screen, R.id.tvSubmit);
        // The phone is filled, but submitting with an empty code field is still refused with this
        // toast.
        assertEquals("请输入验证码", toast());
        // sendCode returns the code to type, which goes straight into the code field before
        // submitting again.
        type(screen, R.id.etPassword, sendCode(screen, R.id.tvSendVericationCode, R.id.etPhone, "13900000007"));
        click(screen, R.id.tvSubmit);
        waitFor(screen::isFinishing);
        assertEquals("13900000007", application.userInfo.getPhone());

        application.userInfo = null;
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same openid as before now signs straight in as the bound phone, with no bind screen.
        again.onComplete("{\"openid\":\"qq-openid-new\"}");
        waitFor(again::isFinishing);
        assertEquals("13900000007", application.userInfo.getPhone());
    }

    @Test
    public void wechatEntrySignsInOrAsksForAPhone() throws Exception {
        // Code wx-code-4001 belongs to an already bound WeChat, so the entry screen signs in and
        // finishes.
        ActivityController<WXEntryActivity> known = Robolectric.buildActivity(WXEntryActivity.class,
                Screens.wechatAuth(application, "wx-code-4001")).setup();
        waitFor(known.get()::isFinishing);
        assertEquals("小明妈妈", application.userInfo.getNickname());

        application.userInfo = null;
        WXEntryActivity unknown = Robolectric.buildActivity(WXEntryActivity.class,
                Screens.wechatAuth(application, "wx-code-new")).setup().get();
        waitFor(unknown::isFinishing);
        Intent bind = shadowOf(unknown).getNextStartedActivity();
        // The default is -1 so a missing extra fails here instead of passing as 0.
        assertEquals(0, bind.getIntExtra("bindType", -1));

        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        // Binding the new WeChat answer to 13800000002 signs in as that phone's existing account,
        // expected to be 乐乐爸爸.
        type(screen, R.id.etPassword, sendCode(screen, R.id.tvSendVericationCode, R.id.etPhone, "13800000002"));
        click(screen, R.id.tvSubmit);
        waitFor(screen::isFinishing);
        assertEquals("乐乐爸爸", application.userInfo.getNickname());
    }

    @Test
    public void accountScreenBindsAndUnbinds() throws Exception {
        // Qualifiers are set before any screen is built so its layouts resolve for this
        // configuration.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        TestSupport.logIn(application, "13800000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rlAccount);
        // The intent the Account row started is reused to open AccountInfoActivity.
        Intent open = shadowOf(setting).getNextStartedActivity();
        ActivityController<AccountInfoActivity> controller = Robolectric.buildActivity(AccountInfoActivity.class, open).setup();
        AccountInfoActivity screen = controller.get();
        // The QQ status stays empty until the binding status has loaded.
        waitFor(() -> text(screen, R.id.tvQQStatus).length() > 0);
        assertEquals("13800000001", text(screen, R.id.tvAccount));
        assertEquals("解除绑定", text(screen, R.id.tvWechatStatus));
        // Each row says whose binding it is; a tap on the WeChat row's status unbinds WeChat.
        String rows = TestSupport.texts(screen.getWindow().getDecorView());
        // texts joins the view texts with " | " in view order, so this checks each status follows
        // its own label.
        assertTrue(rows, rows.contains("微信 | 解除绑定 | QQ | "));

        TestSupport.tap(screen.findViewById(R.id.tvWechatStatus));
        assertEquals("解绑成功", awaitToast());
        assertEquals("未绑定", text(screen, R.id.tvWechatStatus));
        // Once unbound, the status starts WeChat sign-in, which without the app only toasts.
        click(screen, R.id.tvWechatStatus);
        assertEquals("您还没有安装微信", toast());
        // WeChat hands its answer to WXEntryActivity, which binds it to the signed-in user
        ShadowToast.reset();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                Screens.wechatAuth(application, "wx-code-4010")).setup().get();
        waitFor(entry::isFinishing);
        assertEquals("绑定成功", toast());
        // The bind happened in another activity; pausing and resuming makes the screen load its
        // statuses again.
        controller.pause().resume();
        waitFor(() -> text(screen, R.id.tvWechatStatus).equals("解除绑定"));

        click(screen, R.id.tvQQStatus);
        assertEquals("解绑成功", awaitToast());
        click(screen, R.id.tvQQStatus);
        assertEquals("请安装QQ", toast());
        ShadowToast.reset();
        screen.onComplete("{\"openid\":\"qq-openid-4003\"}");
        // qq-openid-4003 signs in as another account in the first test, so binding it here is
        // refused and the row keeps 未绑定.
        assertEquals("该QQ已绑定其他账号", awaitToast());
        assertEquals("未绑定", text(screen, R.id.tvQQStatus));
        screen.onComplete("{\"openid\":\"qq-openid-4011\"}");
        waitFor(() -> text(screen, R.id.tvQQStatus).equals("解除绑定"));

        TestSupport.logIn(application, "13800000002");
        // A fresh screen for the second account; its rows must come from the server, not from the
        // first screen.
        AccountInfoActivity other = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(() -> text(other, R.id.tvQQStatus).length() > 0);
        assertEquals("未绑定", text(other, R.id.tvWechatStatus));
        assertEquals("解除绑定", text(other, R.id.tvQQStatus));
        assertTrue(application.isLogin());
    }
}
