// Stand-in for the app's backend: the endpoints of excellent courses and teachers.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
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

import static com.telnoro.children.standin.BackendRoutes.array;
import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class ExcellentRoutes {

    /** Follow flags of the answers. */
    static final int YES = 1;
    static final int NO = 2;
    /** excellentCourse/rankList rankType: rising (last week's sales), hottest, selected, newest, free. */
    static final int RANK_RISING = 1;
    static final int RANK_HOT = 2;
    static final int RANK_SELECTED = 3;
    static final int RANK_NEW = 4;
    static final int RANK_FREE = 5;
    /** excellentLessons.isFree: 1 locked until bought, 2 free to try. */
    static final int LOCKED = 1;
    /** excellentOrders.state */
    static final int UNPAID = 1;
    static final int PAID = 3;
    static final int EXPIRED = 5;
    /** teacherApplies.status */
    static final int WAIT = 1;
    /** The one step of an excellent-course order: the whole course at once. */
    private static final int STEP_WHOLE = 1;
    private static final int PAY_EXCELLENT = 2;
    private static final int ALREADY_PAID = 1129;
    private static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    private static final int HOT_SIZE = 5;
    private static final int RECOMMEND_PAGE = 2;
    private static final int PLAY_RECOMMENDS = 3;

    private final Store db;

    ExcellentRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
        s.route("GET", "excellentCourse/hot", this::hot);
        s.route("GET", "excellentCourse/recommendList", this::recommendList);
        s.route("GET", "excellentTeacher/recommendList", this::recommendTeachers);
        s.route("GET", "excellentCourse/rankList", this::rankList);
        s.route("GET", "excellentCourseType/parentList", r -> ok(array(types(0))));
        s.route("GET", "excellentCourseType/childList", this::childTypes);
        s.route("GET", "excellentCourse/details", this::details);
        s.route("GET", "excellentCourse/teacherProduct", this::teacherProduct);
        s.route("GET", "excellentCourse/play", this::play);
        s.route("GET", "excellentTeacher/details", this::teacherDetails);
        s.route("POST", "excellentAttention/courseAttention", this::followCourse);
        s.route("POST", "excellentAttention/teacherAttention", this::followTeacher);
        s.route("DELETE", "excellentAttention/delCourseAttention", this::unfollowCourses);
        s.route("DELETE", "excellentAttention/delTeacherAttention", this::unfollowTeacher);
        s.route("GET", "excellentAttention/courseAttentionPage", this::bookrack);
        s.route("POST", "excellentOrder/preOrdered", this::preOrder);
        s.route("POST", "excellentOrder/ordered", this::order);
        s.route("POST", "excellentOrder/details", this::orderDetails);
        // aliPay/appPay belongs to the org-course orders; type 2 pays an excellent-course order.
        StandInServer.Handler orders = s.handler("POST", "aliPay/appPay");
        s.route("POST", "aliPay/appPay", r -> r.intOr("type", 0) == PAY_EXCELLENT ? appPay(r) : orders.handle(r));
        s.route("GET", "mine/privateHomePage", this::personalHomepage);
        s.route("GET", "excellentTeacher/applyInfo", this::applyInfo);
        s.route("POST", "excellentTeacher/apply", this::apply);
    }

    // ---- courses ----

    /** A list item of a course: the rank-list fields, author = the teacher's name. */
    private JsonObject item(JsonObject c) {
        JsonObject item = new JsonObject();
        item.addProperty("courseId", num(c, "id"));
        item.addProperty("courseName", str(c, "name"));
        item.addProperty("coursePic", str(c, "pic"));
        item.addProperty("author", str(teacher(c), "name"));
        item.addProperty("price", dec(c, "price"));
        item.addProperty("lessonNum", num(c, "lessonNum"));
        item.addProperty("soldQuantity", num(c, "soldQuantity"));
        return item;
    }

    private JsonObject teacher(JsonObject course) {
        JsonObject t = db.find("teachers", num(course, "teacherId"));
        return t == null ? new JsonObject() : t;
    }

    private List<JsonObject> items(List<JsonObject> courses) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : courses) {
            rows.add(item(c));
        }
        return rows;
    }

    private static List<JsonObject> bySales(List<JsonObject> courses) {
        courses.sort(Comparator.comparingInt((JsonObject c) -> num(c, "soldQuantity")).reversed());
        return courses;
    }

    private Object hot(Req r) {
        List<JsonObject> rows = items(bySales(new ArrayList<>(db.all("excellentCourses"))));
        return ok(array(rows.subList(0, Math.min(HOT_SIZE, rows.size()))));
    }

    /** Page pageNum (two a page) of the recommended courses, in recommend order; an empty list past the end. */
    private Object recommendList(Req r) {
        int pageNum = r.intOr("pageNum", 1);
        if (pageNum < 1) {
            throw new ApiError(400, "参数 pageNum 无效");
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject c : db.all("excellentCourses")) {
            if (num(c, "recommend") > 0) {
                courses.add(c);
            }
        }
        courses.sort(Comparator.comparingInt((JsonObject c) -> num(c, "recommend")));
        List<JsonObject> rows = items(courses);
        int from = Math.min(rows.size(), (pageNum - 1) * RECOMMEND_PAGE);
        return ok(array(rows.subList(from, Math.min(rows.size(), from + RECOMMEND_PAGE))));
    }

    /** Teachers with courses, most courses sold first, each with their best-selling courses. */
    private Object recommendTeachers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.all("teachers")) {
            List<JsonObject> courses = bySales(db.where("excellentCourses", "teacherId", num(t, "id")));
            if (courses.isEmpty()) {
                continue;
            }
            JsonArray list = new JsonArray();
            int sold = 0;
            for (JsonObject c : courses) {
                list.add(pick(c, "id", "name", "pic", "price", "lessonNum", "soldQuantity"));
                sold += num(c, "soldQuantity");
            }
            JsonObject row = new JsonObject();
            row.addProperty("teacherName", str(t, "name"));
            row.addProperty("teacherTitle", str(t, "title"));
            row.addProperty("teacherPhoto", str(t, "photo"));
            row.addProperty("sold", sold);
            row.add("courseList", list);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject t) -> num(t, "sold")).reversed());
        return ok(array(rows));
    }

    /** One ranking, filtered by typeId (0 = all) or else by parentTypeId. */
    private Object rankList(Req r) {
        int rankType = r.reqInt("rankType");
        int typeId = r.intOr("typeId", 0);
        int parentTypeId = r.intOr("parentTypeId", 0);
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject c : db.all("excellentCourses")) {
            if (ofType(c, typeId, parentTypeId) && (rankType != RANK_SELECTED || num(c, "selected") == YES)
                    && (rankType != RANK_FREE || dec(c, "price") == 0)) {
                courses.add(c);
            }
        }
        String field;
        if (rankType == RANK_RISING) {
            field = "weekSold";
        } else if (rankType == RANK_HOT || rankType == RANK_SELECTED || rankType == RANK_FREE) {
            field = "soldQuantity";
        } else if (rankType == RANK_NEW) {
            field = "id";
        } else {
            throw new ApiError(400, "参数 rankType 无效");
        }
        courses.sort(Comparator.comparingInt((JsonObject c) -> num(c, field)).reversed());
        return ok(page(r, items(courses)));
    }

    private boolean ofType(JsonObject course, int typeId, int parentTypeId) {
        if (typeId != 0) {
            return num(course, "typeId") == typeId;
        }
        JsonObject type = db.find("excellentCourseTypes", num(course, "typeId"));
        return parentTypeId == 0 || type != null && num(type, "parentId") == parentTypeId;
    }

    /** The types under parentId with the number of their courses (a parent counts its children's). */
    private List<JsonObject> types(int parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.where("excellentCourseTypes", "parentId", parentId)) {
            int count = 0;
            for (JsonObject c : db.all("excellentCourses")) {
                count += parentId == 0 && ofType(c, 0, num(t, "id")) || ofType(c, num(t, "id"), 0) ? 1 : 0;
            }
            JsonObject row = pick(t, "id", "name");
            row.addProperty("courseNum", count);
            rows.add(row);
        }
        return rows;
    }

    private Object childTypes(Req r) {
        JsonObject parent = db.get("excellentCourseTypes", r.reqInt("parentId"), "分类");
        if (num(parent, "parentId") != 0) {
            throw new ApiError(400, "不是一级分类");
        }
        return ok(array(types(num(parent, "id"))));
    }

    private JsonObject course(Req r) {
        return db.get("excellentCourses", r.reqInt("courseId"), "课程");
    }

    private List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> rows = db.where("excellentLessons", "courseId", num(course, "id"));
        rows.sort(Comparator.comparingInt((JsonObject l) -> num(l, "sort")));
        return rows;
    }

    private Object details(Req r) {
        JsonObject c = course(r);
        JsonObject t = teacher(c);
        Integer userId = r.userId();
        JsonObject data = new JsonObject();
        data.addProperty("courseIsAttention", courseFollow(userId, num(c, "id")) == null ? NO : YES);
        data.addProperty("teacherIsAttention", teacherFollow(userId, num(t, "userId")) == null ? NO : YES);
        data.addProperty("teacherUserId", num(t, "userId"));
        data.addProperty("teacherId", num(t, "id"));
        JsonArray lessons = new JsonArray();
        int total = 0;
        for (JsonObject l : lessons(c)) {
            lessons.add(pick(l, "id", "name", "duration", "isFree"));
            total += num(l, "duration");
        }
        data.addProperty("totalDuration", total);
        data.addProperty("coursePic", str(c, "pic"));
        data.addProperty("courseName", str(c, "name"));
        data.addProperty("lessonNum", num(c, "lessonNum"));
        data.addProperty("soldQuantity", num(c, "soldQuantity"));
        data.addProperty("price", dec(c, "price"));
        data.addProperty("teacherPhoto", str(t, "photo"));
        data.addProperty("teacherName", str(t, "name"));
        data.addProperty("teacherTitle", str(t, "title"));
        data.addProperty("courseDesc", str(c, "desc"));
        data.add("lessonList", lessons);
        return ok(data);
    }

    private Object teacherProduct(Req r) {
        JsonObject t = db.get("teachers", r.reqInt("teacherId"), "老师");
        return ok(page(r, items(bySales(db.where("excellentCourses", "teacherId", num(t, "id"))))));
    }

    private int parentType(JsonObject course) {
        JsonObject type = db.find("excellentCourseTypes", num(course, "typeId"));
        return type == null ? 0 : num(type, "parentId");
    }

    /** Lessons with their videos (a locked lesson's only once bought) and three other courses, same parent type first. */
    private Object play(Req r) {
        JsonObject c = course(r);
        Integer userId = r.userId();
        boolean bought = bought(userId, num(c, "id"));
        JsonArray lessons = new JsonArray();
        for (JsonObject l : lessons(c)) {
            JsonObject row = pick(l, "name", "isFree");
            row.addProperty("video", num(l, "isFree") == LOCKED && !bought ? "" : str(l, "video"));
            lessons.add(row);
        }
        JsonObject course = item(c);
        course.remove("courseId");
        List<JsonObject> others = bySales(new ArrayList<>(db.all("excellentCourses")));
        others.removeIf(o -> num(o, "id") == num(c, "id"));
        others.sort(Comparator.comparing((JsonObject o) -> parentType(o) != parentType(c)));
        JsonArray recommends = new JsonArray();
        for (JsonObject o : others.subList(0, Math.min(PLAY_RECOMMENDS, others.size()))) {
            recommends.add(pick(item(o), "courseId", "courseName", "coursePic"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("isAttention", courseFollow(userId, num(c, "id")) == null ? NO : YES);
        data.add("course", course);
        data.add("lessonList", lessons);
        data.add("recommendCourseList", recommends);
        return ok(data);
    }

    // ---- teachers and follows ----

    private Object teacherDetails(Req r) {
        JsonObject t = db.get("teachers", r.reqInt("teacherId"), "老师");
        int teacherUserId = num(t, "userId");
        JsonObject data = new JsonObject();
        data.addProperty("teacherUserId", teacherUserId);
        data.addProperty("isAttention", teacherFollow(r.userId(), teacherUserId) == null ? NO : YES);
        data.addProperty("teacherName", str(t, "name"));
        data.addProperty("teacherPhoto", str(t, "photo"));
        data.addProperty("teacherTitle", str(t, "title"));
        data.addProperty("desc", str(t, "desc"));
        data.addProperty("attentionNum", teacherUserId == 0 ? 0 : db.where("teacherFollows", "userId", teacherUserId).size());
        data.addProperty("beAttentionNum", teacherUserId == 0 ? 0 : db.where("teacherFollows", "teacherUserId", teacherUserId).size());
        JsonArray labels = new JsonArray();
        for (String label : str(t, "title").split("[,，]")) {
            labels.add(label.trim());
        }
        data.add("labelList", labels);
        return ok(data);
    }

    private JsonObject courseFollow(Integer userId, int courseId) {
        for (JsonObject f : db.where("courseFollows", "courseId", courseId)) {
            if (userId != null && num(f, "userId") == userId) {
                return f;
            }
        }
        return null;
    }

    private JsonObject teacherFollow(Integer userId, int teacherUserId) {
        for (JsonObject f : db.where("teacherFollows", "teacherUserId", teacherUserId)) {
            if (userId != null && num(f, "userId") == userId) {
                return f;
            }
        }
        return null;
    }

    private Object followCourse(Req r) {
        int userId = num(r.user(), "id");
        JsonObject c = course(r);
        if (courseFollow(userId, num(c, "id")) != null) {
            throw new ApiError(400, "已在书架中");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("courseId", num(c, "id"));
        db.insert("courseFollows", row);
        return ok();
    }

    /** A teacher is followed by the teacher's user id; following oneself is refused. */
    private Object followTeacher(Req r) {
        int userId = num(r.user(), "id");
        int teacherUserId = r.reqInt("teacherUserId");
        if (teacherUserId == 0 || db.where("teachers", "userId", teacherUserId).isEmpty()) {
            throw new ApiError(404, "老师不存在");
        } else if (teacherUserId == userId) {
            throw new ApiError(400, "不能关注自己");
        } else if (teacherFollow(userId, teacherUserId) != null) {
            throw new ApiError(400, "已关注");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("teacherUserId", teacherUserId);
        db.insert("teacherFollows", row);
        return ok();
    }

    private Object unfollowCourses(Req r) {
        int userId = num(r.user(), "id");
        List<String> ids = r.params.get("courseIds");
        if (ids == null || ids.isEmpty()) {
            throw new ApiError(400, "缺少参数 courseIds");
        }
        List<JsonObject> follows = new ArrayList<>();
        for (String id : ids) {
            JsonObject f;
            try {
                f = courseFollow(userId, Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数 courseIds 无效");
            }
            if (f == null) {
                throw new ApiError(404, "书架中没有课程 " + id);
            }
            follows.add(f);
        }
        db.all("courseFollows").removeAll(follows);
        return ok();
    }

    private Object unfollowTeacher(Req r) {
        JsonObject f = teacherFollow(num(r.user(), "id"), r.reqInt("teacherUserId"));
        if (f == null) {
            throw new ApiError(404, "未关注该老师");
        }
        db.all("teacherFollows").remove(f);
        return ok();
    }

    /** The caller's bookrack, last added first: ordered 1 every followed course, 2 only the bought ones. */
    private Object bookrack(Req r) {
        int userId = num(r.user(), "id");
        int ordered = r.reqInt("ordered");
        if (ordered != YES && ordered != NO) {
            throw new ApiError(400, "参数 ordered 无效");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : db.where("courseFollows", "userId", userId)) {
            JsonObject c = db.find("excellentCourses", num(f, "courseId"));
            boolean bought = bought(userId, num(f, "courseId"));
            if (c != null && (ordered == YES || bought)) {
                JsonObject row = pick(item(c), "courseId", "courseName", "coursePic");
                row.addProperty("ordered", bought ? YES : NO);
                row.addProperty("followId", num(f, "id"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject f) -> num(f, "followId")).reversed());
        return ok(page(r, rows));
    }

    // ---- orders ----

    private boolean bought(Integer userId, int courseId) {
        for (JsonObject o : db.where("excellentOrders", "courseId", courseId)) {
            if (userId != null && num(o, "userId") == userId && state(o) == PAID) {
                return true;
            }
        }
        return false;
    }

    /** The order's state; an unpaid order past its pay window becomes expired. */
    static int state(JsonObject order) {
        if (num(order, "state") == UNPAID) {
            try {
                long made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(order, "createTime")).getTime();
                if (System.currentTimeMillis() - made > PAY_WINDOW_MS) {
                    order.addProperty("state", EXPIRED);
                }
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return num(order, "state");
    }

    private JsonObject buyable(Req r) {
        int userId = num(r.user(), "id");
        JsonObject c = course(r);
        if (bought(userId, num(c, "id"))) {
            throw new ApiError(400, "已购买该课程");
        }
        return c;
    }

    private Object preOrder(Req r) {
        JsonObject course = item(buyable(r));
        course.remove("courseId");
        JsonObject data = new JsonObject();
        data.addProperty("step", STEP_WHOLE);
        data.add("course", course);
        return ok(data);
    }

    /** A signed unpaid order of the course; answers its orderSn. */
    private Object order(Req r) {
        checkSign(r);
        JsonObject c = buyable(r);
        if (r.reqInt("step") != STEP_WHOLE) {
            throw new ApiError(400, "参数 step 无效");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", num(r.user(), "id"));
        order.addProperty("courseId", num(c, "id"));
        order.addProperty("price", dec(c, "price"));
        order.addProperty("state", UNPAID);
        order.addProperty("createTime", Store.now());
        db.insert("excellentOrders", order);
        order.addProperty("orderSn", "EO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + num(order, "id"));
        return ok(new JsonPrimitive(str(order, "orderSn")));
    }

    private JsonObject own(Req r) {
        int userId = num(r.user(), "id");
        for (JsonObject o : db.where("excellentOrders", "orderSn", r.reqStr("orderSn"))) {
            if (num(o, "userId") == userId) {
                return o;
            }
        }
        throw new ApiError(404, "订单不存在");
    }

    private Object orderDetails(Req r) {
        JsonObject order = own(r);
        JsonObject course = item(db.get("excellentCourses", num(order, "courseId"), "课程"));
        course.remove("courseId");
        course.remove("price");
        JsonObject data = new JsonObject();
        data.addProperty("payedPrice", dec(order, "price"));
        data.add("courseVO", course);
        return ok(data);
    }

    /** The order string for the payment SDK; 1129 when paid already. */
    private Object appPay(Req r) {
        JsonObject order = own(r);
        checkSign(r);
        if (state(order) == PAID) {
            throw new ApiError(ALREADY_PAID, "订单已支付");
        } else if (state(order) == EXPIRED) {
            throw new ApiError(400, "支付超时，订单已关闭");
        }
        Map<String, String> fields = new TreeMap<>();
        fields.put("out_trade_no", str(order, "orderSn"));
        fields.put("total_amount", String.format("%.2f", dec(order, "price")));
        fields.put("subject", str(db.find("excellentCourses", num(order, "courseId")), "name"));
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            info.append(f.getKey()).append('=').append(f.getValue()).append('&');
        }
        return ok(new JsonPrimitive(info.append("sign=").append(sign(fields)).toString()));
    }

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

    // ---- the caller as a teacher ----

    private JsonObject lastApply(int userId) {
        List<JsonObject> applies = db.where("teacherApplies", "userId", userId);
        return applies.isEmpty() ? null : applies.get(applies.size() - 1);
    }

    /** Title and intro from the caller's teacher row (else the last application); may apply unless one is waiting. */
    private Object personalHomepage(Req r) {
        int userId = num(r.user(), "id");
        List<JsonObject> teachers = db.where("teachers", "userId", userId);
        JsonObject apply = lastApply(userId);
        JsonObject shown = !teachers.isEmpty() ? teachers.get(0) : apply == null ? new JsonObject() : apply;
        JsonObject data = new JsonObject();
        data.addProperty("title", str(shown, "title"));
        data.addProperty("desc", str(shown, "desc"));
        data.addProperty("attentionNum", db.where("teacherFollows", "userId", userId).size());
        data.addProperty("beAttentionNum", db.where("teacherFollows", "teacherUserId", userId).size());
        data.addProperty("isTeacher", teachers.isEmpty() ? NO : YES);
        data.addProperty("allowToApply", apply != null && num(apply, "status") == WAIT ? NO : YES);
        return ok(data);
    }

    private Object applyInfo(Req r) {
        JsonObject apply = lastApply(num(r.user(), "id"));
        return apply == null ? ok() : ok(pick(apply, "name", "title", "desc", "pic", "status"));
    }

    /** A new application (or the refused/passed one edited again) waits for review; pic must be an uploaded key. */
    private Object apply(Req r) {
        int userId = num(r.user(), "id");
        JsonObject apply = lastApply(userId);
        if (apply != null && num(apply, "status") == WAIT) {
            throw new ApiError(400, "申请审核中，请勿重复提交");
        }
        String name = r.reqStr("name");
        String title = r.reqStr("title");
        String desc = r.reqStr("desc");
        String pic = r.reqStr("pic");
        if (!db.files.containsKey(pic)) {
            throw new ApiError(400, "认证图片未上传");
        }
        if (apply == null) {
            apply = new JsonObject();
            apply.addProperty("userId", userId);
            db.insert("teacherApplies", apply);
        }
        apply.addProperty("name", name);
        apply.addProperty("title", title);
        apply.addProperty("desc", desc);
        apply.addProperty("pic", pic);
        apply.addProperty("status", WAIT);
        return ok();
    }
}
