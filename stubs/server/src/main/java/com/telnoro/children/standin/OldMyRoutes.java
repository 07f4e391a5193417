// Stand-in for the app's backend: the endpoints of the older screens of the my cluster (api/AppService, api/CommentRepository).
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.telnoro.children.standin.BackendRoutes.array;
import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

/**
 * Serves the older "my" screens' endpoints once register(StandInServer) binds each path to a
 * handler; each handler reads the request through Req and reads or changes rows of the shared
 * Store. A session comes from BackendRoutes.signIn and is also set as the "token" cookie. An SMS
 * login of an unknown phone records it in verifiedPhones, so a saveInfo without userKey may then
 * create that account once. A paid order (3) goes to refunding (8); a refused one (9) may be
 * applied for once more while refundNum times three days from refundApplyTime remain, and
 * cancelling returns it to paid. List results are cut into pages, and a page or size below 1 is
 * rejected.
 */
final class OldMyRoutes {

    private static final int LOGIN_BY_SMS = 4;
    private static final int SMS_CODE = 0;
    private static final int UNPAID = 1;
    private static final int PAID = 3;
    private static final int FINISHED = 5;
    private static final int REFUNDED = 6;
    private static final int REFUNDING = 8;
    private static final int REFUND_FAILED = 9;
    private static final long REFUND_WINDOW_MS = 3 * 24 * 3600 * 1000L;
    private static final int COLLECTIONS_PAGE = 10;
    private static final List<String> RELATIONS = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他");
    /** Collection kinds by the type the screens send: the collects type and the table of the collected rows. */
    private static final String[][] KINDS = {{"0", "oldCourse", "courses"}, {"1", "mdh0", "infos"}, {"3", "oldOrg", "orgs"}};

    private final Store db;
    private final BackendRoutes accounts;
    /** Phones that passed an SMS login without an account: they may complete a profile once. */
    private final Set<String> verifiedPhones = new HashSet<>();

    OldMyRoutes(Store db) {
        this.db = db;
        this.accounts = new BackendRoutes(db);
    }

    void register(StandInServer s) {
        s.route("GET", "user/verifyCode", this::sendCode);
        s.route("POST", "user/passwordLogin", this::login);
        s.route("POST", "user/register", this::register);
        s.route("POST", "user/info/save", this::saveInfo);
        s.route("POST", "user/resetPassword", this::resetPassword);
        s.route("POST", "user/logout", this::logout);
        s.route("GET", "user/info", r -> ok(userData(r.user(), null)));
        s.route("POST", "user/update", this::updateUser);
        s.route("GET", "child/info", this::childInfo);
        s.route("POST", "child/save", this::saveChild);
        s.route("POST", "child/add", this::updateChild);
        s.route("GET", "collection/list", this::collections);
        s.route("POST", "collection/delete", this::deleteCollections);
        s.route("GET", "my/classes", r -> myOrders(r, false));
        s.route("GET", "mdh/my/classes", r -> myOrders(r, true));
        s.route("POST", "refund/apply", r -> applyRefund(r, false));
        s.route("POST", "order/confirm", r -> applyRefund(r, true));
        s.route("GET", "refund/detail", this::refundDetail);
        s.route("POST", "refund/confirm", this::reapplyRefund);
        s.route("POST", "refund/cancel", this::cancelRefund);
        s.route("POST", "my/class/comment", this::comment);
        s.route("POST", "my/class/comment/update", this::mdhComment);
        s.route("POST", "feedback", this::feedback);
    }

    // ---- accounts: the session is the "token" cookie ----

    /** The phone comes Base64-encoded (ApiUrls.encode). */
    private Object sendCode(Req r) {
        String phone;
        try {
            phone = new String(Base64.getDecoder().decode(r.reqStr("phone").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "手机号格式不正确");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        db.issueSmsCode(phone, SMS_CODE);
        return message("验证码已发送");
    }

    /** loginType 4: phone + verificationCode (an unknown phone is asked to register); otherwise phone + password. */
    private Object login(Req r) {
        String phone = BackendRoutes.phone(r);
        List<JsonObject> found = db.where("users", "phone", phone);
        if (r.intOr("loginType", 0) == LOGIN_BY_SMS) {
            db.checkSmsCode(phone, r.reqStr("verificationCode"), SMS_CODE);
            if (found.isEmpty()) {
                verifiedPhones.add(phone);
                throw new ApiError(400, "该手机号未注册，请完善注册信息");
            }
        } else if (found.isEmpty() || !str(found.get(0), "password").equals(r.reqStr("password"))) {
            throw new ApiError(400, "手机号或密码错误");
        }
        return ok(userData(found.get(0), r));
    }

    private Object register(Req r) {
        String phone = BackendRoutes.phone(r);
        String password = password(r, "password");
        if (!db.where("users", "phone", phone).isEmpty()) {
            throw new ApiError(400, "该手机号已注册");
        }
        db.checkSmsCode(phone, r.reqStr("code"), SMS_CODE);
        JsonObject user = accounts.newUser(phone, password);
        JsonObject data = new JsonObject();
        data.addProperty("userId", String.valueOf(num(user, "id")));
        data.addProperty("userKey", session(user, r));
        return ok(data);
    }

    /** The profile after registering (id + userKey) or after an SMS login of a new phone (phone + passWord). */
    private Object saveInfo(Req r) {
        JsonObject user;
        if (r.str("userKey") != null) {
            Integer owner = db.sessions.get(r.str("userKey"));
            if (owner == null || owner != r.reqInt("id")) {
                throw new ApiError(401, "请先登录");
            }
            user = db.get("users", owner, "用户");
        } else {
            String phone = BackendRoutes.phone(r);
            String password = password(r, "passWord");
            if (!verifiedPhones.contains(phone) || !db.where("users", "phone", phone).isEmpty()) {
                throw new ApiError(400, "请先验证手机号");
            }
            verifiedPhones.remove(phone);
            user = accounts.newUser(phone, password);
        }
        user.addProperty("nickname", r.reqStr("nickName"));
        for (String field : new String[]{"birthday", "gender", "photo", "expectation", "studentTypeId"}) {
            if (r.str(field) != null) {
                user.addProperty(field, r.str(field));
            }
        }
        return ok(userData(user, r));
    }

    private Object resetPassword(Req r) {
        String phone = BackendRoutes.phone(r);
        String password = password(r, "pwd");
        List<JsonObject> found = db.where("users", "phone", phone);
        if (found.isEmpty()) {
            throw new ApiError(404, "该手机号未注册");
        }
        db.checkSmsCode(phone, r.reqStr("code"), SMS_CODE);
        found.get(0).addProperty("password", password);
        db.sessions.values().removeAll(Collections.singleton(num(found.get(0), "id")));
        return message("密码重置成功");
    }

    private Object logout(Req r) {
        int id = num(r.user(), "id");
        db.sessions.values().removeAll(Collections.singleton(id));
        return message("退出成功");
    }

    private Object updateUser(Req r) {
        JsonObject user = r.user();
        user.addProperty("nickname", r.reqStr("nickname"));
        for (String field : new String[]{"birthday", "gender", "photo"}) {
            if (r.str(field) != null) {
                user.addProperty(field, r.str(field));
            }
        }
        return message("修改成功");
    }

    /** The user as the older screens read it; with a request, a new session whose token is set as the cookie. */
    private JsonObject userData(JsonObject user, Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(num(user, "id")));
        data.addProperty("userKey", r == null ? "" : session(user, r));
        for (String field : new String[]{"phone", "nickname", "photo", "birthday", "gender"}) {
            data.addProperty(field, str(user, field));
        }
        return data;
    }

    private String session(JsonObject user, Req r) {
        String token = accounts.signIn(user).get("authorization").getAsString();
        r.exchange.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/");
        return token;
    }

    private static String password(Req r, String field) {
        String password = r.reqStr(field);
        if (password.length() < 6) {
            throw new ApiError(400, "密码至少6位");
        }
        return password;
    }

    // ---- children ----

    private JsonObject ownChild(Req r) {
        JsonObject child = db.get("children", r.reqInt("id"), "孩子档案");
        if (num(child, "userId") != num(r.user(), "id")) {
            throw new ApiError(404, "孩子档案不存在");
        }
        return child;
    }

    /** Gender and relationship as the detail screen shows them (男/女, 爸爸...其他). */
    private Object childInfo(Req r) {
        JsonObject child = ownChild(r);
        JsonObject archive = pick(child, "name", "photo", "birthday");
        archive.addProperty("gender", num(child, "gender") == 1 ? "男" : "女");
        int relation = num(child, "relationship");
        archive.addProperty("relationship", relation >= 0 && relation < RELATIONS.size() ? RELATIONS.get(relation) : "");
        JsonObject data = new JsonObject();
        data.add("childrenArchives", archive);
        return ok(data);
    }

    /** Only an id deletes that child; otherwise a new child of the caller. */
    private Object saveChild(Req r) {
        if (r.str("id") != null && r.str("name") == null) {
            db.all("children").remove(ownChild(r));
            return message("删除成功");
        }
        JsonObject child = new JsonObject();
        child.addProperty("userId", num(r.user(), "id"));
        db.insert("children", fillChild(child, r));
        return message("添加成功");
    }

    private Object updateChild(Req r) {
        fillChild(ownChild(r), r);
        return message("修改成功");
    }

    private static JsonObject fillChild(JsonObject child, Req r) {
        int relation = r.reqInt("relationship");
        if (relation < 0 || relation >= RELATIONS.size()) {
            throw new ApiError(400, "参数 relationship 无效");
        }
        child.addProperty("name", r.reqStr("name"));
        child.addProperty("gender", r.reqInt("gender"));
        child.addProperty("birthday", r.reqStr("birthday"));
        child.addProperty("relationship", relation);
        if (r.str("photo") != null) {
            child.addProperty("photo", r.str("photo"));
        }
        return child;
    }

    // ---- collections: 0 courses, 1 articles, 3 institutions; newest first, 10 a page ----

    private static String[] kind(String type) {
        for (String[] kind : KINDS) {
            if (kind[0].equals(type)) {
                return kind;
            }
        }
        throw new ApiError(400, "参数 type 无效");
    }

    private Object collections(Req r) {
        int userId = num(r.user(), "id");
        String[] kind = kind(r.reqStr("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("collects", "type", kind[1])) {
            JsonObject target = db.find(kind[2], num(c, "targetId"));
            if (num(c, "userId") == userId && target != null) {
                rows.add(0, collectItem(target));
            }
        }
        JsonObject data = new JsonObject();
        data.add("result", slice(rows, r.intOr("page", 1), COLLECTIONS_PAGE));
        return ok(data);
    }

    private static JsonObject collectItem(JsonObject target) {
        JsonObject item = pick(target, "name", "title", "address", "createTime");
        item.addProperty("id", String.valueOf(num(target, "id")));
        item.addProperty("belongId", String.valueOf(num(target, "id")));
        item.addProperty("photo", firstPhoto(target));
        if (target.has("price")) {
            item.addProperty("price", String.format("%.2f", dec(target, "price")));
        }
        return item;
    }

    /** idStr: the collected ids joined by ","; all must be the caller's collections. */
    private Object deleteCollections(Req r) {
        int userId = num(r.user(), "id");
        String[] kind = kind(r.reqStr("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (String id : r.reqStr("idStr").split(",")) {
            JsonObject row = id.trim().matches("\\d+") ? db.relation("collects", kind[1], Integer.parseInt(id.trim()), userId) : null;
            if (row == null) {
                throw new ApiError(404, "收藏不存在");
            }
            rows.add(row);
        }
        db.all("collects").removeAll(rows);
        return message("删除成功");
    }

    // ---- course orders: older courses (courseId) and Mdh courses (mdhCourseId), both in oldOrders ----

    /** type 1 all; else one state (paid, finished) or the refund states; Mdh screens number them differently. */
    private Object myOrders(Req r, boolean mdh) {
        int userId = num(r.user(), "id");
        int type = r.reqInt("type");
        int refundTab = mdh ? mdhStatus(REFUNDED) : REFUNDED;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.where("oldOrders", "userId", userId)) {
            int state = num(o, "state");
            boolean refund = state == REFUNDING || state == REFUNDED || state == REFUND_FAILED;
            if (o.has("mdhCourseId") == mdh
                    && (type == 1 || (refund ? type == refundTab : type == (mdh ? mdhStatus(state) : state)))) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : rows) {
            JsonObject course = course(o);
            JsonObject item = pick(o, "orderSn", "createTime");
            item.addProperty("id", String.valueOf(num(o, "id")));
            item.addProperty("belongId", String.valueOf(num(course, "id")));
            String price = String.format("%.2f", dec(o, "price"));
            if (mdh) {
                item.addProperty("name", str(course, "name"));
                item.addProperty("photo", firstPhoto(course));
                item.addProperty("price", price);
                item.addProperty("status", String.valueOf(mdhStatus(num(o, "state"))));
            } else {
                item.addProperty("sonOrderId", String.valueOf(num(o, "id")));
                item.addProperty("courseName", str(course, "name"));
                item.addProperty("coursePhoto", firstPhoto(course));
                item.addProperty("orderAmount", price);
                item.addProperty("state", String.valueOf(num(o, "state")));
            }
            items.add(item);
        }
        if (!mdh) {
            return ok(slice(items, r.intOr("pageNo", 1), r.intOr("pageSize", 10)));
        }
        JsonObject data = new JsonObject();
        data.add("list", slice(items, r.intOr("page", 1), r.intOr("pageSize", 10)));
        return ok(data);
    }

    /** The Mdh screens' status numbers: 1 unpaid, 2 paid, 5 finished, 6 refunding, 3 refunded, 7 refund failed. */
    private static int mdhStatus(int state) {
        switch (state) {
            case PAID: return 2;
            case REFUNDING: return 6;
            case REFUNDED: return 3;
            case REFUND_FAILED: return 7;
            default: return state;
        }
    }

    private JsonObject course(JsonObject order) {
        return order.has("mdhCourseId") ? db.get("mdhCourses", num(order, "mdhCourseId"), "课程")
                : db.get("courses", num(order, "courseId"), "课程");
    }

    /** The caller's order of one kind by its id or number. */
    private JsonObject ownOrder(Req r, String key, Boolean mdh) {
        int userId = num(r.user(), "id");
        for (JsonObject o : db.where("oldOrders", "userId", userId)) {
            if ((mdh == null || o.has("mdhCourseId") == mdh)
                    && (str(o, "orderSn").equals(key) || String.valueOf(num(o, "id")).equals(key))) {
                return o;
            }
        }
        throw new ApiError(404, "订单不存在");
    }

    /** A paid order goes to refunding; the review window of 3 days starts now. */
    private Object applyRefund(Req r, boolean mdh) {
        JsonObject o = ownOrder(r, r.reqStr("orderId"), mdh);
        if (num(o, "state") != PAID) {
            throw new ApiError(400, "该订单不能申请退款");
        }
        startRefund(o);
        return message("退款申请已提交");
    }

    /** The order's first refund application: refunding from now (also a paid order cancelled on the older home screens). */
    static void startRefund(JsonObject order) {
        order.addProperty("state", REFUNDING);
        order.addProperty("refundNum", 1);
        order.addProperty("refundApplyTime", Store.now());
    }

    /** state 0 pending, 1 refunded, 3 refused; countDown: minutes (rounded up) left of refundNum x 3 days from the application. */
    private Object refundDetail(Req r) {
        JsonObject o = ownOrder(r, r.reqStr("orderSn"), null);
        int state = num(o, "state");
        if (num(o, "refundNum") == 0 || state != REFUNDING && state != REFUNDED && state != REFUND_FAILED) {
            throw new ApiError(404, "没有退款记录");
        }
        JsonObject course = course(o);
        JsonObject result = pick(o, "refundNum", "examineTime", "remarkOne", "replyOne", "remarkTwo", "replyTwo");
        result.addProperty("orderId", str(o, "orderSn"));
        result.addProperty("name", str(course, "name"));
        result.addProperty("icon", firstPhoto(course));
        result.addProperty("totalAmount", String.format("%.2f", dec(o, "price")));
        result.addProperty("state", state == REFUNDING ? "0" : state == REFUNDED ? "1" : "3");
        result.addProperty("countDown", String.valueOf(state == REFUNDED ? 0 : minutesLeft(o)));
        result.addProperty("createTime", str(o, "refundApplyTime"));
        result.addProperty("refundTime", str(o, "refundTime"));
        JsonObject data = new JsonObject();
        data.add("result", result);
        return ok(data);
    }

    static long minutesLeft(JsonObject order) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(order, "refundApplyTime")).getTime();
            long left = start + num(order, "refundNum") * REFUND_WINDOW_MS - System.currentTimeMillis();
            return Math.max(0, (left + 59999) / 60000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A refused refund may be applied for once more while its window is open. */
    private Object reapplyRefund(Req r) {
        JsonObject o = ownOrder(r, r.reqStr("orderSn"), null);
        if (num(o, "state") != REFUND_FAILED || minutesLeft(o) == 0) {
            throw new ApiError(400, "该退款不能再次申请");
        } else if (num(o, "refundNum") >= 2) {
            throw new ApiError(400, "退款申请次数已用完");
        }
        o.addProperty("state", REFUNDING);
        o.addProperty("refundNum", 2);
        return message("退款申请已提交");
    }

    /** A pending or refused refund is withdrawn: the order is paid again. */
    private Object cancelRefund(Req r) {
        JsonObject o = ownOrder(r, r.reqStr("orderSn"), null);
        if (num(o, "state") != REFUNDING && num(o, "state") != REFUND_FAILED) {
            throw new ApiError(400, "该退款不能取消");
        }
        o.addProperty("state", PAID);
        for (String field : new String[]{"refundNum", "refundApplyTime", "examineTime", "remarkOne", "replyOne", "remarkTwo", "replyTwo"}) {
            o.remove(field);
        }
        return message("已取消退款");
    }

    // ---- comments of finished classes, feedback ----

    private Object comment(Req r) {
        JsonObject o = ownOrder(r, r.reqStr("id"), false);
        int star = r.reqInt("star");
        if (star < 1 || star > 5) {
            throw new ApiError(400, "参数 star 无效");
        }
        addComment(o, "course", num(o, "courseId"), star, r.reqStr("content"));
        return message("评价成功");
    }

    /** Mdh classes take a text only; a second one replaces the first. */
    private Object mdhComment(Req r) {
        JsonObject o = ownOrder(r, r.reqStr("classId"), true);
        List<JsonObject> given = db.where("comments", "orderId", num(o, "id"));
        if (num(o, "state") == FINISHED && !given.isEmpty()) {
            given.get(0).addProperty("content", r.reqStr("content"));
            return message("修改成功");
        }
        addComment(o, "mdhCourse", num(o, "mdhCourseId"), 5, r.reqStr("content"));
        return message("评价成功");
    }

    private void addComment(JsonObject order, String type, int targetId, int star, String content) {
        if (num(order, "state") != FINISHED) {
            throw new ApiError(400, "课程结束后才能评价");
        } else if (!db.where("comments", "orderId", num(order, "id")).isEmpty()) {
            throw new ApiError(400, "已经评价过了");
        }
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("targetId", targetId);
        c.addProperty("userId", num(order, "userId"));
        c.addProperty("orderId", num(order, "id"));
        c.addProperty("star", star);
        c.addProperty("content", content);
        c.addProperty("createTime", Store.now());
        db.insert("comments", c);
    }

    private Object feedback(Req r) {
        String question = r.str("question");
        if (question == null || question.trim().isEmpty()) {
            throw new ApiError(400, "请输入反馈内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", num(r.user(), "id"));
        row.addProperty("question", question.trim());
        row.addProperty("createTime", Store.now());
        db.insert("feedbacks", row);
        return message("提交成功");
    }

    // ---- helpers ----

    private static JsonObject message(String text) {
        JsonObject answer = ok();
        answer.addProperty("massage", text);
        return answer;
    }

    private static String firstPhoto(JsonObject row) {
        if (row.has("photos") && row.get("photos").isJsonArray()) {
            JsonArray photos = row.getAsJsonArray("photos");
            return photos.size() == 0 ? "" : photos.get(0).getAsString();
        }
        return row.has("photo") ? str(row, "photo") : str(row, "img");
    }

    private static JsonArray slice(List<JsonObject> rows, int page, int size) {
        if (page < 1 || size < 1) {
            throw new ApiError(400, "分页参数无效");
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return array(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
