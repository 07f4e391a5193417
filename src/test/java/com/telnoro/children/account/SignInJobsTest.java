/*
 * Runs the sign-in screens end to end against a fresh test server per test. Activities are built
 * with Robolectric and driven by typing into fields and clicking. Outcomes are read from toasts,
 * finishing screens, started intents and the Application's kept user. Screens.sendCode fetches
 * each real SMS code from the server, and passwordLogin checks through the login API which
 * password an account now accepts.
 */
package com.telnoro.children.account;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.response.UserLoginResponse;
import com.telnoro.children.ui.activity.AlertPasswordActivity;
import com.telnoro.children.ui.activity.BrowserActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.MainActivity;
import com.telnoro.children.ui.activity.PhoneLoginActivity;
import com.telnoro.children.ui.activity.SettingActivity;
import com.telnoro.children.ui.activity.UserRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static com.telnoro.children.TestSupport.awaitToast;
import static com.telnoro.children.TestSupport.byText;
import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.server;
import static com.telnoro.children.TestSupport.toast;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.account.Screens.hidden;
import static com.telnoro.children.account.Screens.sendCode;
import static com.telnoro.children.account.Screens.startedClass;
import static com.telnoro.children.account.Screens.text;
import static com.telnoro.children.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SMS login, password login, registration and the password change, as a person runs them. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private Application application;
    /**
     * Kept as a field so tearDown can destroy MainActivity, which lives across the whole SMS login
     * test.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the server stops. stopServer first waits for calls
        // still pending.
        if (main != null) {
            main.destroy();
        }
        TestSupport.stopServer();
    }

    @Test
    public void smsLoginReachesMeTabOpensTheGateAndIsKeptAcrossStarts() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment me = main.get().getSupportFragmentManager().findFragmentByTag("meFragment");
        View setting = me.getView().findViewById(R.id.tvSetting);
        // Passing the fragment as owner resets its lastClickTime, so the double-click guard does
        // not swallow this click or the later ones in the loop.
        click(me, setting);
        assertEquals(LoginActivity.class.getName(), startedClass(main.get()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no user signed in, the login screen's second field asks for an SMS code.
        assertEquals("请输入验证码", ((EditText) login.findViewById(R.id.etPassword)).getHint().toString());
        type(login, R.id.etPhone, "13800000001");
        click(login, R.id.tvLogin);
        // The empty-code check answers at once without a network call, so toast() is read directly
        // instead of awaitToast.
        assertEquals("请输入验证码", toast());
        String code = sendCode(login, R.id.tvGetCode, R.id.etPhone, "13800000001");
        // Changes only the first digit to build a wrong code of the same length. "123456" becomes
        // "023456" and "012345" becomes "112345", so it never equals the issued code.
        type(login, R.id.etPassword, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        click(login, R.id.tvLogin);
        assertEquals("验证码错误或已过期", awaitToast());
        assertFalse(login.isFinishing());

        // a known phone signs in; an unknown one gets an account
        String[][] accounts = {{"13800000001", "小明妈妈"}, {"13900000003", "用户0003"}};
        // The first account reuses this screen and the code already sent, which shows a wrong
        // attempt does not use the code up. The unknown phone gets a new screen and a new code.
        for (String[] account : accounts) {
            if (!account[0].equals("13800000001")) {
                login = Robolectric.buildActivity(LoginActivity.class).setup().get();
                code = sendCode(login, R.id.tvGetCode, R.id.etPhone, account[0]);
            }
            type(login, R.id.etPassword, code);
            click(login, R.id.tvLogin);
            LoginActivity screen = login;
            // The screen finishing is the sign that login succeeded.
            waitFor(screen::isFinishing);
            assertEquals(account[1], text(main.get(), R.id.tvUserName));
            // Clears the user in memory and reruns the start-up restore, so isLogin holds only if
            // the login was saved.
            Screens.restart(application);
            assertTrue(application.isLogin());
            assertEquals(account[0], application.userInfo.getPhone());
            click(me, setting);
            // Once signed in, the same settings entry opens SettingActivity instead of the login
            // screen.
            assertEquals(SettingActivity.class.getName(), startedClass(main.get()));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void passwordLoginClosesTheLoginScreens() throws Exception {
        // A phone-sized window with native graphics gives real view sizes and positions, which the
        // layout check, the screenshot and the touch in tap need.
        RuntimeEnvironment.setQualifiers(TestSupport.PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvPhoneLogin);
        assertEquals(PhoneLoginActivity.class.getName(), startedClass(login));

        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // The password starts hidden; a tap on the eye, in the password's row beside it, shows it.
        assertTrue(hidden(screen, R.id.etPassword));
        View password = screen.findViewById(R.id.etPassword);
        View eye = screen.findViewById(R.id.tvShowPw);
        // The eye's vertical middle must fall inside the password field's span, and the eye must
        // start at or past the field's right edge.
        int middle = TestSupport.top(eye) + eye.getHeight() / 2;
        assertTrue(middle > TestSupport.top(password) && middle < TestSupport.top(password) + password.getHeight()
                && eye.getLeft() >= password.getRight());
        System.out.println("[phone login] screenshot " + TestSupport.shot(screen, "phone-login"));
        // tap sends a real touch at the eye's centre, so it fails if another view covers that
        // spot.
        TestSupport.tap(screen.findViewById(R.id.tvShowPw));
        assertFalse(hidden(screen, R.id.etPassword));
        type(screen, R.id.etPhone, "13800000001");
        click(screen, R.id.tvLogin);
        // The empty-password check answers at once without a network call, so toast() is read
        // directly.
        assertEquals("密码不能为空", toast());
        type(screen, R.id.etPassword, "654321");
        click(screen, R.id.tvLogin);
        assertEquals("手机号或密码错误", awaitToast());
        // A refused password leaves the screen open so the user can try again.
        assertFalse(screen.isFinishing());

        String[][] accounts = {{"13800000001", "小明妈妈"}, {"13800000002", "乐乐爸爸"}};
        for (String[] account : accounts) {
            // Each account gets its own screen, because a successful login finishes it.
            PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
            type(phoneLogin, R.id.etPhone, account[0]);
            type(phoneLogin, R.id.etPassword, "123456");
            click(phoneLogin, R.id.tvLogin);
            waitFor(phoneLogin::isFinishing);
            assertEquals(account[1], application.userInfo.getNickname());
            assertTrue(application.isLogin());
        }
        // The LoginActivity that opened phone login has finished too.
        assertTrue(login.isFinishing());
        // Clicking tvPhoneLogin on the first phone login screen finishes that screen.
        click(screen, R.id.tvPhoneLogin);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerFromTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // byText finds views by their shown label and clicks them with performClick, without
        // press's settle and guard reset.
        byText(login.getWindow().getDecorView(), "注册").performClick();
        assertEquals(UserRegisterActivity.class.getName(), startedClass(login));
        byText(login.getWindow().getDecorView(), "用户服务协议").performClick();
        assertEquals(BrowserActivity.class.getName(), startedClass(login));

        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        assertTrue(hidden(register, R.id.etPassword01) && hidden(register, R.id.etPassword02));
        type(register, R.id.etPhone, "13900000005");
        // Any code will do here: the password mismatch is refused before any network call, so
        // toast() is read directly.
        type(register, R.id.etCode, "123456");
        type(register, R.id.etPassword01, "abc123");
        type(register, R.id.etPassword02, "abc124");
        click(register, R.id.tvSubmit);
        assertEquals("两次输入的密码不一致", toast());

        String code = sendCode(register, R.id.tvSendVericationCode, R.id.etPhone, "13900000005");
        type(register, R.id.etCode, code);
        type(register, R.id.etPassword02, "abc123");
        click(register, R.id.tvSubmit);
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        // The new account accepts the password it registered with.
        assertEquals("13900000005", passwordLogin("13900000005", "abc123"));

        // an account that exists already gets no code, and the send button comes back at once
        UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(again, R.id.etPhone, "13800000002");
        click(again, R.id.tvSendVericationCode);
        assertEquals("获取失败验证码失败", awaitToast());
        assertEquals("获取验证码", text(again, R.id.tvSendVericationCode));
        // The server is new for each test, so null means no code was issued for this phone at all.
        assertNull(server.lastSmsCode("13800000002"));
    }

    @Test
    public void changePasswordLogsOut() throws Exception {
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            TestSupport.logIn(application, phone);
            // Saved so that the restart below would restore this user if changing the password did
            // not clear it.
            application.saveUserInfo();
            AlertPasswordActivity screen = Robolectric.buildActivity(AlertPasswordActivity.class).setup().get();
            assertTrue(hidden(screen, R.id.etPassword01) && hidden(screen, R.id.etPassword02));
            type(screen, R.id.etPhone, phone);
            // Any code will do here: the unchecked agreement is refused before the code matters;
            // the real code is typed below.
            type(screen, R.id.etCode, "123456");
            type(screen, R.id.etPassword01, "new-pass");
            type(screen, R.id.etPassword02, "new-pass");
            click(screen, R.id.tvSubmit);
            assertEquals("请同意用户服务协议和隐私政策", toast());

            // The checkbox's own label is read to make sure this is the agreement box.
            assertEquals("我已阅读并同意", TestSupport.texts(screen.findViewById(R.id.cb)));
            ((CheckBox) screen.findViewById(R.id.cb)).setChecked(true);
            type(screen, R.id.etCode, sendCode(screen, R.id.tvSendVericationCode, R.id.etPhone, phone));
            click(screen, R.id.tvSubmit);
            waitFor(screen::isFinishing);
            assertEquals("修改成功", toast());
            assertFalse(application.isLogin());
            Screens.restart(application);
            // No kept user survives a restart, so the logout is persisted, not just cleared in
            // memory.
            assertNull(application.userInfo);
            // The old password is refused and the new one accepted, so the change reached the
            // server.
            assertNull(passwordLogin(phone, "123456"));
            assertEquals(phone, passwordLogin(phone, "new-pass"));
        }
    }

    /** The phone the stand-in signs in with this password, or null when refused. */
    private String passwordLogin(String phone, String password) throws Exception {
        final Object[] answer = new Object[1];
        ApiService.apiService(application).userLogin(phone, password, new ApiListener<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse response) {
                answer[0] = response.getData().getUserInfo().getPhone();
            }

            @Override
            public void onFailure(UserLoginResponse response, String msg) {
                answer[0] = msg;
            }
        });
        waitFor(() -> answer[0] != null);
        // Only the exact wrong-password message maps to null, so an unexpected refusal fails the
        // comparison in the caller instead of passing as null.
        return answer[0].equals("手机号或密码错误") ? null : (String) answer[0];
    }
}
