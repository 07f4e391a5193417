package com.telnoro.children.api;

import android.util.Base64;

import com.telnoro.children.BuildConfig;
import com.telnoro.children.reponse.MdhGetCourseDetail;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Addresses of the older screens' API. Paths are relative to {@link #baseUrl()}, so Retrofit's
 * {@code @Url} resolves them against the configured server.
 */
public class ApiUrls {

    /** Prefix of the images that the server names by relative path. */
    public static final String imageBaseUrl = baseUrl() + "images";

    /** Class list that the player steps through; the player reads it and clears it. */
    public static List<MdhGetCourseDetail.Data.Course.MdhClassDtoList> courseClassList;

    /** Base URL: the system property children.server, else the build's BASE_URL; ends with "/". */
    public static String baseUrl() {
        String url = System.getProperty("children.server", BuildConfig.BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** The phone number as the protocol carries it: Base64 of its UTF-8 bytes. */
    public static String encode(String phone) {
        return Base64.encodeToString(phone.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /** Ends the session: drops the session cookie that login set. */
    public static void clearToken() {
        ApiClient.clearCookies();
    }

    public static String Base_ClickeCollCourse_URL(int state, String id) {
        return "course/collect?state=" + state + "&id=" + id;
    }

    public static String Base_ClickeCollInfo_URL(int state, String id) {
        return "info/collect?state=" + state + "&id=" + id;
    }

    public static String Base_ClickeCollOrder_URL(int state, String id) {
        return "order/collect?state=" + state + "&id=" + id;
    }

    public static String getClassIsCollUrl(String id) {
        return "course/collectState?id=" + id;
    }

    public static String collectStateUrl(String id) {
        return getClassIsCollUrl(id);
    }

    public static String collectStatusUrl(String id) {
        return "info/collectState?id=" + id;
    }

    public static String getCollectStatusUrl(String id) {
        return collectStatusUrl(id);
    }

    public static String getDetailUrl(String id) {
        return "info/detail?id=" + id;
    }

    public static String commentsNumUrl(String id) {
        return "info/commentCount?id=" + id;
    }

    public static String commentsUrl(int id, int page, int size) {
        return newCommentsUrl(id, page, size);
    }

    public static String newCommentsUrl(int id, int page, int size) {
        return "info/comments?sort=new&id=" + id + "&page=" + page + "&size=" + size;
    }

    public static String hotCommentsUrl(int id, int page, int size) {
        return "info/comments?sort=hot&id=" + id + "&page=" + page + "&size=" + size;
    }

    public static String getHotCommentsUrl(int id, int page, int size) {
        return hotCommentsUrl(id, page, size);
    }

    public static String supportUrl(String token, String commentId) {
        return "info/comment/support?id=" + commentId + "&token=" + token;
    }

    public static String getSupportUrl(String articleId, String commentId) {
        return "info/comment/support?id=" + commentId + "&articleId=" + articleId;
    }

    public static String getClassInfoUrl(String classId, int groupBehavior, String lng, String lat) {
        return "course/classInfo?id=" + classId + "&groupBehavior=" + groupBehavior + "&lng=" + lng + "&lat=" + lat;
    }

    public static String getOrderStatusUrl(String id) {
        return "order/status?id=" + id;
    }

    public static String getClassList(String orderId, int page) {
        return "order/classes?id=" + orderId + "&page=" + page;
    }

    public static String getTeacherList(String orderId, int page) {
        return "order/teachers?id=" + orderId + "&page=" + page;
    }

    public static String getTeacherCommentUrl(String teacherId, int page) {
        return "teacher/comments?id=" + teacherId + "&page=" + page;
    }

    public static String getChildInfoUrl(String id) {
        return "child/info?id=" + id;
    }

    public static String getCollectionUrl(String type, int page) {
        return "collection/list?type=" + type + "&page=" + page;
    }
}
