package com.telnoro.children.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Method;

import static com.telnoro.children.TestSupport.click;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the account screens: type, fetch the SMS code, restart the app, come back from WeChat. */
final class Screens {

    private Screens() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Whether the field shows its text as dots. */
    static boolean hidden(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the screen's send button and reads the code the stand-in issued to phone. */
    static String sendCode(Activity a, int sendId, int phoneId, String phone) throws Exception {
        String before = TestSupport.server.lastSmsCode(phone);
        type(a, phoneId, phone);
        click(a, sendId);
        TestSupport.waitFor(() -> {
            String code = TestSupport.server.lastSmsCode(phone);
            return code != null && !code.equals(before);
        });
        return TestSupport.server.lastSmsCode(phone);
    }

    static String startedClass(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the Application's start-up restore of the kept user, as a new start of the app does. */
    static void restart(Application application) throws Exception {
        application.userInfo = null;
        Method m = Application.class.getDeclaredMethod("initUserData");
        m.setAccessible(true);
        m.invoke(application);
    }

    /** The intent the WeChat app sends back after an authorization (checked by the SDK's handleIntent). */
    static Intent wechatAuth(Application application, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "telnoro.wx.login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = 0x27000D00;
        String pkg = "com.tencent.mm";
        Intent intent = new Intent(application, WXEntryActivity.class).putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", pkg);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
        intent.putExtra("_wxapi_command_type", 1);
        return intent;
    }
}
