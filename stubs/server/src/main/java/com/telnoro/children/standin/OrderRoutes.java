// Stand-in for the app's backend: the endpoints of orders, payment, refunds and comments.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

/**
 * Serves the order, payment, refund and comment endpoints from the Store's in-memory collections:
 * register maps each path to a handler that reads the request, loads the caller's order through
 * own, checks its state, and answers through ok. saveOrder inserts an unpaid order, and appPay,
 * refund and cancelOrder then move it on. Order state is checked lazily: state() rewrites an
 * unpaid order to EXPIRED once 30 minutes have passed since its createTime, and every read of an
 * order goes through it. saveOrder, appPay, cancelOrder and refund require a sign parameter equal
 * to the MD5 hex of the other parameters sorted by name as "k=v&k=v". At startup, the constructor
 * turns any seeded createdMinutesAgo value into a createTime counted back from the current time.
 */
final class OrderRoutes {

    /** orders.state */
    static final int UNPAID = 1;
    static final int PAID = 3;
    /** order/getOrderDetail: a paid order that has been used. */
    static final int DONE = 4;
    static final int EXPIRED = 5;
    static final int REFUNDED = 6;
    static final int CANCELLED = 7;
    static final int REFUNDING = 8;
    /** orders.consumeState of a paid order */
    static final int TO_USE = 1;
    static final int USED = 2;
    /** An unpaid order closes this long after it was made. */
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    /** order/buyNow: the step of a buy-now order. */
    private static final int STEP_BUY_NOW = 2;
    private static final int PAY_ORDER = 1;
    /** aliPay/appPay answers this for an order that is already paid. */
    private static final int ALREADY_PAID = 1129;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store db;

    OrderRoutes(Store db) {
        this.db = db;
        for (JsonObject o : db.all("orders")) {
            if (o.has("createdMinutesAgo")) {
                o.addProperty("createTime", format(System.currentTimeMillis() - num(o, "createdMinutesAgo") * 60000L));
                o.remove("createdMinutesAgo");
            }
        }
    }

    void register(StandInServer s) {
        s.route("GET", "order/buyNow", this::buyNow);
        s.route("POST", "order/saveOrder", this::saveOrder);
        s.route("GET", "order/getPayPage", this::payPage);
        s.route("POST", "aliPay/appPay", this::appPay);
        s.route("GET", "order/getOrderList", this::orderList);
        s.route("POST", "order/cancelOrder", this::cancelOrder);
        s.route("GET", "order/getOrderDetail", this::orderDetail);
        s.route("GET", "order/applyRefund", this::applyRefund);
        s.route("POST", "aliPay/refund", this::refund);
        s.route("GET", "order/refundDetail", this::refundDetail);
        s.route("POST", "comment/saveOrderComment", this::orderComment);
        s.route("POST", "comment/saveComment", this::comment);
    }

    /** Course, organisation and the caller's phone for the confirm page. */
    private Object buyNow(Req r) {
        JsonObject user = r.user();
        JsonObject course = db.get("courses", r.reqInt("courseId"), "课程");
        JsonObject terms = db.term(course);
        JsonObject info = new JsonObject();
        info.addProperty("name", str(course, "name"));
        info.addProperty("orgName", orgName(course));
        info.addProperty("typeName", typeName(course));
        info.addProperty("schoolAge", str(terms, "schoolAge"));
        info.addProperty("count", num(terms, "lessons"));
        info.addProperty("step", STEP_BUY_NOW);
        info.addProperty("price", dec(course, "price"));
        info.addProperty("originalPrice", dec(terms, "originalPrice"));
        info.add("photos", photos(course));
        JsonObject appUser = new JsonObject();
        appUser.addProperty("phone", str(user, "phone"));
        JsonObject data = new JsonObject();
        data.add("courseInfoDTO", info);
        data.add("appUser", appUser);
        return ok(data);
    }

    /** A signed unpaid order of the course; its pay window starts now. */
    private Object saveOrder(Req r) {
        JsonObject user = r.user();
        checkSign(r);
        JsonObject course = db.get("courses", r.reqInt("courseId"), "课程");
        int step = r.reqInt("step");
        String phone = r.reqStr("userPhone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", num(user, "id"));
        order.addProperty("courseId", num(course, "id"));
        order.addProperty("state", UNPAID);
        order.addProperty("price", dec(course, "price"));
        order.addProperty("step", step);
        order.addProperty("allowCalled", r.intOr("allowCalled", 0));
        order.addProperty("userPhone", phone);
        order.addProperty("createTime", Store.now());
        db.insert("orders", order);
        order.addProperty("orderSn", "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + num(order, "id"));
        return ok(payTimes(order));
    }

    private Object payPage(Req r) {
        return ok(payTimes(payable(own(r))));
    }

    /** The order string for the payment SDK; 1129 when the order is paid already. */
    private Object appPay(Req r) {
        JsonObject order = own(r);
        checkSign(r);
        if (r.reqInt("type") != PAY_ORDER) {
            throw new ApiError(400, "支付类型无效");
        }
        if (num(order, "state") == PAID) {
            throw new ApiError(ALREADY_PAID, "订单已支付");
        }
        payable(order);
        Map<String, String> fields = new TreeMap<>();
        fields.put("out_trade_no", str(order, "orderSn"));
        fields.put("total_amount", String.format("%.2f", dec(order, "price")));
        fields.put("subject", str(db.find("courses", num(order, "courseId")), "name"));
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            info.append(f.getKey()).append('=').append(f.getValue()).append('&');
        }
        return ok(new JsonPrimitive(info.append("sign=").append(sign(fields)).toString()));
    }

    /** The caller's orders of a tab (level 0 all, 1 unpaid, 2 paid, 3 refunds), newest first. */
    private Object orderList(Req r) {
        int userId = num(r.user(), "id");
        int level = r.reqInt("level");
        if (level < 0 || level > 3) {
            throw new ApiError(400, "参数 level 无效");
        }
        List<JsonObject> orders = db.where("orders", "userId", userId);
        orders.removeIf(o -> !inTab(state(o), level));
        orders.sort(Comparator.comparingLong(OrderRoutes::createTime).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders) {
            rows.add(listItem(o));
        }
        return ok(page(r, rows));
    }

    static boolean inTab(int state, int level) {
        return level == 0 || level == 1 && state == UNPAID || level == 2 && state == PAID
                || level == 3 && (state == REFUNDING || state == REFUNDED);
    }

    private Object cancelOrder(Req r) {
        int userId = num(r.user(), "id");
        checkSign(r);
        JsonObject order = db.get("orders", r.reqInt("orderId"), "订单");
        if (num(order, "userId") != userId) {
            throw new ApiError(404, "订单不存在");
        }
        if (state(order) != UNPAID) {
            throw new ApiError(400, "该订单不能取消");
        }
        order.addProperty("state", CANCELLED);
        return ok();
    }

    private Object orderDetail(Req r) {
        JsonObject order = own(r);
        JsonObject course = db.find("courses", num(order, "courseId"));
        JsonObject data = new JsonObject();
        data.addProperty("courseId", num(order, "courseId"));
        data.addProperty("courseName", str(course, "name"));
        data.addProperty("orgName", orgName(course));
        data.addProperty("orderState", state(order) == PAID && num(order, "consumeState") == USED ? DONE : state(order));
        boolean paidOnce = state(order) == PAID || state(order) == REFUNDING || state(order) == REFUNDED;
        data.addProperty("consumeCode", paidOnce ? consumeCode(order) : "");
        data.addProperty("qrcodeLink", paidOnce ? "consume:" + consumeCode(order) : "");
        data.addProperty("consumeTime", str(order, "consumeTime"));
        data.addProperty("coursePrice", dec(course, "price"));
        data.addProperty("orderPrice", dec(order, "price"));
        data.addProperty("orderCreateTime", str(order, "createTime"));
        data.add("courseResourceList", photos(course));
        return ok(data);
    }

    /** The refund form of a paid, unused order. */
    private Object applyRefund(Req r) {
        JsonObject order = refundable(own(r));
        JsonObject course = db.find("courses", num(order, "courseId"));
        JsonArray reasons = new JsonArray();
        for (JsonObject reason : db.all("refundReasons")) {
            reasons.add(reason.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("courseName", str(course, "name"));
        data.addProperty("orgName", orgName(course));
        data.addProperty("refundMoney", dec(order, "price"));
        data.add("refundReasonList", reasons);
        return ok(data);
    }

    private Object refund(Req r) {
        JsonObject order = refundable(own(r));
        checkSign(r);
        JsonObject reason = db.get("refundReasons", r.reqInt("refundReasonId"), "退款原因");
        order.addProperty("state", REFUNDING);
        order.addProperty("refundReasonId", num(reason, "id"));
        order.addProperty("refundBeginTime", Store.now());
        return ok();
    }

    private Object refundDetail(Req r) {
        JsonObject order = own(r);
        if (state(order) != REFUNDING && state(order) != REFUNDED) {
            throw new ApiError(400, "该订单没有退款");
        }
        JsonObject data = new JsonObject();
        data.addProperty("refundFee", String.format("%.2f", dec(order, "price")));
        data.addProperty("refundBeginTime", str(order, "refundBeginTime"));
        data.addProperty("refundState", state(order));
        return ok(data);
    }

    /** One comment on the course of a used order of the caller's; photos must be uploaded keys. */
    private Object orderComment(Req r) {
        JsonObject order = own(r);
        if (state(order) != PAID || num(order, "consumeState") != USED) {
            throw new ApiError(400, "课程消费后才能评价");
        }
        if (order.has("commented") && order.get("commented").getAsBoolean()) {
            throw new ApiError(400, "该订单已评价");
        }
        JsonObject course = db.find("courses", num(order, "courseId"));
        JsonObject comment = newComment(r, "course", num(order, "courseId"));
        comment.addProperty("orgId", num(course, "orgId"));
        comment.addProperty("orderSn", str(order, "orderSn"));
        db.insert("comments", comment);
        order.addProperty("commented", true);
        return ok();
    }

    /** commentType 1: on the organisation targetId; 0: on the course targetId. */
    private Object comment(Req r) {
        int type = r.reqInt("commentType");
        int targetId = r.reqInt("targetId");
        if (type != 0 && type != 1) {
            throw new ApiError(400, "参数 commentType 无效");
        }
        db.get(type == 1 ? "orgs" : "courses", targetId, type == 1 ? "机构" : "课程");
        JsonObject comment = newComment(r, type == 1 ? "org" : "course", targetId);
        comment.addProperty("orgId", r.intOr("orgId", 0));
        db.insert("comments", comment);
        return ok();
    }

    private JsonObject newComment(Req r, String type, int targetId) {
        JsonObject user = r.user();
        String content = r.reqStr("content").trim();
        String star = r.reqStr("star");
        double stars;
        try {
            stars = Double.parseDouble(star);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数 star 无效");
        }
        if (content.isEmpty() || stars < 0 || stars > 5) {
            throw new ApiError(400, content.isEmpty() ? "请输入评论内容" : "参数 star 无效");
        }
        List<String> keys = r.params.containsKey("photos") ? r.params.get("photos") : new ArrayList<>();
        if (keys.size() > 3) {
            throw new ApiError(400, "最多三张图片");
        }
        JsonArray photos = new JsonArray();
        for (String key : keys) {
            if (!db.files.containsKey(key)) {
                throw new ApiError(400, "图片未上传");
            }
            photos.add(key);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("type", type);
        comment.addProperty("targetId", targetId);
        comment.addProperty("userId", num(user, "id"));
        comment.addProperty("star", (int) Math.round(stars));
        comment.addProperty("content", content);
        comment.add("photos", photos);
        comment.addProperty("createTime", Store.now());
        return comment;
    }

    // ---- helpers ----

    private JsonObject listItem(JsonObject o) {
        JsonObject course = db.find("courses", num(o, "courseId"));
        JsonObject terms = db.term(course);
        int state = state(o);
        JsonObject item = new JsonObject();
        item.addProperty("orderId", num(o, "id"));
        item.addProperty("orderSn", str(o, "orderSn"));
        item.addProperty("courseId", num(o, "courseId"));
        item.addProperty("orgId", num(course, "orgId"));
        item.addProperty("orgCode", String.format("ORG%04d", num(course, "orgId")));
        item.addProperty("step", o.has("step") ? num(o, "step") : STEP_BUY_NOW);
        item.addProperty("orderPayState", state);
        item.addProperty("orderPayString", stateName(state));
        int consume = state == PAID ? Math.max(TO_USE, num(o, "consumeState")) : 0;
        item.addProperty("consumeState", consume);
        item.addProperty("consumeStateString", consume == USED ? "已使用" : consume == TO_USE ? "待使用" : "");
        item.addProperty("canComment", consume == USED && !(o.has("commented") && o.get("commented").getAsBoolean()));
        item.addProperty("courseName", str(course, "name"));
        item.addProperty("orgName", orgName(course));
        item.addProperty("courseCount", num(terms, "lessons"));
        item.addProperty("courseAge", str(terms, "schoolAge"));
        item.addProperty("courseTypeName", typeName(course));
        item.addProperty("coursePrice", dec(course, "price"));
        item.addProperty("orderPrice", dec(o, "price"));
        item.add("courseResourceList", photos(course));
        return item;
    }

    static String stateName(int state) {
        switch (state) {
            case UNPAID: return "待付款";
            case PAID: return "已付款";
            case EXPIRED: return "已失效";
            case REFUNDED: return "已退款";
            case CANCELLED: return "已取消";
            case REFUNDING: return "退款中";
            default: return "";
        }
    }

    /** The order's state, closing an unpaid order whose pay window has passed. */
    private int state(JsonObject order) {
        if (num(order, "state") == UNPAID && expired(createTime(order), System.currentTimeMillis())) {
            order.addProperty("state", EXPIRED);
        }
        return num(order, "state");
    }

    static boolean expired(long createdAt, long now) {
        return now - createdAt >= PAY_WINDOW_MS;
    }

    /** The caller's order named by orderSn; 404 for another's or an unknown one. */
    private JsonObject own(Req r) {
        int userId = num(r.user(), "id");
        String orderSn = r.reqStr("orderSn");
        for (JsonObject o : db.where("orders", "orderSn", orderSn)) {
            if (num(o, "userId") == userId) {
                state(o);
                return o;
            }
        }
        throw new ApiError(404, "订单不存在");
    }

    private JsonObject payable(JsonObject order) {
        if (state(order) == EXPIRED) {
            throw new ApiError(400, "支付超时，订单已关闭");
        } else if (state(order) != UNPAID) {
            throw new ApiError(400, "该订单不能支付");
        }
        return order;
    }

    private JsonObject refundable(JsonObject order) {
        if (state(order) != PAID || num(order, "consumeState") == USED) {
            throw new ApiError(400, "该订单不能退款");
        }
        return order;
    }

    private static JsonObject payTimes(JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty("orderSn", str(order, "orderSn"));
        data.addProperty("createTime", str(order, "createTime"));
        data.addProperty("systemTime", Store.now());
        return data;
    }

    private String orgName(JsonObject course) {
        JsonObject org = course == null ? null : db.find("orgs", num(course, "orgId"));
        return org == null ? "" : str(org, "name");
    }

    private String typeName(JsonObject course) {
        JsonObject type = db.find("orgTypes", num(course, "typeId"));
        return type == null ? "" : str(type, "name");
    }

    private static JsonArray photos(JsonObject course) {
        JsonArray photos = new JsonArray();
        if (course != null && course.has("photos")) {
            for (JsonElement path : course.getAsJsonArray("photos")) {
                JsonObject photo = new JsonObject();
                photo.add("path", path);
                photos.add(photo);
            }
        }
        return photos;
    }

    private static String consumeCode(JsonObject order) {
        return String.format("%012d", Math.abs((long) str(order, "orderSn").hashCode()) * 97 % 1000000000000L);
    }

    private static long createTime(JsonObject order) {
        try {
            return new SimpleDateFormat(TIME).parse(str(order, "createTime")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(long time) {
        return new SimpleDateFormat(TIME).format(new Date(time));
    }

    /** The app signs the sent fields sorted by name as "k=v&..." with MD5; a mismatch is refused. */
    private static void checkSign(Req r) {
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, List<String>> p : r.params.entrySet()) {
            if (!p.getKey().equals("sign")) {
                fields.put(p.getKey(), p.getValue().get(0));
            }
        }
        if (!sign(fields).equals(r.str("sign"))) {
            throw new ApiError(400, "签名错误");
        }
    }

    private static String sign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> f : sorted.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(f.getKey()).append('=').append(f.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
