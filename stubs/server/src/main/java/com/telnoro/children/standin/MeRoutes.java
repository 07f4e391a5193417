// Stand-in for the app's backend: the endpoints of the me tab, profile, children, collections, messages, settings, income and VIP.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class MeRoutes {

    private static final int COLLECT_COURSE = 0;
    private static final int COLLECT_ORG = 1;
    private static final int COLLECT_LISTEN_BOOK = 3;
    private static final int COLLECT_TEACHER = 4;
    private static final int FEEDBACK_MAX = 140;
    private static final int FEEDBACK_PHOTOS = 3;

    private final Store db;
    private final BackendRoutes backend;

    MeRoutes(Store db) {
        this.db = db;
        this.backend = new BackendRoutes(db);
    }

    void register(StandInServer s) {
        s.route("POST", "user/modifyUserInfo/member", this::modifyUser);
        s.route("POST", "childrenArchives/save", r -> saveChild(r, false));
        s.route("POST", "childrenArchives/update", r -> saveChild(r, true));
        s.route("GET", "user/getCollectionList", this::collections);
        s.route("GET", "comment/getMyComment", this::myComments);
        s.route("GET", "cs/sysMessage/list", this::messages);
        s.route("POST", "user/feedback", this::feedback);
        s.route("GET", "mine/earnings", this::earnings);
        s.route("POST", "aliPay/transfer", this::withdraw);
    }

    // ---- profile and children ----

    /** Sets nickname (required, at most 20 characters), gender (0 female, 1 male) and, when sent, photo and birthday. */
    private Object modifyUser(Req r) {
        JsonObject user = r.user();
        String nickname = r.reqStr("nickname").trim();
        if (nickname.isEmpty() || nickname.length() > 20) {
            throw new ApiError(400, "昵称长度应为1-20个字");
        }
        int gender = r.intOr("gender", num(user, "gender"));
        if (gender != 0 && gender != 1) {
            throw new ApiError(400, "性别无效");
        }
        if (r.str("birthday") != null) {
            user.addProperty("birthday", pastDate(r.str("birthday")));
        }
        if (r.str("photo") != null) {
            user.addProperty("photo", r.str("photo"));
        }
        user.addProperty("nickname", nickname);
        user.addProperty("gender", gender);
        return ok(pick(user, "nickname", "photo", "gender"));
    }

    /** Adds a child of the caller (photo required) or updates one of the caller's children (photo kept when not sent). */
    private Object saveChild(Req r, boolean update) {
        JsonObject child = update ? ownChild(r, r.reqInt("id")) : new JsonObject();
        int userId = num(r.user(), "id");
        String name = r.reqStr("name").trim();
        String photo = update ? r.str("photo") : r.reqStr("photo");
        int gender = r.reqInt("gender");
        String birthday = pastDate(r.reqStr("birthday"));
        int relationship = r.reqInt("relationship");
        if (name.isEmpty() || name.length() > 20) {
            throw new ApiError(400, "昵称长度应为1-20个字");
        } else if (gender < 0 || gender > 2) {
            throw new ApiError(400, "性别无效");
        } else if (relationship < 0) {
            throw new ApiError(400, "家庭角色无效");
        }
        child.addProperty("name", name);
        if (photo != null) {
            child.addProperty("photo", photo);
        }
        child.addProperty("gender", gender);
        child.addProperty("birthday", birthday);
        child.addProperty("relationship", relationship);
        if (!update) {
            child.addProperty("userId", userId);
            db.insert("children", child);
        }
        return ok();
    }

    /** The caller's child by id; another user's child is as unknown as a missing one. */
    private JsonObject ownChild(Req r, int id) {
        JsonObject child = db.find("children", id);
        if (child == null || num(child, "userId") != num(r.user(), "id")) {
            throw new ApiError(404, "孩子档案不存在");
        }
        return child;
    }

    /** A yyyy-MM-dd date (a midnight time part is allowed) that is not in the future. */
    private static String pastDate(String text) {
        String day = text.replace("00:00:00", "").trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            Date date = format.parse(day);
            if (!format.format(date).equals(day) || date.after(new Date())) {
                throw new ApiError(400, "生日无效");
            }
        } catch (ParseException e) {
            throw new ApiError(400, "生日无效");
        }
        return day;
    }

    // ---- collections ----

    /** The caller's favourites of a type (0 course, 1 org, 3 listen book, 2 or 4 teacher), the latest first. */
    private Object collections(Req r) {
        int userId = num(r.user(), "id");
        int type = r.reqInt("type");
        int stored = type == 2 ? COLLECT_TEACHER : type;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("collects", "type", stored)) {
            if (num(c, "userId") == userId) {
                JsonObject item = collectItem(type, num(c, "targetId"), r);
                if (item != null) {
                    rows.add(item);
                }
            }
        }
        Collections.reverse(rows);
        return ok(page(r, rows));
    }

    private JsonObject collectItem(int type, int id, Req r) {
        if (type == COLLECT_COURSE) {
            JsonObject c = db.find("courses", id);
            if (c == null) {
                return null;
            }
            JsonObject item = pick(c, "id", "name", "price");
            JsonObject t = db.find("orgTypes", num(c, "typeId"));
            item.addProperty("typeName", t == null ? "" : str(t, "name"));
            item.addProperty("count", db.lessons(c));
            item.addProperty("schoolAge", str(db.term(c), "schoolAge"));
            item.addProperty("quantity", db.sales(c));
            item.add("photos", paths(c.getAsJsonArray("photos")));
            return item;
        } else if (type == COLLECT_ORG) {
            JsonObject o = db.find("orgs", id);
            if (o == null) {
                return null;
            }
            JsonObject item = backend.orgItem(o, r.dbl("lng"), r.dbl("lat"));
            JsonArray flags = new JsonArray();
            for (JsonObject c : db.where("courses", "orgId", id)) {
                flags.add(pick(c, "name", "courseType"));
            }
            item.add("courseFlagDTOS", flags);
            return item;
        } else if (type == COLLECT_LISTEN_BOOK) {
            JsonObject b = db.find("listenBooks", id);
            return b == null ? null : pick(b, "id", "name", "photo", "playbackNum", "duration");
        } else if (type == COLLECT_TEACHER || type == 2) {
            JsonObject t = db.find("teachers", id);
            if (t == null) {
                return null;
            }
            JsonObject item = pick(t, "id", "photo");
            item.addProperty("nickName", str(t, "name"));
            item.addProperty("types", str(t, "title"));
            item.addProperty("teachingIdea", str(t, "desc"));
            item.addProperty("experienceAge", num(t, "experienceAge"));
            item.addProperty("collectNumber", db.countRelation("collects", COLLECT_TEACHER, id));
            return item;
        }
        throw new ApiError(400, "收藏类型无效");
    }

    private static JsonArray paths(JsonArray values) {
        JsonArray photos = new JsonArray();
        if (values != null) {
            for (JsonElement path : values) {
                JsonObject photo = new JsonObject();
                photo.add("path", path);
                photos.add(photo);
            }
        }
        return photos;
    }

    // ---- comments ----

    /** type 0: the caller's course and org comments; type 1: the caller's news comments; newest first. */
    private Object myComments(Req r) {
        JsonObject user = r.user();
        int type = r.reqInt("type");
        if (type != 0 && type != 1) {
            throw new ApiError(400, "评论类型无效");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("comments", "userId", num(user, "id"))) {
            String kind = str(c, "type");
            JsonObject target = kind.equals("course") ? db.find("courses", num(c, "targetId"))
                    : kind.equals("org") ? db.find("orgs", num(c, "targetId"))
                    : kind.equals("news") ? db.find("news", num(c, "targetId")) : null;
            if (target == null || kind.equals("news") != (type == 1)) {
                continue;
            }
            JsonObject item = pick(c, "id", "targetId", "content", "createTime");
            item.addProperty("targetName", str(target, kind.equals("news") ? "title" : "name"));
            item.addProperty("userNickName", str(user, "nickname"));
            item.addProperty("userPhoto", str(user, "photo"));
            item.addProperty("isBelongMe", true);
            if (type == 0) {
                item.addProperty("commentType", kind.equals("org") ? 1 : 0);
                item.addProperty("isConsumption", bought(num(user, "id"), kind, num(c, "targetId")));
                item.add("commentResources", paths(c.getAsJsonArray("photos")));
            }
            rows.add(item);
        }
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "createTime")).reversed());
        return ok(page(r, rows));
    }

    /** Whether the user has an order of the course, or of any course of the org. */
    private boolean bought(int userId, String kind, int targetId) {
        for (JsonObject o : db.where("orders", "userId", userId)) {
            JsonObject course = db.find("courses", num(o, "courseId"));
            if (course != null && (kind.equals("course") ? num(course, "id") : num(course, "orgId")) == targetId) {
                return true;
            }
        }
        return false;
    }

    // ---- messages and feedback ----

    /** System messages to the caller or to everyone (userId 0), newest first. */
    private Object messages(Req r) {
        int userId = num(r.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : db.all("sysMessages")) {
            if (num(m, "userId") == 0 || num(m, "userId") == userId) {
                rows.add(pick(m, "id", "content", "createTime"));
            }
        }
        rows.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
        return ok(page(r, rows));
    }

    private Object feedback(Req r) {
        int userId = num(r.user(), "id");
        String content = r.reqStr("content").trim();
        List<String> photos = r.params.containsKey("photos") ? r.params.get("photos") : Collections.<String>emptyList();
        if (content.isEmpty() || content.length() > FEEDBACK_MAX) {
            throw new ApiError(400, "反馈内容应为1-" + FEEDBACK_MAX + "个字");
        } else if (photos.size() > FEEDBACK_PHOTOS) {
            throw new ApiError(400, "最多只可以上传三张图片");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("content", content);
        row.addProperty("source", r.intOr("source", 0));
        JsonArray list = new JsonArray();
        for (String photo : photos) {
            list.add(photo);
        }
        row.add("photos", list);
        row.addProperty("createTime", Store.now());
        db.insert("feedbacks", row);
        return ok();
    }

    // ---- income ----

    private Object earnings(Req r) {
        int userId = num(r.user(), "id");
        JsonObject data = new JsonObject();
        data.addProperty("totalIncome", sum("earnings", userId).toPlainString());
        data.addProperty("balance", balance(userId).toPlainString());
        return ok(data);
    }

    /** Earnings minus withdrawals, in yuan. */
    private BigDecimal balance(int userId) {
        return sum("earnings", userId).subtract(sum("withdrawals", userId));
    }

    private BigDecimal sum(String table, int userId) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : db.where(table, "userId", userId)) {
            total = total.add(BigDecimal.valueOf(dec(row, "amount")));
        }
        return total.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Withdraws amount (yuan, at most two decimals, above 0, not above the balance) to an Alipay account; the sign must match. */
    private Object withdraw(Req r) throws Exception {
        int userId = num(r.user(), "id");
        String account = r.reqStr("payee_account").trim();
        String name = r.reqStr("payee_real_name").trim();
        String amountText = r.reqStr("amount").trim();
        Map<String, String> signed = new TreeMap<>();
        signed.put("amount", r.str("amount"));
        signed.put("payee_account", r.str("payee_account"));
        signed.put("payee_real_name", r.str("payee_real_name"));
        if (!md5(signed).equals(r.str("sign"))) {
            throw new ApiError(400, "签名错误");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "提现金额无效");
        }
        if (account.isEmpty() || name.isEmpty()) {
            throw new ApiError(400, "请填写收款账号和姓名");
        } else if (amount.signum() <= 0 || amount.scale() > 2) {
            throw new ApiError(400, "提现金额无效");
        } else if (amount.compareTo(balance(userId)) > 0) {
            throw new ApiError(400, "余额不足");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("account", account);
        row.addProperty("name", name);
        row.addProperty("amount", amount);
        row.addProperty("createTime", Store.now());
        db.insert("withdrawals", row);
        return ok();
    }

    /** The app's request signature: sorted "k=v" pairs joined by "&", MD5 in lower-case hex. */
    private static String md5(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
