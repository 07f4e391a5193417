// Stand-in for the app's backend: the endpoints of the older screens of the info cluster (api/AppService, api/CommentRepository).
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.telnoro.children.standin.BackendRoutes.array;
import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class OldInfoRoutes {

    private static final int BANNER_INFO = 8;
    /** Collection kinds as the screens number them: 0 article, 1 course, 2 question, 3 listen book. */
    private static final String[] KINDS = {"infos", "mdhCourses", "doubts", "listens"};
    private static final int UNPAID = 1;
    private static final int PAID = 3;
    private static final int REFUNDED = 6;
    private static final int REFUNDING = 8;
    private static final int REFUND_FAILED = 9;

    private final Store db;

    OldInfoRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
        // articles, their comments and collections
        s.route("GET", "info/types", r -> ok(array(db.all("infoTypes"))));
        s.route("GET", "info/list", this::infoList);
        s.route("GET", "info/detail", this::infoDetail);
        s.route("GET", "info/commentCount", this::infoDetail);
        s.route("GET", "info/collectState", r -> ok(new JsonPrimitive(String.valueOf(collected(r, 0, r.reqInt("id"))))));
        s.route("GET", "info/collect", r -> collect(r, 0, r.reqInt("id"), r.reqInt("state")));
        s.route("GET", "info/comments", this::infoComments);
        s.route("GET", "info/comment/support", this::support);
        s.route("POST", "info/comment/add", this::addComment);
        s.route("GET", "mdh/banner", this::banners);
        s.route("GET", "mdh/recommend", this::recommends);
        s.route("GET", "mdh/news/recommend", this::newsRecommend);
        s.route("GET", "mdh/news/comments", this::newsComments);
        s.route("POST", "mdh/news/collect", r -> collect(r, 0, r.reqInt("id"), r.reqInt("state")));
        s.route("GET", "collection/check", this::checkCollection);
        s.route("GET", "search/recommend", r -> search(r, "infos", "recommendList"));
        s.route("GET", "search/listen", r -> search(r, "listens", "listenBookList"));
        s.route("GET", "search/courses", r -> search(r, "mdhCourses", "courseList"));
        // questions
        s.route("GET", "answer/doubts", this::doubts);
        s.route("GET", "answer/list", this::answers);
        s.route("POST", "answer/add", this::addAnswer);
        s.route("POST", "answer/collect", r -> collect(r, 2, r.reqInt("id"), r.reqInt("type")));
        s.route("POST", "file/upload", this::upload);
        // listen books
        s.route("GET", "listen/list", this::listens);
        s.route("GET", "listen/next", this::nextListen);
        s.route("GET", "listen/detail", this::played);
        s.route("POST", "listen/comment", r -> collect(r, 3, r.reqInt("id"), r.reqInt("content")));
        // courses and their orders (order/cancel is the older home's: the orders live in oldOrders)
        s.route("GET", "mdh/course/list", this::courses);
        s.route("GET", "mdh/course/detail", this::courseDetail);
        s.route("GET", "mdh/course/comments", this::courseComments);
        s.route("POST", "mdh/course/collect", r -> collect(r, 1, r.reqInt("courseId"), r.reqInt("token")));
        s.route("GET", "mdh/course/play", this::canPlay);
        s.route("POST", "mdh/order/save", this::saveOrder);
        s.route("POST", "mdh/order/create", r -> payString(ownOrder(r, r.reqStr("outTradeNo"))));
        s.route("POST", "mdh/order/pay", r -> payString(ownOrder(r, r.reqStr("orderId"))));
        s.route("GET", "mdh/order/detail", this::orderDetail);
    }

    // ---- articles ----

    /** Articles of a category, newest first. */
    private Object infoList(Req r) {
        int type = r.reqInt("type");
        db.get("infoTypes", type, "分类");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where("infos", "typeId", type)) {
            rows.add(article(a));
        }
        return ok(slice(newest(rows), r.intOr("page", 1), r.intOr("pageSize", 10)));
    }

    private Object infoDetail(Req r) {
        JsonObject a = db.get("infos", r.reqInt("id"), "资讯");
        JsonObject data = new JsonObject();
        data.add("news", article(a));
        return ok(data);
    }

    /** sort=hot: most supported first; otherwise newest first. */
    private Object infoComments(Req r) {
        int id = r.reqInt("id");
        db.get("infos", id, "资讯");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments("info", id)) {
            JsonObject user = db.find("users", num(c, "userId"));
            JsonObject item = pick(c, "id", "content", "createTime");
            item.addProperty("belongId", id);
            item.addProperty("userid", num(c, "userId"));
            item.addProperty("userName", user == null ? "" : str(user, "nickname"));
            item.addProperty("photo", user == null ? "" : str(user, "photo"));
            item.addProperty("support", db.countRelation("likes", "infoComment", num(c, "id")));
            rows.add(item);
        }
        newest(rows);
        if ("hot".equals(r.str("sort"))) {
            rows.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "support")));
        }
        return ok(slice(rows, r.intOr("page", 1), r.intOr("size", 10)));
    }

    /** One support per user and comment. */
    private Object support(Req r) {
        int userId = num(r.user(), "id");
        JsonObject c = db.get("comments", r.reqInt("id"), "评论");
        if (!"info".equals(str(c, "type"))) {
            throw new ApiError(404, "评论不存在");
        } else if (db.relation("likes", "infoComment", num(c, "id"), userId) != null) {
            throw new ApiError(400, "已经赞过了");
        }
        db.insert("likes", relation("infoComment", num(c, "id"), userId));
        return ok(new JsonPrimitive(String.valueOf(db.countRelation("likes", "infoComment", num(c, "id")))));
    }

    private Object addComment(Req r) {
        int userId = num(r.user(), "id");
        int id = r.reqInt("belongId");
        String content = r.reqStr("content").trim();
        db.get("infos", id, "资讯");
        if (content.isEmpty() || content.length() > 140) {
            throw new ApiError(400, "评论内容为1到140个字");
        }
        JsonObject c = new JsonObject();
        c.addProperty("type", "info");
        c.addProperty("targetId", id);
        c.addProperty("userId", userId);
        c.addProperty("star", 0);
        c.addProperty("content", content);
        c.addProperty("createTime", Store.now());
        db.insert("comments", c);
        return ok(new JsonPrimitive(String.valueOf(comments("info", id).size())));
    }

    private Object banners(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : db.where("banners", "label", BANNER_INFO)) {
            JsonObject item = pick(b, "id", "photo", "title", "sort");
            item.addProperty("url", str(b, "linkAddress"));
            rows.add(item);
        }
        rows.sort(Comparator.comparingInt((JsonObject b) -> num(b, "sort")));
        return ok(array(rows));
    }

    /** Recommended articles (of a topic 0-3 when type is given), newest first, with the newest advertisement. */
    private Object recommends(Req r) {
        Integer type = r.intParam("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.all("infos")) {
            if (a.has("topic") && (type == null || num(a, "topic") == type)) {
                rows.add(article(a));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", slice(newest(rows), r.intOr("page", 1), r.intOr("pageSize", 10)));
        List<JsonObject> ads = newest(new ArrayList<>(db.all("infoAds")));
        data.add("advertisement", ads.isEmpty() ? null : pick(ads.get(0), "id", "title", "photo", "url"));
        return ok(data);
    }

    /** The article's rich text and up to three others of its topic. */
    private Object newsRecommend(Req r) {
        JsonObject a = db.get("infos", r.reqInt("newsId"), "资讯");
        a.addProperty("views", num(a, "views") + 1);
        JsonObject data = new JsonObject();
        data.add("recommend", pick(a, "riches"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.where("infos", "topic", num(a, "topic"))) {
            if (o != a && rows.size() < 3) {
                rows.add(article(o));
            }
        }
        data.add("recommendList", array(rows));
        return ok(data);
    }

    private Object newsComments(Req r) {
        int id = r.reqInt("newsId");
        db.get("infos", id, "资讯");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments("info", id)) {
            rows.add(commentItem(c));
        }
        JsonObject data = new JsonObject();
        data.add("list", slice(newest(rows), r.intOr("page", 1), r.intOr("pageSize", 10)));
        return ok(data);
    }

    /** data.result "0" when the caller collected the row, "1" when not (or signed out). */
    private Object checkCollection(Req r) {
        int kind = r.reqInt("type");
        if (kind < 0 || kind >= KINDS.length) {
            throw new ApiError(400, "参数 type 无效");
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", collected(r, kind, r.reqInt("id")) ? "0" : "1");
        return ok(data);
    }

    /** keyWord in the title (name) of articles, listen books or courses, newest first. */
    private Object search(Req r, String table, String listName) {
        String key = r.reqStr("keyWord").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.all(table)) {
            String text = "infos".equals(table) ? str(row, "title") : str(row, "name");
            if (text.contains(key) && (!"infos".equals(table) || row.has("topic"))) {
                rows.add("infos".equals(table) ? article(row) : "listens".equals(table) ? listenItem(row) : courseItem(row));
            }
        }
        JsonObject data = new JsonObject();
        data.add(listName, slice(newest(rows), r.intOr("pageNum", 1), r.intOr("pageSize", 10)));
        return ok(data);
    }

    // ---- questions ----

    /** Questions, newest first; keyWord filters them (search), category is the topic (empty: all). */
    private Object doubts(Req r) {
        String key = r.str("keyWord");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : db.all("doubts")) {
            if (key == null || str(d, "content").contains(key.trim())) {
                JsonObject item = commentItem(d);
                item.addProperty("answerCount", db.where("doubtAnswers", "doubtId", num(d, "id")).size());
                rows.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", slice(newest(rows), r.intOr("pageNum", r.intOr("page", 1)), r.intOr("pageSize", 10)));
        return ok(data);
    }

    /** The answers of a question, newest first. */
    private Object answers(Req r) {
        int id = r.reqInt("id");
        db.get("doubts", id, "问题");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where("doubtAnswers", "doubtId", id)) {
            rows.add(commentItem(a));
        }
        JsonObject data = new JsonObject();
        data.addProperty("commentCount", rows.size());
        data.add("list", slice(newest(rows), r.intOr("pageNum", 1), r.intOr("pageSize", 10)));
        return ok(data);
    }

    /** With belongId: an answer (content) to that question; without: a new question (questions, photo1-3). */
    private Object addAnswer(Req r) {
        int userId = num(r.user(), "id");
        Integer belongId = r.intParam("belongId");
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("createTime", Store.now());
        if (belongId != null) {
            db.get("doubts", belongId, "问题");
            row.addProperty("doubtId", belongId);
            row.addProperty("content", text(r.reqStr("content"), 1, "回答"));
            db.insert("doubtAnswers", row);
        } else {
            row.addProperty("content", text(r.reqStr("questions"), 5, "提问"));
            JsonArray photos = new JsonArray();
            for (String name : new String[]{"photo1", "photo2", "photo3"}) {
                if (r.str(name) != null) {
                    photos.add(r.str(name));
                }
            }
            row.add("photos", photos);
            db.insert("doubts", row);
        }
        return ok(new JsonPrimitive(String.valueOf(num(row, "id"))));
    }

    /** A multipart image; kept with the stand-in's files and named by its hash. */
    private Object upload(Req r) throws Exception {
        r.user();
        byte[] content = r.files.get("file");
        if (content == null || content.length == 0) {
            throw new ApiError(400, "请选择图片");
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
            hash.append(String.format("%02x", b));
        }
        db.files.put(hash.toString(), content);
        JsonObject data = new JsonObject();
        data.addProperty("url", hash.toString());
        return ok(data);
    }

    // ---- listen books ----

    /** Listen books of an audience (0 children, 1 parents), most played first. */
    private Object listens(Req r) {
        int type = r.reqInt("type");
        JsonObject data = new JsonObject();
        data.add("listenBookList", slice(byPlays(type), r.intOr("page", 1), r.intOr("pageSize", 10)));
        return ok(data);
    }

    /** direction 1: the next book of the same audience, 0: the previous one; a message at either end. */
    private Object nextListen(Req r) {
        JsonObject book = db.get("listens", r.reqInt("id"), "听书");
        int direction = r.reqInt("direction");
        List<JsonObject> rows = byPlays(num(book, "type"));
        int at = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (num(rows.get(i), "id") == num(book, "id")) {
                at = i;
            }
        }
        int to = direction == 1 ? at + 1 : at - 1;
        JsonObject data = new JsonObject();
        if (to < 0 || to >= rows.size()) {
            data.addProperty("message", direction == 1 ? "已经是最后一个了" : "已经是第一个了");
        } else {
            data.add("mdhListenBook", rows.get(to));
        }
        return ok(data);
    }

    /** Counts a play of a book. */
    private Object played(Req r) {
        JsonObject book = db.get("listens", r.reqInt("id"), "听书");
        book.addProperty("plays", num(book, "plays") + 1);
        return ok(new JsonPrimitive(String.valueOf(num(book, "plays"))));
    }

    private List<JsonObject> byPlays(int type) {
        List<JsonObject> books = new ArrayList<>(db.where("listens", "type", type));
        books.sort(Comparator.comparingInt((JsonObject b) -> -num(b, "plays")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : books) {
            rows.add(listenItem(b));
        }
        return rows;
    }

    // ---- courses and orders ----

    /** Courses of a section (0, 1 or 2), newest first. */
    private Object courses(Req r) {
        int type = r.reqInt("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("mdhCourses", "type", type)) {
            rows.add(courseItem(c));
        }
        JsonObject data = new JsonObject();
        data.add("courseList", slice(newest(rows), r.intOr("page", 1), r.intOr("pageSize", 10)));
        return ok(data);
    }

    private Object courseDetail(Req r) {
        JsonObject c = db.get("mdhCourses", r.reqInt("courseId"), "课程");
        JsonObject course = pick(c, "name", "photo", "openClassDate", "summary", "teacherInfo", "suitablePeople",
                "openClassAddress", "type", "tips");
        course.addProperty("price", money(dec(c, "price")));
        course.addProperty("originalPrice", money(dec(c, "originalPrice")));
        JsonArray classes = c.has("classes") ? c.getAsJsonArray("classes") : new JsonArray();
        course.addProperty("classTotal", String.valueOf(classes.size()));
        course.add("mdhClassDtoList", classes.deepCopy());
        course.addProperty("courseCollect", String.valueOf(db.countRelation("collects", "mdh1", num(c, "id"))));
        course.addProperty("openClassPeopleNum", String.valueOf(buyers(num(c, "id"))));
        JsonObject data = new JsonObject();
        data.add("course", course);
        return ok(data);
    }

    private Object courseComments(Req r) {
        int id = r.reqInt("id");
        db.get("mdhCourses", id, "课程");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments("mdhCourse", id)) {
            JsonObject item = commentItem(c);
            item.addProperty("star", String.valueOf(num(c, "star")));
            rows.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", slice(newest(rows), Math.max(1, r.intOr("pageNo", 1)), r.intOr("pageSize", 10)));
        return ok(data);
    }

    /** "1" when the caller may play the class: a free course or one with a paid order; "0" otherwise. */
    private Object canPlay(Req r) {
        int userId = num(r.user(), "id");
        String classId = r.reqStr("id");
        for (JsonObject c : db.all("mdhCourses")) {
            for (JsonElement k : c.has("classes") ? c.getAsJsonArray("classes") : new JsonArray()) {
                if (str(k.getAsJsonObject(), "id").equals(classId)) {
                    boolean paid = false;
                    for (JsonObject o : db.where("oldOrders", "mdhCourseId", num(c, "id"))) {
                        paid |= num(o, "userId") == userId && num(o, "state") == PAID;
                    }
                    JsonObject answer = ok(new JsonPrimitive(dec(c, "price") == 0 || paid ? "1" : "0"));
                    answer.addProperty("massage", dec(c, "price") == 0 || paid ? "" : "请先购买课程");
                    return answer;
                }
            }
        }
        throw new ApiError(404, "课时不存在");
    }

    /** A free course is signed up at once (paid); another gets an unpaid order. One open order per course. */
    private Object saveOrder(Req r) {
        int userId = num(r.user(), "id");
        int type = r.reqInt("type");
        JsonObject c = db.get("mdhCourses", r.reqInt("courseId"), "课程");
        if (type != 1 && type != 2) {
            throw new ApiError(400, "参数 type 无效");
        }
        for (JsonObject o : db.where("oldOrders", "mdhCourseId", num(c, "id"))) {
            if (num(o, "userId") == userId && (num(o, "state") == PAID || num(o, "state") == UNPAID)) {
                throw new ApiError(400, num(o, "state") == PAID ? "已经报名过该课程" : "该课程有未支付的订单");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderSn", "OI" + System.currentTimeMillis() + (db.all("oldOrders").size() + 1));
        o.addProperty("userId", userId);
        o.addProperty("mdhCourseId", num(c, "id"));
        o.addProperty("buyType", type);
        o.addProperty("state", dec(c, "price") == 0 ? PAID : UNPAID);
        o.addProperty("price", dec(c, "price"));
        o.addProperty("createTime", Store.now());
        db.insert("oldOrders", o);
        return ok(pick(o, "id", "orderSn"));
    }

    /** The order string the payment SDK takes, for an unpaid order. */
    private Object payString(JsonObject order) {
        if (num(order, "state") != UNPAID) {
            throw new ApiError(400, "该订单不能支付");
        }
        JsonObject c = db.get("mdhCourses", num(order, "mdhCourseId"), "课程");
        return ok(new JsonPrimitive("out_trade_no=" + str(order, "orderSn") + "&subject=" + str(c, "name")
                + "&total_amount=" + money(dec(order, "price"))));
    }

    private Object orderDetail(Req r) {
        JsonObject o = ownOrder(r, r.reqStr("sn"));
        JsonObject c = db.get("mdhCourses", num(o, "mdhCourseId"), "课程");
        JsonObject order = pick(c, "name", "photo");
        order.addProperty("id", String.valueOf(num(o, "id")));
        order.addProperty("price", money(dec(o, "price")));
        JsonArray classes = new JsonArray();
        for (JsonElement k : c.has("classes") ? c.getAsJsonArray("classes") : new JsonArray()) {
            classes.add(pick(k.getAsJsonObject(), "id", "title", "createTime"));
        }
        order.addProperty("classCount", String.valueOf(classes.size()));
        order.addProperty("classTotal", String.valueOf(classes.size()));
        order.addProperty("openClassTime", str(c, "openClassDate"));
        int state = num(o, "state");
        // The course screens number states on their own: 2 paid, 6 refunding, 3 refunded, 7 refund failed (others alike).
        order.addProperty("status", String.valueOf(state == PAID ? 2 : state == REFUNDING ? 6 : state == REFUNDED ? 3
                : state == REFUND_FAILED ? 7 : state));
        order.add("mdhClassDtoList", classes);
        JsonObject data = new JsonObject();
        data.add("mdhOrder", order);
        return ok(data);
    }

    /** The caller's course order by its number or id. */
    private JsonObject ownOrder(Req r, String key) {
        int userId = num(r.user(), "id");
        for (JsonObject o : db.all("oldOrders")) {
            if (o.has("mdhCourseId") && num(o, "userId") == userId
                    && (str(o, "orderSn").equals(key) || String.valueOf(num(o, "id")).equals(key))) {
                return o;
            }
        }
        throw new ApiError(404, "订单不存在");
    }

    // ---- helpers ----

    private boolean collected(Req r, int kind, int id) {
        db.get(KINDS[kind], id, "收藏对象");
        Integer userId = r.userId();
        return userId != null && db.relation("collects", "mdh" + kind, id, userId) != null;
    }

    /** state 0 collects, 1 uncollects (what the screen asks after showing the other state); needs a login. */
    private Object collect(Req r, int kind, int id, int state) {
        int userId = num(r.user(), "id");
        boolean on = collected(r, kind, id);
        if (state != 0 && state != 1) {
            throw new ApiError(400, "参数 state 无效");
        } else if (state == 0 && on) {
            throw new ApiError(400, "已经收藏过了");
        } else if (state == 1 && !on) {
            throw new ApiError(400, "还没有收藏");
        } else if (state == 0) {
            db.insert("collects", relation("mdh" + kind, id, userId));
        } else {
            db.all("collects").remove(db.relation("collects", "mdh" + kind, id, userId));
        }
        return ok();
    }

    private static JsonObject relation(String type, int targetId, int userId) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("targetId", targetId);
        row.addProperty("userId", userId);
        return row;
    }

    private List<JsonObject> comments(String type, int targetId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("comments", "type", type)) {
            if (num(c, "targetId") == targetId) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** {id, nickname, photo, content, createTime} of a comment, question or answer, with its author. */
    private JsonObject commentItem(JsonObject row) {
        JsonObject user = db.find("users", num(row, "userId"));
        JsonObject item = pick(row, "id", "content", "createTime");
        item.addProperty("nickname", user == null ? "" : str(user, "nickname"));
        item.addProperty("photo", user == null ? "" : str(user, "photo"));
        return item;
    }

    private JsonObject article(JsonObject a) {
        JsonObject item = pick(a, "id", "title", "summary", "photo", "author", "views", "url", "riches", "createTime", "typeId");
        JsonObject type = db.find("infoTypes", num(a, "typeId"));
        item.addProperty("typeName", type == null ? "" : str(type, "name"));
        item.addProperty("commentsNum", String.valueOf(comments("info", num(a, "id")).size()));
        return item;
    }

    private static JsonObject listenItem(JsonObject b) {
        JsonObject item = pick(b, "id", "name", "photo", "linkAddress", "summary", "createTime");
        item.addProperty("plays", num(b, "plays"));
        return item;
    }

    private JsonObject courseItem(JsonObject c) {
        JsonObject item = pick(c, "id", "name", "photo", "summary", "type", "createTime");
        item.addProperty("price", money(dec(c, "price")));
        item.addProperty("originalPrice", money(dec(c, "originalPrice")));
        item.addProperty("classTotal", String.valueOf(c.has("classes") ? c.getAsJsonArray("classes").size() : 0));
        return item;
    }

    private int buyers(int courseId) {
        int n = 0;
        for (JsonObject o : db.where("oldOrders", "mdhCourseId", courseId)) {
            n += num(o, "state") == PAID ? 1 : 0;
        }
        return n;
    }

    private static String text(String value, int min, String what) {
        String t = value.trim();
        if (t.length() < min) {
            throw new ApiError(400, what + "不少于" + min + "个字");
        }
        return t;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "createTime")).reversed());
        return rows;
    }

    /** Page (from 1) of size rows; 400 for a page or size below 1. */
    private static JsonArray slice(List<JsonObject> rows, int page, int size) {
        if (page < 1 || size < 1) {
            throw new ApiError(400, "分页参数无效");
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return array(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
