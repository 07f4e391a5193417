package com.telnoro.children.ProUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telnoro.children.api.ApiUrls;
import com.telnoro.children.base.Application;
import com.telnoro.children.db.GreenDB.Entity.UserEntity;
import com.telnoro.children.utils.StringUtils;

/**
 * The logged-in user of the older screens, kept as JSON in preferences, and the check of server
 * messages: a message saying the login is missing or expired (it mentions 登录) logs the user out
 * locally. Every check returns true exactly for such a message.
 */
public class MessageUtils {

    private static final String PREFS = "children.user";
    private static final String KEY_USER = "user";
    private static final Gson GSON = new Gson();
    private static UserEntity user;
    private static boolean loaded;

    private static SharedPreferences prefs() {
        return Application.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- user ----

    /** The stored user, or null when nobody is logged in. The same object is returned until it changes. */
    public static synchronized UserEntity getUser() {
        if (!loaded) {
            String json = prefs().getString(KEY_USER, null);
            user = json == null ? null : GSON.fromJson(json, UserEntity.class);
            loaded = true;
        }
        return user;
    }

    public static UserEntity getUserEntity() {
        return getUser();
    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    /** Stores the user from a login or profile answer, its fields taken by name. */
    public static synchronized void saveData(Object data) {
        if (data == null) return;
        UserEntity u = data instanceof UserEntity ? (UserEntity) data : GSON.fromJson(GSON.toJson(data), UserEntity.class);
        prefs().edit().putString(KEY_USER, GSON.toJson(u)).apply();
        user = u;
        loaded = true;
    }

    public static void saveUserData(Object data) {
        saveData(data);
    }

    /** Stores the data part of a user-info answer (an object with getData()), or the object itself. */
    public static void saveUserInfo(Object info) {
        if (info == null) return;
        Object data = info;
        try {
            data = info.getClass().getMethod("getData").invoke(info);
        } catch (Exception ignored) {
        }
        saveData(data);
    }

    public static synchronized void clear() {
        prefs().edit().remove(KEY_USER).apply();
        user = null;
        loaded = true;
    }

    // ---- server messages ----

    /** True when the message says the login is missing or expired; the user is then logged out locally. */
    public static boolean handle(String message) {
        if (StringUtils.isEmpty(message) || !message.contains("登录")) return false;
        clear();
        ApiUrls.clearToken();
        return true;
    }

    public static boolean handleMessage(String message) {
        return handle(message);
    }

    public static boolean checkMessage(String message) {
        return handle(message);
    }

    public static boolean check(String message) {
        return handle(message);
    }

    public static boolean show(String message) {
        return handle(message);
    }

    public static boolean showMessage(String message) {
        return handle(message);
    }

    public static boolean shouldShow(String message) {
        return handle(message);
    }

    public static boolean isShowable(String message) {
        return handle(message);
    }

    public static boolean isDisplayable(String message) {
        return handle(message);
    }

    public static boolean isValid(String message) {
        return handle(message);
    }

    public static boolean isValidMessage(String message) {
        return handle(message);
    }

    public static boolean isMessageValid(String message) {
        return handle(message);
    }

    public static boolean isErrorMessage(String message) {
        return handle(message);
    }

    public static boolean needLogin(String message) {
        return handle(message);
    }

    public static boolean isLoginRequired(String message) {
        return handle(message);
    }
}
