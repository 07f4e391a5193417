/*
 * Tests the account rules against a fresh test server per test, which setUp starts and tearDown
 * stops. Screen tests build activities with Robolectric and read button texts, toasts and started
 * intents. The API tests go through answer, which starts one asynchronous ApiService call and runs
 * the main looper until its listener fires. issue requests a code for a phone and purpose and
 * returns the last code the server recorded for that phone.
 */
package com.telnoro.children.account;

import android.os.Looper;
import android.widget.TextView;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.api.ApiListener;
import com.telnoro.children.api.ApiService;
import com.telnoro.children.base.Application;
import com.telnoro.children.base.BaseResponse;
import com.telnoro.children.bean.UserInfo;
import com.telnoro.children.response.ResetPasswordResponse;
import com.telnoro.children.response.UserLoginResponse;
import com.telnoro.children.response.VerificationCodeResponse;
import com.telnoro.children.ui.activity.AccountInfoActivity;
import com.telnoro.children.ui.activity.AlertPasswordActivity;
import com.telnoro.children.ui.activity.LoginActivity;
import com.telnoro.children.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.telnoro.children.TestSupport.awaitToast;
import static com.telnoro.children.TestSupport.click;
import static com.telnoro.children.TestSupport.waitFor;
import static com.telnoro.children.account.Screens.sendCode;
import static com.telnoro.children.account.Screens.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the sign-in screens rest on: the SMS countdown, the code check and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        // Must run before any ApiService use, because it drops the clients cached for a previous
        // server.
        TestSupport.startServer();
        application = (Application) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // stopServer first waits for pending calls, so no answer lands in the next test.
        TestSupport.stopServer();
    }

    @Test
    public void smsCountdownLocksTheButtonForSixtySecondsAndAFailedSendFreesIt() throws Exception {
        // sendCode waits until the server has recorded a new code, so the countdown has already
        // started when the text is read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView send = login.findViewById(R.id.tvGetCode);
        sendCode(login, R.id.tvGetCode, R.id.etPhone, "13800000001");
        assertEquals("60秒", send.getText().toString());
        assertFalse(send.isClickable());
        // After 1.5 s the label reads one second less, so at least one tick has run. The further
        // 59 s brings the total to 60.5 s, past the full countdown, and the label and clickability
        // come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("59秒", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // a refused send (no account to reset) stops the countdown at once
        AlertPasswordActivity alert = Robolectric.buildActivity(AlertPasswordActivity.class).setup().get();
        TextView alertSend = alert.findViewById(R.id.tvSendVericationCode);
        Screens.type(alert, R.id.etPhone, "13900000009");
        click(alert, R.id.tvSendVericationCode);
        assertEquals("获取失败验证码失败", awaitToast());
        // Five seconds is far short of the 60 s countdown, so a restored label here shows the
        // countdown was cancelled rather than finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", alertSend.getText().toString());
        assertTrue(alertSend.isClickable());
    }

    @Test
    public void smsCodeCountsOnceForItsPhoneAndPurpose() throws Exception {
        ApiService api = ApiService.apiService(application);
        // Type 0 issues a code that userLoginByShortMsg accepts; type 1 issues one that reset
        // accepts.
        String code = issue(api, "13800000001", 0);
        // Each refusal shows the code is bound to its purpose and its phone. The fourth call shows
        // a code works only once, even after refused attempts with other calls.
        assertEquals("验证码错误或已过期", answer(l -> api.reset("13800000001", code, "new-pass", l)));
        assertEquals("验证码错误或已过期", answer(l -> api.userLoginByShortMsg("13800000002", code, l)));
        assertEquals("ok", answer(l -> api.userLoginByShortMsg("13800000001", code, l)));
        assertEquals("验证码错误或已过期", answer(l -> api.userLoginByShortMsg("13800000001", code, l)));
        String reset = issue(api, "13800000002", 1);
        assertEquals("ok", answer(l -> api.reset("13800000002", reset, "new-pass", l)));
    }

    @Test
    public void gateOpensOnlyWithASignedInToken() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.rlAccount);
        assertEquals(LoginActivity.class.getName(), startedClass(setting));

        // A user with a phone but no authorization must still be sent to login. TestSupport.logIn
        // sets the authorization from a real login answer.
        application.userInfo = new UserInfo();
        application.userInfo.setPhone("13800000001");
        click(setting, R.id.rlAccount);
        assertEquals(LoginActivity.class.getName(), startedClass(setting));

        TestSupport.logIn(application, "13800000001");
        click(setting, R.id.rlAccount);
        assertEquals(AccountInfoActivity.class.getName(), startedClass(setting));
    }

    /**
     * Lets a lambda pass the test's listener into any ApiService method, so answer can run calls
     * of different response types.
     */
    private interface Call<T> {
        void run(ApiListener<T> listener);
    }

    /** "ok" or the refusal message of one call. */
    private static <T extends BaseResponse> String answer(Call<T> call) throws Exception {
        // One-element array, so the anonymous listener can write the result into a local variable.
        final String[] result = new String[1];
        call.run(new ApiListener<T>() {
            @Override
            public void onSuccess(T response) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(T response, String msg) {
                result[0] = msg;
            }
        });
        // Runs the main looper until either callback has written the result; it fails after about
        // 15 s.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static String issue(ApiService api, String phone, int type) throws Exception {
        // The cast gives the lambda a target type, so answer's T is fixed to
        // VerificationCodeResponse.
        assertEquals("ok", answer((Call<VerificationCodeResponse>) l -> api.sendVerificationCode(phone, type, l)));
        return TestSupport.server.lastSmsCode(phone);
    }
}
