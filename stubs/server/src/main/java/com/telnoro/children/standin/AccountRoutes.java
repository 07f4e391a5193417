// Stand-in for the app's backend: the endpoints of sign-in, registration, binding and passwords.
package com.telnoro.children.standin;

import com.google.gson.JsonObject;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telnoro.children.standin.StandInServer.fail;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class AccountRoutes {

    /** Third-party types as the app sends them (loginType, bindingType). */
    private static final int WECHAT = 0;
    private static final int QQ = 3;
    /** The app's flags in userThirdBindingResult: 0 bound, 1 not bound. */
    private static final int BOUND = 0;
    private static final int NOT_BOUND = 1;
    private static final int NO_PHONE = 608;
    private static final int SMS_LOGIN = 0;

    private final Store db;
    private final BackendRoutes backend;
    /** key handed out with 608 -> the third-party account waiting for a phone. */
    private final Map<String, JsonObject> pending = new HashMap<>();

    AccountRoutes(Store db) {
        this.db = db;
        this.backend = new BackendRoutes(db);
    }

    void register(StandInServer s) {
        s.route("POST", "login/thirdLogin", this::thirdLogin);
        s.route("POST", "login/thirdBindingPhone", this::bindPhone);
        s.route("GET", "login/userThirdBindingResult", this::bindings);
        s.route("POST", "login/loginUserThirdBinding", this::bind);
        s.route("POST", "login/loginUserThirdRelieveBinding", this::unbind);
    }

    /** Signs in the user bound to the third-party account; an unbound one gets 608 and a key for binding a phone. */
    private Object thirdLogin(Req r) {
        int type = type(r, "loginType");
        String identification = r.reqStr("identification");
        JsonObject binding = binding(type, identification);
        if (binding != null) {
            return ok(backend.signIn(db.get("users", num(binding, "userId"), "用户")));
        }
        String key = db.newToken();
        JsonObject account = new JsonObject();
        account.addProperty("loginType", type);
        account.addProperty("identification", identification);
        pending.put(key, account);
        JsonObject answer = fail(NO_PHONE, "请绑定手机号");
        answer.addProperty("key", key);
        return answer;
    }

    /** Binds the waiting third-party account to the phone (an unknown phone gets an account) and signs in. */
    private Object bindPhone(Req r) {
        String phone = BackendRoutes.phone(r);
        String code = r.reqStr("code");
        int type = type(r, "loginType");
        JsonObject account = pending.get(r.reqStr("key"));
        if (account == null || num(account, "loginType") != type) {
            throw new ApiError(400, "绑定信息已失效，请重新登录");
        }
        db.checkSmsCode(phone, code, SMS_LOGIN);
        List<JsonObject> found = db.where("users", "phone", phone);
        JsonObject user = found.isEmpty() ? backend.newUser(phone, null) : found.get(0);
        if (bindingOf(num(user, "id"), type) != null) {
            throw new ApiError(400, "该手机号已绑定其他" + name(type));
        }
        addBinding(num(user, "id"), type, str(account, "identification"));
        pending.remove(r.str("key"));
        return ok(backend.signIn(user));
    }

    private Object bindings(Req r) {
        int userId = num(r.user(), "id");
        JsonObject data = new JsonObject();
        data.addProperty("wx", bindingOf(userId, WECHAT) == null ? NOT_BOUND : BOUND);
        data.addProperty("qq", bindingOf(userId, QQ) == null ? NOT_BOUND : BOUND);
        data.addProperty("aliPay", NOT_BOUND);
        data.addProperty("weiBo", NOT_BOUND);
        return ok(data);
    }

    private Object bind(Req r) {
        int userId = num(r.user(), "id");
        int type = type(r, "bindingType");
        String identification = r.reqStr("identification");
        if (bindingOf(userId, type) != null) {
            throw new ApiError(400, "已绑定" + name(type));
        } else if (binding(type, identification) != null) {
            throw new ApiError(400, "该" + name(type) + "已绑定其他账号");
        }
        addBinding(userId, type, identification);
        return ok();
    }

    private Object unbind(Req r) {
        int userId = num(r.user(), "id");
        JsonObject binding = bindingOf(userId, type(r, "bindingType"));
        if (binding == null) {
            throw new ApiError(400, "未绑定");
        }
        db.all("thirdBindings").remove(binding);
        return ok();
    }

    private static int type(Req r, String field) {
        int type = r.reqInt(field);
        if (type != WECHAT && type != QQ) {
            throw new ApiError(400, "第三方类型无效");
        }
        return type;
    }

    private static String name(int type) {
        return type == WECHAT ? "微信" : "QQ";
    }

    private JsonObject binding(int type, String identification) {
        for (JsonObject b : db.where("thirdBindings", "loginType", type)) {
            if (str(b, "identification").equals(identification)) {
                return b;
            }
        }
        return null;
    }

    private JsonObject bindingOf(int userId, int type) {
        for (JsonObject b : db.where("thirdBindings", "userId", userId)) {
            if (num(b, "loginType") == type) {
                return b;
            }
        }
        return null;
    }

    private void addBinding(int userId, int type, String identification) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("loginType", type);
        row.addProperty("identification", identification);
        db.insert("thirdBindings", row);
    }
}
