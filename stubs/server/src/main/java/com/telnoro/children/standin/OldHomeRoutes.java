// Stand-in for the app's backend: the endpoints of the older screens of the start and home cluster (api/AppService, api/CommentRepository).
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.telnoro.children.standin.BackendRoutes.array;
import static com.telnoro.children.standin.BackendRoutes.distanceKm;
import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class OldHomeRoutes {

    private static final int BANNER_OLD_HOME = 7;
    private static final int HOME_ROWS = 6;
    private static final int PAGE_SIZE = 10;
    private static final int UNPAID = 1;
    private static final int PAID = 3;
    private static final int REFUNDING = 8;

    private final Store db;

    OldHomeRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
        s.route("GET", "home", this::home);
        s.route("GET", "home/types", this::types);
        s.route("GET", "home/banner", this::banners);
        s.route("GET", "home/recommend", this::recommend);
        s.route("GET", "home/hotOrders", this::hotOrgs);
        s.route("GET", "app/version", this::version);
        s.route("GET", "course/classInfo", this::classInfo);
        s.route("GET", "search/subjects", this::searchTeachers);
        s.route("GET", "search/classes", this::searchCourses);
        s.route("GET", "search/orders", this::searchOrgs);
        s.route("GET", "course/details", this::courseDetails);
        s.route("GET", "course/collectState", r -> collectState(r, "oldCourse", "courses", "课程"));
        s.route("GET", "course/collect", r -> collect(r, "oldCourse", "courses", "课程"));
        s.route("GET", "course/comments", r -> comments(r, "course", r.reqInt("courseId"), Math.max(1, r.intOr("pageNo", 1)), r.intOr("pageSize", PAGE_SIZE)));
        s.route("GET", "course/classTime", this::classTimes);
        s.route("GET", "child/list", this::children);
        s.route("POST", "course/order/save", this::saveOrder);
        s.route("POST", "pay/create", r -> payString(r, r.reqStr("outTradeNo")));
        s.route("POST", "pay/repay", r -> payString(r, r.reqStr("key")));
        s.route("GET", "order/course", this::orderClass);
        s.route("GET", "order/classList", this::orderDetail);
        s.route("POST", "order/cancel", this::cancelOrder);
        s.route("GET", "education/getDetailInfo", this::orgDetail);
        s.route("GET", "order/status", r -> collectState(r, "oldOrg", "orgs", "机构"));
        s.route("GET", "order/collect", r -> collect(r, "oldOrg", "orgs", "机构"));
        s.route("GET", "order/classes", r -> courseList(r, "orgId"));
        s.route("GET", "order/teachers", this::orgTeachers);
        s.route("GET", "teacher/detail", this::teacherDetail);
        s.route("GET", "teacher/classes", r -> courseList(r, "teacherIds"));
        s.route("GET", "teacher/comments", r -> comments(r, "teacher", r.reqInt("id"), r.intOr("page", 1), PAGE_SIZE));
    }

    // ---- home tab ----

    private Object home(Req r) {
        List<JsonObject> rows = new ArrayList<>(db.all("homeData"));
        rows.sort(Comparator.comparingInt((JsonObject h) -> num(h, "sort")));
        JsonObject answer = ok();
        answer.add("homeData", array(rows));
        return answer;
    }

    private Object types(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.where("orgTypes", "parentId", 0)) {
            rows.add(pick(t, "id", "photo", "name"));
        }
        return ok(array(rows));
    }

    private Object banners(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : db.where("banners", "label", BANNER_OLD_HOME)) {
            rows.add(pick(b, "id", "photo", "title", "sort"));
        }
        rows.sort(Comparator.comparingInt((JsonObject b) -> num(b, "sort")));
        return ok(array(rows));
    }

    /** The most bought courses. */
    private Object recommend(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.all("courses")) {
            JsonObject item = courseItem(c);
            JsonObject org = db.find("orgs", num(c, "orgId"));
            item.addProperty("typeid", num(c, "typeId"));
            item.addProperty("mechanismId", num(c, "orgId"));
            item.addProperty("mechanismPhone", org == null ? "" : str(org, "phone"));
            item.addProperty("courseType", num(c, "courseType"));
            item.addProperty("sketch", str(c, "sketch"));
            item.addProperty("buy", bought(c));
            rows.add(item);
        }
        rows.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "buy")));
        return ok(array(rows.subList(0, Math.min(HOME_ROWS, rows.size()))));
    }

    /** The most subscribed organisations. */
    private Object hotOrgs(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.all("orgs")) {
            JsonObject item = orgItem(o, null, null);
            item.addProperty("photo", str(o, "img"));
            item.addProperty("telephone", str(o, "phone"));
            item.addProperty("detailedAddress", str(o, "address"));
            item.addProperty("description", str(o, "description"));
            item.addProperty("studentNum", num(o, "subscribeNumber"));
            rows.add(item);
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -num(o, "studentNum")));
        return ok(array(rows.subList(0, Math.min(HOME_ROWS, rows.size()))));
    }

    private Object version(Req r) {
        JsonObject latest = null;
        for (JsonObject v : db.all("appVersions")) {
            if (latest == null || num(v, "code") > num(latest, "code")) {
                latest = v;
            }
        }
        JsonObject data = new JsonObject();
        data.add("edition", latest == null ? null : pick(latest, "code", "name"));
        return ok(data);
    }

    // ---- class lists and search ----

    /** Courses of a type (or its sub-types), nearest organisation first, a page of 10. */
    private Object classInfo(Req r) {
        int typeId = r.reqInt("id");
        db.get("orgTypes", typeId, "分类");
        Double lng = r.dbl("lng");
        Double lat = r.dbl("lat");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.all("courses")) {
            JsonObject type = db.find("orgTypes", num(c, "typeId"));
            if (num(c, "typeId") == typeId || type != null && num(type, "parentId") == typeId) {
                JsonObject org = db.find("orgs", num(c, "orgId"));
                JsonObject item = courseItem(c);
                item.addProperty("distance", org == null ? 0 : distanceKm(lng, lat, dec(org, "lng"), dec(org, "lat")));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject c) -> dec(c, "distance")));
        JsonObject data = new JsonObject();
        data.add("list", slice(rows, r.intOr("groupBehavior", 1), PAGE_SIZE));
        return ok(data);
    }

    private Object searchTeachers(Req r) {
        String key = r.str("searchKey");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.all("teachers")) {
            JsonObject item = teacherItem(t);
            if (matches(key, str(t, "name"), str(item, "typeName"))) {
                rows.add(item);
            }
        }
        return ok(slice(rows, r.intOr("pageNum", 1), r.intOr("pageSize", PAGE_SIZE)));
    }

    private Object searchCourses(Req r) {
        String key = r.str("searchKey");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.all("courses")) {
            JsonObject item = courseItem(c);
            if (matches(key, str(c, "name"), str(item, "typeName"))) {
                rows.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("courseList", slice(rows, r.intOr("pageNum", 1), r.intOr("pageSize", PAGE_SIZE)));
        return ok(data);
    }

    /** sort 1: nearest first (when a position is sent), otherwise most subscribed first. */
    private Object searchOrgs(Req r) {
        String key = r.str("searchKey");
        Double lng = r.dbl("lng");
        Double lat = r.dbl("lat");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.all("orgs")) {
            JsonObject item = orgItem(o, lng, lat);
            if (matches(key, str(o, "name"), str(item, "typeName"))) {
                item.addProperty("latitude", String.valueOf(dec(o, "lat")));
                item.addProperty("longitude", String.valueOf(dec(o, "lng")));
                item.addProperty("subscribe", num(o, "subscribeNumber"));
                rows.add(item);
            }
        }
        rows.sort(r.intOr("sort", 0) == 1 ? Comparator.comparingDouble((JsonObject o) -> dec(o, "distance"))
                : Comparator.comparingInt((JsonObject o) -> -num(o, "subscribe")));
        JsonObject data = new JsonObject();
        data.add("educationList", slice(rows, r.intOr("pageNum", 1), r.intOr("pageSize", PAGE_SIZE)));
        return ok(data);
    }

    // ---- course ----

    private Object courseDetails(Req r) {
        JsonObject c = db.get("courses", r.reqInt("id"), "课程");
        JsonObject org = db.get("orgs", num(c, "orgId"), "机构");
        JsonObject type = db.find("orgTypes", num(c, "typeId"));
        JsonObject course = pick(c, "name", "price", "originalPrice", "duration", "startTime", "sketch", "target", "tips");
        JsonArray photos = c.has("photos") ? c.getAsJsonArray("photos") : new JsonArray();
        course.addProperty("photo", photos.size() == 0 ? "" : photos.get(0).getAsString());
        course.add("photoList", photos.deepCopy());
        JsonArray lessons = new JsonArray();
        JsonArray names = c.has("lessons") ? c.getAsJsonArray("lessons") : new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", num(c, "id") * 100 + i + 1);
            lesson.add("lessonName", names.get(i));
            lessons.add(lesson);
        }
        course.add("lessonDtoList", lessons);
        course.addProperty("classTotal", lessons.size());
        course.addProperty("number", bought(c));
        course.addProperty("address", str(org, "address"));
        course.addProperty("areaName", str(org, "address"));
        course.addProperty("sonTypeName", type == null ? "" : str(type, "name"));
        JsonArray features = c.has("characteristic") ? c.getAsJsonArray("characteristic") : new JsonArray();
        course.addProperty("characteristic", String.join(",", strings(features)));
        course.add("characteristicList", features.deepCopy());
        JsonArray studentTypes = new JsonArray();
        for (String name : strings(c.has("studentTypes") ? c.getAsJsonArray("studentTypes") : new JsonArray())) {
            JsonObject st = new JsonObject();
            st.addProperty("name", name);
            studentTypes.add(st);
        }
        course.add("studentTypeList", studentTypes);
        course.addProperty("mechanismId", num(org, "id"));
        course.addProperty("mechanismName", str(org, "name"));
        course.addProperty("mechanismPhoto", icon(org));
        course.addProperty("mechanismPhone", str(org, "phone"));
        course.addProperty("mechanismDescription", str(org, "description"));
        JsonArray teachers = new JsonArray();
        for (JsonObject t : courseTeachers(c)) {
            teachers.add(pick(teacherItem(t), "id", "name", "photo", "typeName"));
        }
        course.add("teacher", teachers);
        JsonObject data = new JsonObject();
        data.add("course", course);
        return ok(data);
    }

    /** "true" when the logged-in caller collected the row ("false" signed out). */
    private Object collectState(Req r, String type, String table, String what) {
        int id = r.reqInt("id");
        db.get(table, id, what);
        Integer userId = r.userId();
        boolean on = userId != null && db.relation("collects", type, id, userId) != null;
        if ("orgs".equals(table)) {
            return ok(new JsonPrimitive(String.valueOf(on)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("isCollection", String.valueOf(on));
        return ok(data);
    }

    /** state: what the screen shows, 0 not collected (so this collects), 1 collected (so this uncollects); needs a login. */
    private Object collect(Req r, String type, String table, String what) {
        int userId = num(r.user(), "id");
        int id = r.reqInt("id");
        int state = r.reqInt("state");
        db.get(table, id, what);
        JsonObject row = db.relation("collects", type, id, userId);
        if (state != 0 && state != 1) {
            throw new ApiError(400, "参数 state 无效");
        } else if (state == 0 && row != null) {
            throw new ApiError(400, "已经收藏过了");
        } else if (state == 1 && row == null) {
            throw new ApiError(400, "还没有收藏");
        } else if (state == 0) {
            row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("targetId", id);
            row.addProperty("userId", userId);
            db.insert("collects", row);
        } else {
            db.all("collects").remove(row);
        }
        return ok();
    }

    /** Comments of a course or teacher, newest first (course pages ask page 0 or 1 for the first). */
    private Object comments(Req r, String type, int targetId, int pageNo, int pageSize) {
        db.get("course".equals(type) ? "courses" : "teachers", targetId, "course".equals(type) ? "课程" : "老师");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("comments", "type", type)) {
            if (num(c, "targetId") == targetId) {
                JsonObject user = db.find("users", num(c, "userId"));
                JsonObject item = pick(c, "id", "star", "content", "createTime");
                item.addProperty("userid", num(c, "userId"));
                item.addProperty("userName", user == null ? "" : str(user, "nickname"));
                item.addProperty("photo", user == null ? "" : str(user, "photo"));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "createTime")).reversed());
        JsonObject answer = ok(slice(rows, pageNo, pageSize));
        // The course page reads a message that is there at all as a failure.
        answer.remove("massage");
        return answer;
    }

    private Object classTimes(Req r) {
        JsonObject c = db.get("courses", r.reqInt("courseId"), "课程");
        JsonObject data = new JsonObject();
        data.add("list", c.has("classTimes") ? c.get("classTimes").deepCopy() : new JsonArray());
        return ok(data);
    }

    private Object children(Req r) {
        int userId = num(r.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("children", "userId", userId)) {
            JsonObject item = pick(c, "id", "name", "photo", "gender", "birthday", "relationship", "userId");
            item.addProperty("isDelete", "0");
            rows.add(item);
        }
        return ok(array(rows));
    }

    // ---- orders and payment ----

    /** An unpaid order of one class of a course for the caller's children (studentId: ids joined by ","). */
    private Object saveOrder(Req r) {
        int userId = num(r.user(), "id");
        JsonObject course = db.get("courses", r.reqInt("orderItemDetail.belongid"), "课程");
        String students = r.reqStr("studentId");
        int count = 0;
        for (String id : students.split(",")) {
            JsonObject child = id.trim().matches("\\d+") ? db.find("children", Integer.parseInt(id.trim())) : null;
            if (child == null || num(child, "userId") != userId) {
                throw new ApiError(400, "上课人无效");
            }
            count++;
        }
        Integer classId = r.intParam("orderItemDetail.classId");
        if (classId != null && classTime(course, classId) == null) {
            throw new ApiError(404, "班级不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", userId);
        order.addProperty("courseId", num(course, "id"));
        order.addProperty("classId", classId == null ? 0 : classId);
        order.addProperty("students", students);
        order.addProperty("state", UNPAID);
        order.addProperty("price", dec(course, "price") * count);
        order.addProperty("createTime", Store.now());
        db.insert("oldOrders", order);
        order.addProperty("orderSn", "OH" + System.currentTimeMillis() + num(order, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("outTradeNo", str(order, "orderSn"));
        data.addProperty("productId", num(order, "id"));
        data.addProperty("totalFee", String.format("%.2f", dec(order, "price")));
        return ok(data);
    }

    /** The payment order string for the caller's unpaid order. */
    private Object payString(Req r, String key) {
        JsonObject order = ownOrder(r, key);
        String orderSn = str(order, "orderSn");
        if (num(order, "state") != UNPAID) {
            throw new ApiError(400, "订单不是待付款状态");
        }
        JsonObject course = db.find("courses", num(order, "courseId"));
        String info = "out_trade_no=" + orderSn + "&total_amount=" + String.format("%.2f", dec(order, "price"))
                + "&subject=" + (course == null ? "" : str(course, "name"));
        return ok(new JsonPrimitive(info));
    }

    /** The class time of an order (by its number). */
    private Object orderClass(Req r) {
        JsonObject order = ownOrder(r, r.reqStr("orderNo"));
        JsonObject course = db.find("courses", num(order, "courseId"));
        JsonObject data = new JsonObject();
        data.add("classInfo", course == null ? null : classTime(course, num(order, "classId")));
        return ok(data);
    }

    /** Order detail by orderSn (orderId carries the order number). */
    private Object orderDetail(Req r) {
        JsonObject order = ownOrder(r, r.reqStr("orderId"));
        JsonObject course = db.get("courses", num(order, "courseId"), "课程");
        JsonObject time = classTime(course, num(order, "classId"));
        JsonObject result = new JsonObject();
        result.addProperty("id", str(order, "orderSn"));
        result.addProperty("courseName", str(course, "name"));
        JsonArray photos = course.has("photos") ? course.getAsJsonArray("photos") : new JsonArray();
        result.addProperty("coursePhoto", photos.size() == 0 ? "" : photos.get(0).getAsString());
        result.addProperty("orderAmount", String.format("%.2f", dec(order, "price")));
        result.addProperty("classCount", course.has("lessons") ? course.getAsJsonArray("lessons").size() : 0);
        result.addProperty("state", num(order, "state"));
        result.addProperty("classStatus", "0");
        result.addProperty("startTime", time == null ? "" : str(time, "startTime"));
        result.addProperty("endTime", time == null ? "" : str(time, "endTime"));
        result.addProperty("openClassDate", str(course, "startTime"));
        JsonObject data = new JsonObject();
        data.add("result", result);
        return ok(data);
    }

    /** An unpaid order is dropped; a paid one goes to refunding. */
    private Object cancelOrder(Req r) {
        JsonObject order = ownOrder(r, r.reqStr("orderId"));
        int state = num(order, "state");
        if (state == UNPAID) {
            db.all("oldOrders").remove(order);
        } else if (state == PAID) {
            OldMyRoutes.startRefund(order);
        } else {
            throw new ApiError(400, "该订单不能取消");
        }
        return ok(new JsonPrimitive(String.valueOf(state == UNPAID ? 0 : REFUNDING)));
    }

    /** The caller's order by its number (orderSn) or its id (the productId the screens pass on). */
    private JsonObject ownOrder(Req r, String key) {
        int userId = num(r.user(), "id");
        for (JsonObject o : db.all("oldOrders")) {
            if (num(o, "userId") == userId && (str(o, "orderSn").equals(key) || String.valueOf(num(o, "id")).equals(key))) {
                return o;
            }
        }
        throw new ApiError(404, "订单不存在");
    }

    // ---- organisations and teachers ----

    private Object orgDetail(Req r) {
        JsonObject o = db.get("orgs", r.reqInt("id"), "机构");
        JsonObject item = orgItem(o, null, null);
        item.addProperty("photo", str(o, "img"));
        item.add("photoList", o.has("photos") ? o.get("photos").deepCopy() : new JsonArray());
        item.addProperty("description", str(o, "description"));
        item.addProperty("telephone", str(o, "phone"));
        item.addProperty("latitude", String.valueOf(dec(o, "lat")));
        item.addProperty("longitude", String.valueOf(dec(o, "lng")));
        JsonObject data = new JsonObject();
        data.add("institution", item);
        return ok(data);
    }

    /** Courses whose field (orgId, or the teacherIds list) holds id, most bought first, a page of 10. */
    private Object courseList(Req r, String field) {
        int id = r.reqInt("id");
        db.get("orgId".equals(field) ? "orgs" : "teachers", id, "orgId".equals(field) ? "机构" : "老师");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.all("courses")) {
            boolean match = "orgId".equals(field) ? num(c, "orgId") == id
                    : c.has(field) && c.getAsJsonArray(field).contains(new JsonPrimitive(id));
            if (match) {
                JsonObject item = courseItem(c);
                item.addProperty("buy", bought(c));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "buy")));
        return ok(slice(rows, r.intOr("page", 1), PAGE_SIZE));
    }

    private Object orgTeachers(Req r) {
        int id = r.reqInt("id");
        db.get("orgs", id, "机构");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.where("teachers", "orgId", id)) {
            rows.add(teacherItem(t));
        }
        return ok(slice(rows, r.intOr("page", 1), PAGE_SIZE));
    }

    private Object teacherDetail(Req r) {
        JsonObject t = db.get("teachers", r.reqInt("id"), "老师");
        JsonObject item = teacherItem(t);
        JsonObject type = db.find("orgTypes", num(t, "typeId"));
        JsonObject parent = type == null ? null : db.find("orgTypes", num(type, "parentId"));
        item.addProperty("parentTypeName", parent == null ? "" : str(parent, "name"));
        item.addProperty("description", str(t, "desc"));
        int courses = 0;
        int students = 0;
        for (JsonObject c : db.all("courses")) {
            if (c.has("teacherIds") && c.getAsJsonArray("teacherIds").contains(new JsonPrimitive(num(t, "id")))) {
                courses++;
                students += bought(c);
            }
        }
        item.addProperty("courseCount", courses);
        item.addProperty("studentNum", students);
        JsonObject data = new JsonObject();
        data.add("teacherDetail", item);
        return ok(data);
    }

    // ---- helpers ----

    private JsonObject courseItem(JsonObject c) {
        JsonObject item = pick(c, "id", "name", "price");
        JsonArray photos = c.has("photos") ? c.getAsJsonArray("photos") : new JsonArray();
        item.addProperty("photo", photos.size() == 0 ? "" : photos.get(0).getAsString());
        JsonObject org = db.find("orgs", num(c, "orgId"));
        JsonObject type = db.find("orgTypes", num(c, "typeId"));
        item.addProperty("areaName", org == null ? "" : str(org, "address"));
        item.addProperty("typeName", type == null ? "" : str(type, "name"));
        item.addProperty("star", stars("course", num(c, "id")));
        item.addProperty("collection", db.countRelation("collects", "oldCourse", num(c, "id")));
        return item;
    }

    private JsonObject orgItem(JsonObject o, Double lng, Double lat) {
        JsonObject item = pick(o, "id", "name", "address");
        item.addProperty("icon", icon(o));
        JsonObject type = db.find("orgTypes", num(o, "typeId"));
        item.addProperty("typeName", type == null ? "" : str(type, "name"));
        item.addProperty("star", stars("org", num(o, "id")));
        item.addProperty("teacherNum", db.where("teachers", "orgId", num(o, "id")).size());
        item.addProperty("courseNum", db.where("courses", "orgId", num(o, "id")).size());
        item.addProperty("distance", distanceKm(lng, lat, dec(o, "lng"), dec(o, "lat")));
        return item;
    }

    /** An organisation's small picture: its icon, else its picture (the seed's organisations have only img). */
    private static String icon(JsonObject org) {
        return org.has("icon") ? str(org, "icon") : str(org, "img");
    }

    private JsonObject teacherItem(JsonObject t) {
        JsonObject item = pick(t, "id", "name", "photo", "gender", "experienceAge");
        JsonObject type = db.find("orgTypes", num(t, "typeId"));
        item.addProperty("typeName", type == null ? str(t, "title") : str(type, "name"));
        return item;
    }

    private List<JsonObject> courseTeachers(JsonObject c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : c.has("teacherIds") ? c.getAsJsonArray("teacherIds") : new JsonArray()) {
            JsonObject t = db.find("teachers", id.getAsInt());
            if (t != null) {
                rows.add(t);
            }
        }
        return rows;
    }

    private static JsonObject classTime(JsonObject course, int classId) {
        for (JsonElement t : course.has("classTimes") ? course.getAsJsonArray("classTimes") : new JsonArray()) {
            if (num(t.getAsJsonObject(), "id") == classId) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private int bought(JsonObject c) {
        return num(c, "count") + db.where("orders", "courseId", num(c, "id")).size() + db.where("oldOrders", "courseId", num(c, "id")).size();
    }

    /** Average star of the comments of a target, one decimal ("0" without comments). */
    private String stars(String type, int targetId) {
        int sum = 0;
        int n = 0;
        for (JsonObject c : db.where("comments", "type", type)) {
            if (num(c, "targetId") == targetId) {
                sum += num(c, "star");
                n++;
            }
        }
        return n == 0 ? "0" : String.format("%.1f", (double) sum / n);
    }

    private static boolean matches(String key, String... texts) {
        if (key == null) {
            return true;
        }
        for (String text : texts) {
            if (text.contains(key.trim())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** Page pageNo (from 1) of size rows; 400 for a page or size below 1. */
    private static JsonArray slice(List<JsonObject> rows, int pageNo, int size) {
        if (pageNo < 1 || size < 1) {
            throw new ApiError(400, "分页参数无效");
        }
        int from = Math.min(rows.size(), (pageNo - 1) * size);
        return array(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
