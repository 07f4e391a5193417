// Stand-in for the app's backend: the endpoints of api/IApiService.java, each computed from the request and the Store.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Raw;
import com.telnoro.children.standin.StandInServer.Req;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.telnoro.children.standin.StandInServer.GSON;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class BackendRoutes {

    private static final int BANNER_NOTICE = 5;
    private static final int BANNER_STAR = 6;
    private static final int INDEX_NEWS = 3;
    private static final int INDEX_LISTEN_BOOKS = 4;
    private static final int HOT_WORDS = 10;
    private static final int LOGIN_BY_SMS = 4;
    private static final int SMS_LOGIN = 0;
    private static final int SMS_RESET = 1;
    private static final int SMS_SIGNUP = 2;
    private static final byte[] PLACEHOLDER = placeholderPng();
    private static final byte[] TONE = toneWav();
    /** A bare MP4 header (an ftyp box): a clip with no frames. */
    private static final byte[] CLIP = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    private final Store db;

    BackendRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
        // accounts
        s.route("GET", "mobileCode/sendVerificationCode", this::sendSmsCode);
        s.route("POST", "user/login", this::login);
        s.route("POST", "login/signup", this::signup);
        s.route("POST", "login/resetPassword", this::resetPassword);
        s.route("GET", "user/getMyOperation", this::myCounts);
        // home, course and children tabs
        s.route("GET", "banner/getBanner", r -> banners(r, r.reqInt("label")));
        s.route("GET", "hotWord/list", this::hotWords);
        s.route("GET", "org/orgTypeList", this::orgTypes);
        s.route("GET", "org/hotOrg", r -> orgs(r, false));
        s.route("GET", "org/nearby", r -> orgs(r, true));
        s.route("GET", "excellentCourse/indexList", this::excellentIndex);
        s.route("GET", "course/getRecommendList", this::recommendedCourses);
        s.route("GET", "news/getNewsIndex", this::newsIndex);
        // me and xka tabs
        s.route("GET", "childrenArchives/getListByUser", r -> children(r, false));
        s.route("GET", "cs/starCache/ordinaryChildList", r -> children(r, true));
        s.route("GET", "cs/banner/annunciateBanner", r -> banners(r, BANNER_NOTICE));
        s.route("GET", "cs/banner/starBanner", r -> banners(r, BANNER_STAR));
        s.route("GET", "cs/annunciate/list", this::notices);
        s.route("GET", "cs/star/list", this::stars);
        s.route("GET", "cs/social/list", this::socials);
        s.route("POST", "cs/star/like", r -> like(r, "stars", "star", true));
        s.route("POST", "cs/star/cancelLike", r -> like(r, "stars", "star", false));
        s.route("POST", "cs/social/like", r -> like(r, "socials", "social", true));
        s.route("POST", "cs/social/cancelLike", r -> like(r, "socials", "social", false));
        // uploads: the token, the upload host (form or raw body) and the stored files
        s.route("GET", "file/getToken", this::uploadToken);
        s.route("POST", "", this::upload);
        s.route("GET", "files/", this::download);
        s.route("GET", "images/", this::download);
    }

    // ---- accounts ----

    private Object sendSmsCode(Req r) {
        String phone = phone(r);
        int type = r.intOr("type", SMS_LOGIN);
        boolean registered = !db.where("users", "phone", phone).isEmpty();
        if (type != SMS_LOGIN && type != SMS_RESET && type != SMS_SIGNUP) {
            throw new ApiError(400, "验证码类型无效");
        } else if (type == SMS_RESET && !registered) {
            throw new ApiError(404, "该手机号未注册");
        } else if (type == SMS_SIGNUP && registered) {
            throw new ApiError(400, "该手机号已注册");
        }
        // No text message goes out: the code comes back in data (and through StandInServer.lastSmsCode).
        return ok(new JsonPrimitive(db.issueSmsCode(phone, type)));
    }

    /** loginType 4: the password field carries an SMS code, and an unknown phone gets an account; otherwise a password login. */
    private Object login(Req r) {
        String phone = phone(r);
        String secret = r.reqStr("password");
        List<JsonObject> found = db.where("users", "phone", phone);
        JsonObject user;
        if (r.intOr("loginType", 0) == LOGIN_BY_SMS) {
            db.checkSmsCode(phone, secret, SMS_LOGIN);
            user = found.isEmpty() ? newUser(phone, null) : found.get(0);
        } else if (found.isEmpty() || !str(found.get(0), "password").equals(secret)) {
            throw new ApiError(400, "手机号或密码错误");
        } else {
            user = found.get(0);
        }
        return ok(signIn(user));
    }

    /** A new session for user: {authorization, userInfo} as the login answers carry it. */
    JsonObject signIn(JsonObject user) {
        user.addProperty("loginTime", Store.now());
        String token = db.newToken();
        db.sessions.put(token, num(user, "id"));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"id", "phone", "nickname", "photo", "gender", "loginTime"}) {
            info.add(field, user.get(field));
        }
        JsonObject data = new JsonObject();
        data.addProperty("authorization", token);
        data.add("userInfo", info);
        return data;
    }

    private Object signup(Req r) {
        String phone = phone(r);
        String password = password(r);
        if (!db.where("users", "phone", phone).isEmpty()) {
            throw new ApiError(400, "该手机号已注册");
        }
        db.checkSmsCode(phone, r.reqStr("code"), SMS_SIGNUP, SMS_LOGIN);
        newUser(phone, password);
        return ok();
    }

    private Object resetPassword(Req r) {
        String phone = phone(r);
        String password = password(r);
        List<JsonObject> found = db.where("users", "phone", phone);
        if (found.isEmpty()) {
            throw new ApiError(404, "该手机号未注册");
        }
        db.checkSmsCode(phone, r.reqStr("code"), SMS_RESET);
        found.get(0).addProperty("password", password);
        db.sessions.values().removeAll(Collections.singleton(num(found.get(0), "id")));
        return ok();
    }

    private Object myCounts(Req r) {
        int userId = num(r.user(), "id");
        JsonObject data = new JsonObject();
        data.addProperty("orderNum", db.where("orders", "userId", userId).size());
        data.addProperty("questionNum", db.where("questions", "userId", userId).size());
        data.addProperty("answerNum", db.where("answers", "userId", userId).size());
        data.addProperty("annunciateNum", db.where("noticeApplies", "userId", userId).size());
        return ok(data);
    }

    static String phone(Req r) {
        String phone = r.reqStr("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        return phone;
    }

    private static String password(Req r) {
        String password = r.reqStr("password");
        if (password.length() < 6) {
            throw new ApiError(400, "密码至少6位");
        } else if (!password.equals(r.str("confirmPassword"))) {
            throw new ApiError(400, "两次输入的密码不一致");
        }
        return password;
    }

    JsonObject newUser(String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", password == null ? "" : password);
        user.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("photo", "");
        user.addProperty("gender", 0);
        return db.insert("users", user);
    }

    // ---- home, course and children tabs ----

    /** Banners of a label for the city, by sort. */
    private Object banners(Req r, int label) {
        Integer cityId = r.intParam("cityId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : db.where("banners", "label", label)) {
            if (inCity(b, cityId)) {
                rows.add(pick(b, "id", "photo", "linkAddress", "sort"));
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject b) -> num(b, "sort")));
        return ok(array(rows));
    }

    private Object hotWords(Req r) {
        List<JsonObject> words = new ArrayList<>(db.all("hotWords"));
        words.sort(Comparator.comparingInt((JsonObject w) -> -num(w, "hits")));
        JsonArray data = new JsonArray();
        for (JsonObject w : words.subList(0, Math.min(HOT_WORDS, words.size()))) {
            data.add(str(w, "word"));
        }
        return ok(data);
    }

    /** typeId 0: the top-level types of category type (0 education, 1 health); else the sub-types of typeId. */
    private Object orgTypes(Req r) {
        int category = r.intOr("type", 0);
        int parentId = r.intOr("typeId", 0);
        if (parentId != 0) {
            db.get("orgTypes", parentId, "机构分类");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.where("orgTypes", "parentId", parentId)) {
            if (parentId != 0 || num(t, "category") == category) {
                rows.add(pick(t, "id", "name", "photo", "gradientRampStar", "gradientRampEnd"));
            }
        }
        return ok(array(rows));
    }

    /** Organisations of the city (and of parentTypeId), hottest first, or nearest first for nearby. */
    private Object orgs(Req r, boolean nearby) {
        Integer cityId = r.intParam("cityId");
        Integer parentTypeId = r.intParam("parentTypeId");
        Double lng = r.dbl("lng");
        Double lat = r.dbl("lat");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.all("orgs")) {
            JsonObject type = db.find("orgTypes", num(o, "typeId"));
            if ((cityId == null || num(o, "cityId") == cityId)
                    && (parentTypeId == null || num(o, "typeId") == parentTypeId
                    || type != null && num(type, "parentId") == parentTypeId)) {
                rows.add(orgItem(o, lng, lat));
            }
        }
        rows.sort(nearby ? Comparator.comparingDouble((JsonObject o) -> dec(o, "distance"))
                : Comparator.comparingInt((JsonObject o) -> -num(o, "subscribeNumber")));
        return ok(page(r, rows));
    }

    JsonObject orgItem(JsonObject org, Double lng, Double lat) {
        int id = num(org, "id");
        JsonObject item = pick(org, "id", "name", "img", "address", "label");
        JsonObject type = db.find("orgTypes", num(org, "typeId"));
        JsonObject area = db.find("areas", num(org, "areaId"));
        item.addProperty("typeName", type == null ? "" : str(type, "name"));
        item.addProperty("areaName", area == null ? "" : str(area, "name"));
        int stars = 0;
        List<JsonObject> comments = db.where("comments", "type", "org");
        comments.removeIf(c -> num(c, "targetId") != id);
        for (JsonObject c : comments) {
            stars += num(c, "star");
        }
        item.addProperty("scoreNumber", String.valueOf(comments.size()));
        item.addProperty("totalScore", String.valueOf(stars));
        List<JsonObject> courses = db.where("courses", "orgId", id);
        int orders = 0;
        for (JsonObject c : courses) {
            orders += db.where("orders", "courseId", num(c, "id")).size();
        }
        item.addProperty("courseName", courses.isEmpty() ? "" : str(courses.get(0), "name"));
        item.addProperty("courseType", courses.isEmpty() ? 0 : num(courses.get(0), "courseType"));
        item.addProperty("subscribeNumber", num(org, "subscribeNumber") + orders);
        item.addProperty("distance", distanceKm(lng, lat, dec(org, "lng"), dec(org, "lat")));
        return item;
    }

    /** Great-circle distance in km, rounded to 0.01; 0 when no position was sent (or 0,0). */
    static double distanceKm(Double lng, Double lat, double toLng, double toLat) {
        if (lng == null || lat == null || lng == 0 && lat == 0) {
            return 0;
        }
        double dLat = Math.toRadians(toLat - lat);
        double dLng = Math.toRadians(toLng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(toLat)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    /** Home cards: excellent courses with index > 0, in index order, with their teacher. */
    private Object excellentIndex(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.all("excellentCourses")) {
            if (num(c, "index") > 0) {
                JsonObject teacher = db.find("teachers", num(c, "teacherId"));
                JsonObject item = new JsonObject();
                item.addProperty("courseId", num(c, "id"));
                item.addProperty("courseName", str(c, "name"));
                item.addProperty("coursePic", str(c, "pic"));
                item.addProperty("price", dec(c, "price"));
                item.addProperty("index", num(c, "index"));
                item.addProperty("teacherId", num(c, "teacherId"));
                item.addProperty("teacherName", teacher == null ? "" : str(teacher, "name"));
                item.addProperty("teacherTitle", teacher == null ? "" : str(teacher, "title"));
                item.addProperty("teacherPhoto", teacher == null ? "" : str(teacher, "photo"));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject c) -> num(c, "index")));
        return ok(array(rows));
    }

    /** Courses of the city's organisations (typeId matches the course type or its parent), most bought first. */
    private Object recommendedCourses(Req r) {
        Integer cityId = r.intParam("cityId");
        Integer typeId = r.intParam("typeId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.all("courses")) {
            JsonObject org = db.find("orgs", num(c, "orgId"));
            JsonObject type = db.find("orgTypes", num(c, "typeId"));
            if (org == null || cityId != null && num(org, "cityId") != cityId
                    || typeId != null && num(c, "typeId") != typeId && (type == null || num(type, "parentId") != typeId)) {
                continue;
            }
            JsonObject item = pick(c, "id", "name", "courseType");
            item.addProperty("orgId", num(org, "id"));
            item.addProperty("orgName", str(org, "name"));
            item.addProperty("typeName", type == null ? "" : str(type, "name"));
            item.addProperty("count", db.lessons(c));
            item.addProperty("sales", db.sales(c));
            item.addProperty("price", String.format("%.2f", dec(c, "price")));
            JsonArray photos = new JsonArray();
            for (JsonElement path : c.getAsJsonArray("photos")) {
                JsonObject photo = new JsonObject();
                photo.add("path", path);
                photos.add(photo);
            }
            item.add("photos", photos);
            rows.add(item);
        }
        rows.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "sales")));
        return ok(page(r, rows));
    }

    /** Children tab: the city's newest news and most played listen-books. */
    private Object newsIndex(Req r) {
        Integer cityId = r.intParam("cityId");
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject n : db.all("news")) {
            if (inCity(n, cityId)) {
                JsonObject item = pick(n, "id", "typeId", "title", "photo", "views", "createTime");
                item.addProperty("commentNum", db.where("comments", "type", "news").stream()
                        .filter(c -> num(c, "targetId") == num(n, "id")).count());
                item.addProperty("supportNum", db.countRelation("likes", "news", num(n, "id")));
                news.add(item);
            }
        }
        news.sort(Comparator.comparing((JsonObject n) -> str(n, "createTime")).reversed());
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : db.all("listenBooks")) {
            if (inCity(b, cityId)) {
                books.add(pick(b, "id", "name", "photo", "playbackNum", "duration"));
            }
        }
        books.sort(Comparator.comparingInt((JsonObject b) -> -num(b, "playbackNum")));
        JsonObject data = new JsonObject();
        data.add("newsDTOS", array(news.subList(0, Math.min(INDEX_NEWS, news.size()))));
        data.add("listenBookDTOList", array(books.subList(0, Math.min(INDEX_LISTEN_BOOKS, books.size()))));
        return ok(data);
    }

    /** Rows with cityId 0 belong to every city; without a cityId only those show. */
    static boolean inCity(JsonObject row, Integer cityId) {
        return num(row, "cityId") == 0 || cityId != null && num(row, "cityId") == cityId;
    }

    // ---- me and xka tabs ----

    /** The logged-in user's children; notStar keeps those without a star card. */
    private Object children(Req r, boolean notStar) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("children", "userId", num(r.user(), "id"))) {
            if (!notStar || db.where("stars", "childId", num(c, "id")).isEmpty()) {
                rows.add(pick(c, "id", "name", "photo", "gender", "birthday", "relationship"));
            }
        }
        return ok(array(rows));
    }

    /** Notices filtered by status (1 open, 2 ended: endDate before today, as the app's lists read it), keyword in the name and type; newest first. */
    private Object notices(Req r) {
        Integer status = r.intParam("status");
        Integer type = r.intParam("type");
        String keyword = r.str("keyword");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : db.all("notices")) {
            int state = str(n, "endDate").compareTo(today) < 0 ? 2 : 1;
            if ((status == null || status == state) && (type == null || num(n, "typeId") == type)
                    && (keyword == null || str(n, "name").contains(keyword))) {
                JsonObject item = pick(n, "id", "typeId", "cityId", "name", "photo", "beginDate", "endDate", "address");
                item.addProperty("status", state);
                item.addProperty("applyNum", db.where("noticeApplies", "annunciateId", num(n, "id")).size());
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "beginDate")).reversed());
        return ok(page(r, rows));
    }

    /** Stars filtered by city, gender, height range (inclusive) and keyword; most liked first. */
    private Object stars(Req r) {
        Integer cityId = r.intParam("cityId");
        Integer gender = r.intParam("gender");
        int startHeight = r.intOr("startHeight", 0);
        int endHeight = r.intOr("endHeight", Integer.MAX_VALUE);
        String keyword = r.str("keyword");
        Integer userId = r.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : db.all("stars")) {
            int height = num(s, "height");
            if ((cityId == null || num(s, "cityId") == cityId) && (gender == null || num(s, "gender") == gender)
                    && height >= startHeight && height <= endHeight
                    && (keyword == null || str(s, "name").contains(keyword))) {
                JsonObject item = pick(s, "id", "name", "photo", "gender", "height", "birthday", "cityId");
                item.addProperty("likeNum", db.countRelation("likes", "star", num(s, "id")));
                // Stars read isLike as 1 not liked, 2 liked (posts as 1 liked).
                item.addProperty("isLike", liked(userId, "star", num(s, "id")) + 1);
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject s) -> -num(s, "likeNum")));
        return ok(page(r, rows));
    }

    /** Friend circle posts, newest first, with author, counts and whether the caller liked each. */
    private Object socials(Req r) {
        Integer userId = r.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.all("socials")) {
            int id = num(p, "id");
            JsonObject author = db.find("users", num(p, "userId"));
            JsonObject item = pick(p, "id", "userId", "content", "createTime");
            item.addProperty("name", author == null ? "" : str(author, "nickname"));
            item.addProperty("photo", author == null ? "" : str(author, "photo"));
            item.addProperty("commentNum", db.where("comments", "type", "social").stream()
                    .filter(c -> num(c, "targetId") == id).count());
            item.addProperty("likeNum", db.countRelation("likes", "social", id));
            item.addProperty("isLike", liked(userId, "social", id));
            JsonArray resources = new JsonArray();
            for (JsonElement path : p.getAsJsonArray("resources")) {
                JsonObject resource = new JsonObject();
                resource.add("resource", path);
                resources.add(resource);
            }
            item.add("resourceList", resources);
            rows.add(item);
        }
        rows.sort(Comparator.comparing((JsonObject p) -> str(p, "createTime")).reversed());
        return ok(page(r, rows));
    }

    private int liked(Integer userId, String type, int targetId) {
        return userId != null && db.relation("likes", type, targetId, userId) != null ? 1 : 0;
    }

    /** Adds (on) or removes the caller's like of row id of table. */
    private Object like(Req r, String table, String type, boolean on) {
        int userId = num(r.user(), "id");
        int id = r.reqInt("id");
        db.get(table, id, "内容");
        JsonObject like = db.relation("likes", type, id, userId);
        if (on && like != null) {
            throw new ApiError(400, "已经点过赞了");
        } else if (!on && like == null) {
            throw new ApiError(400, "还没有点赞");
        } else if (on) {
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("targetId", id);
            row.addProperty("userId", userId);
            db.insert("likes", row);
        } else {
            db.all("likes").remove(like);
        }
        return ok();
    }

    // ---- uploads ----

    /** An upload token in the storage SDK's form "ak:sign:base64(policy)"; valid for an hour. */
    private Object uploadToken(Req r) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = "{\"scope\":\"standin\",\"deadline\":" + deadline + "}";
        // An upload service that uses this token form signs the encoded policy with a secret key;
        // here the middle part is a random token, the policy is never read back, and upload
        // accepts a token only when it is found in uploadTokens with a deadline not yet passed.
        String token = "standin:" + db.newToken() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        db.uploadTokens.put(token, deadline * 1000);
        return ok(new JsonPrimitive(token));
    }

    /**
     * The upload host: a multipart form (token, optional key, file part "file") or a raw body with token in
     * the query or an "UpToken <token>" Authorization header. Answers {"key", "hash"}; the key defaults to the hash.
     */
    private Object upload(Req r) throws NoSuchAlgorithmException {
        String token = r.str("token");
        String auth = r.header("Authorization");
        if (token == null && auth != null && auth.startsWith("UpToken ")) {
            token = auth.substring("UpToken ".length()).trim();
        }
        Long deadline = token == null ? null : db.uploadTokens.get(token);
        if (deadline == null || deadline < System.currentTimeMillis()) {
            return uploadError(401, "invalid or expired upload token");
        }
        byte[] content = r.files.isEmpty() ? r.body : r.files.containsKey("file") ? r.files.get("file")
                : r.files.values().iterator().next();
        if (content.length == 0) {
            return uploadError(400, "file is empty");
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
            hash.append(String.format("%02x", b));
        }
        String key = r.str("key") == null ? hash.toString() : r.str("key");
        db.files.put(key, content);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", hash.toString());
        return new Raw(200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Raw uploadError(int status, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return new Raw(status, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * files/<key>, also under the older screens' image base: images/<key>, or images/<a files/ URL> as they prefix it.
     * An uploaded file's bytes; a picture of the seed is a plain grey square, a sound a short tone, a video an empty clip.
     */
    private Object download(Req r) throws IOException {
        String key = r.path.replaceFirst("^images/(.*?/files/)?|^files/", "");
        byte[] content = db.files.containsKey(key) ? db.files.get(key) : !db.isFile(key) ? null
                : key.endsWith(".wav") ? TONE : key.endsWith(".mp4") ? CLIP : PLACEHOLDER;
        if (content == null) {
            throw new ApiError(404, "文件不存在");
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(content));
        type = type == null ? URLConnection.guessContentTypeFromName(key) : type;
        return new Raw(200, type == null ? "application/octet-stream" : type, content);
    }

    /** A 64x64 grey PNG: one RGB scanline after another, each led by filter byte 0. */
    private static byte[] placeholderPng() {
        int size = 64;
        byte[] rows = new byte[size * (1 + 3 * size)];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i % (1 + 3 * size) == 0 ? 0 : (byte) 0xCC;
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] packed = new byte[rows.length];
        packed = Arrays.copyOf(packed, deflater.deflate(packed));
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2);
        ByteBuffer png = ByteBuffer.allocate(8 + 3 * 12 + 13 + packed.length);
        png.put(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        for (Object[] chunk : new Object[][]{{"IHDR", header.array()}, {"IDAT", packed}, {"IEND", new byte[0]}}) {
            byte[] type = ((String) chunk[0]).getBytes(StandardCharsets.US_ASCII);
            byte[] data = (byte[]) chunk[1];
            CRC32 crc = new CRC32();
            crc.update(type);
            crc.update(data);
            png.putInt(data.length).put(type).put(data).putInt((int) crc.getValue());
        }
        return png.array();
    }

    /** One second of a 440 Hz tone as an 8 kHz, 8-bit mono WAV. */
    private static byte[] toneWav() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) {
            wav.put((byte) (128 + 64 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    // ---- helpers ----

    /** A copy of the named fields of row (absent fields are left out). */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            if (row.has(field)) {
                copy.add(field, row.get(field).deepCopy());
            }
        }
        return copy;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
