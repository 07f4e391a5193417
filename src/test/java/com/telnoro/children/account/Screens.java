package com.telnoro.children.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnoro.children.R;
import com.telnoro.children.TestSupport;
import com.telnoro.children.base.Application;
import com.telnoro.children.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the account screens: type, click, read the app's toast, fetch the SMS code. */
final class Screens {

    private Screens() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view of a screen (or fragment); the click guard's clock is reset so quick clicks count. */
    static void click(Object owner, View v) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("lastClickTime");
                f.setAccessible(true);
                f.setLong(owner, 0);
                break;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        ShadowToast.reset();
        v.performClick();
    }

    static void click(Activity a, int id) throws Exception {
        click(a, a.findViewById(id));
    }

    /** The view under root showing exactly this text. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    static String awaitToast() throws Exception {
        TestSupport.waitFor(() -> toast() != null);
        return toast();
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
