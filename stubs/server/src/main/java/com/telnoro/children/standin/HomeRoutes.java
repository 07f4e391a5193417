// Stand-in for the app's backend: the endpoints of home, organisations, courses, teachers, search and city.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.telnoro.children.standin.BackendRoutes.array;
import static com.telnoro.children.standin.BackendRoutes.distanceKm;
import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.dec;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

/**
 * Registers handlers on a StandInServer that answer the app's home, organisation, course, teacher,
 * area and comment requests from the Store's tables. Each list handler walks every row of a table,
 * skips rows that fail the request's filters, adds derived fields such as the average comment star
 * score, then orders the rows with the shared sort (codes 0 to 3; any other code fails with 400)
 * before paging. Detail handlers join several tables, build an "ORG" plus id code and example
 * share links, and show at most three courses and three comments. Collect and delete handlers
 * insert rows into, or remove rows from, the Store's collects and comments tables.
 */
final class HomeRoutes {

    /** Sort codes of the app's sort popup (0 smart or popular). */
    private static final int SORT_NEAR = 1;
    private static final int SORT_SCORE_DESC = 2;
    private static final int SORT_SCORE_ASC = 3;
    /** collects.type */
    private static final int COLLECT_COURSE = 0;
    private static final int COLLECT_ORG = 1;
    private static final int COLLECT_TEACHER = 4;
    /** comment/getCommentList level */
    private static final int LEVEL_PHOTO = 1;
    private static final int LEVEL_BOUGHT = 2;
    private static final int DETAIL_ROWS = 3;

    private final Store db;
    private final BackendRoutes base;

    HomeRoutes(Store db) {
        this.db = db;
        this.base = new BackendRoutes(db);
    }

    void register(StandInServer s) {
        s.route("GET", "org/getAllOrgType", this::allOrgTypes);
        s.route("GET", "course/list", this::courses);
        s.route("GET", "org/queryByCondition", r -> orgs(r, null));
        s.route("GET", "org/queryByKeyWord", r -> orgs(r, r.reqStr("searchKey").trim()));
        s.route("GET", "area/getProvince", r -> ok(array(db.all("provinces"))));
        s.route("GET", "area/getAreaByCityId", this::areas);
        s.route("GET", "org/getDetailInfo", this::orgDetail);
        s.route("GET", "course/getDetailInfo", this::courseDetail);
        s.route("GET", "teacher/getTeacherList", this::teachers);
        s.route("GET", "teacher/getTeacherDetail", this::teacherDetail);
        s.route("POST", "org/collectOrg", r -> collect(r, "orgs", "orgId", COLLECT_ORG));
        s.route("POST", "course/collectCourse", r -> collect(r, "courses", "courseId", COLLECT_COURSE));
        s.route("POST", "teacher/collectTeacher", r -> collect(r, "teachers", "teacherId", COLLECT_TEACHER));
        s.route("GET", "comment/getCommentNum", this::commentNum);
        s.route("GET", "comment/getCommentList", this::commentList);
        s.route("POST", "comment/deleteComment", this::deleteComment);
    }

    /** Top-level types with their sub-types. */
    private Object allOrgTypes(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.where("orgTypes", "parentId", 0)) {
            JsonObject item = pick(t, "id", "name");
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject sub : db.where("orgTypes", "parentId", num(t, "id"))) {
                subs.add(pick(sub, "id", "name", "photo"));
            }
            item.add("sysOrgTypes", array(subs));
            rows.add(item);
        }
        return ok(array(rows));
    }

    /** Courses filtered by city, type, parent type, organisation, keyword and distance (km); sorted by sortType. */
    private Object courses(Req r) {
        Integer cityId = r.intParam("cityId");
        Integer typeId = r.intParam("typeId");
        Integer parentTypeId = r.intParam("parentTypeId");
        Integer orgId = r.intParam("orgId");
        Integer distance = r.intParam("distance");
        String key = r.str("searchKey");
        Double lng = r.dbl("lng");
        Double lat = r.dbl("lat");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.all("courses")) {
            JsonObject org = db.find("orgs", num(c, "orgId"));
            JsonObject type = db.find("orgTypes", num(c, "typeId"));
            double km = org == null ? 0 : distanceKm(lng, lat, dec(org, "lng"), dec(org, "lat"));
            if (org == null || cityId != null && num(org, "cityId") != cityId
                    || !ofType(c, type, typeId) || !ofType(c, type, parentTypeId)
                    || orgId != null && num(org, "id") != orgId
                    || distance != null && distance > 0 && km > distance
                    || key != null && !(str(c, "name").contains(key.trim()) || str(org, "name").contains(key.trim()))) {
                continue;
            }
            JsonObject item = courseItem(c);
            item.addProperty("orgName", str(org, "name"));
            item.addProperty("distance", km);
            item.addProperty("score", score("course", num(c, "id")));
            rows.add(item);
        }
        sort(rows, r.intParam("sortType"), "quantity");
        return ok(page(r, rows));
    }

    private static boolean ofType(JsonObject course, JsonObject type, Integer typeId) {
        return typeId == null || num(course, "typeId") == typeId || type != null && num(type, "parentId") == typeId;
    }

    private JsonObject courseItem(JsonObject c) {
        JsonObject item = pick(c, "id", "name", "courseType");
        JsonObject type = db.find("orgTypes", num(c, "typeId"));
        item.addProperty("typeName", type == null ? "" : str(type, "name"));
        item.addProperty("count", db.lessons(c));
        item.addProperty("quantity", db.sales(c));
        item.addProperty("schoolAge", str(db.term(c), "schoolAge"));
        item.addProperty("price", String.format("%.2f", dec(c, "price")));
        item.add("photos", paths(c.getAsJsonArray("photos")));
        return item;
    }

    private static JsonArray paths(JsonArray photos) {
        JsonArray list = new JsonArray();
        for (JsonElement p : photos == null ? new JsonArray() : photos) {
            JsonObject photo = new JsonObject();
            photo.add("path", p);
            list.add(photo);
        }
        return list;
    }

    /** 0 by popularity (field desc), 1 nearest, 2/3 by average score. */
    private static void sort(List<JsonObject> rows, Integer sortType, String hotField) {
        int sortBy = sortType == null ? 0 : sortType;
        if (sortBy < 0 || sortBy > SORT_SCORE_ASC) {
            throw new ApiError(400, "参数 sortType 无效");
        }
        Comparator<JsonObject> order = Comparator.comparingInt((JsonObject o) -> -num(o, hotField));
        if (sortBy == SORT_NEAR) {
            order = Comparator.comparingDouble((JsonObject o) -> dec(o, "distance"));
        } else if (sortBy == SORT_SCORE_DESC) {
            order = Comparator.comparingDouble((JsonObject o) -> -dec(o, "score"));
        } else if (sortBy == SORT_SCORE_ASC) {
            order = Comparator.comparingDouble((JsonObject o) -> dec(o, "score"));
        }
        rows.sort(order);
    }

    /** Average stars of the comments on a target, 0 without comments. */
    private double score(String type, int targetId) {
        List<JsonObject> comments = comments(type, targetId);
        double stars = 0;
        for (JsonObject c : comments) {
            stars += num(c, "star");
        }
        return comments.isEmpty() ? 0 : stars / comments.size();
    }

    private List<JsonObject> comments(String type, int targetId) {
        List<JsonObject> rows = db.where("comments", "type", type);
        rows.removeIf(c -> num(c, "targetId") != targetId);
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "createTime")).reversed());
        return rows;
    }

    /**
     * Organisations of the city: with a keyword, those whose name, address, type or a course matches it;
     * otherwise filtered by type/sub-type, street, and scope (metres from lng/lat); sorted by sortType.
     */
    private Object orgs(Req r, String keyword) {
        Integer cityId = r.intParam("cityId");
        Integer parentTypeId = r.intParam("parentTypeId");
        Integer typeId = r.intParam("typeId");
        Integer scope = r.intParam("scope");
        String street = r.str("street");
        Double lng = r.dbl("lng");
        Double lat = r.dbl("lat");
        if (keyword != null && keyword.isEmpty()) {
            throw new ApiError(400, "缺少参数 searchKey");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.all("orgs")) {
            JsonObject item = base.orgItem(o, lng, lat);
            JsonObject type = db.find("orgTypes", num(o, "typeId"));
            if (cityId != null && num(o, "cityId") != cityId
                    || typeId != null && num(o, "typeId") != typeId
                    || parentTypeId != null && num(o, "typeId") != parentTypeId && (type == null || num(type, "parentId") != parentTypeId)
                    || street != null && !onStreet(o, street)
                    || street == null && scope != null && dec(item, "distance") * 1000 > scope
                    || keyword != null && !matches(o, item, keyword)) {
                continue;
            }
            item.addProperty("score", score("org", num(o, "id")));
            rows.add(item);
        }
        sort(rows, r.intParam("sortType"), "subscribeNumber");
        return ok(page(r, rows));
    }

    /** An organisation lies on a street when it is nearer to that street than to any other street of its area. */
    private boolean onStreet(JsonObject org, String street) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject s : db.where("streets", "areaId", num(org, "areaId"))) {
            double km = distanceKm(dec(org, "lng"), dec(org, "lat"), dec(s, "lng"), dec(s, "lat"));
            if (km < best) {
                best = km;
                nearest = s;
            }
        }
        return nearest != null && str(nearest, "name").equals(street);
    }

    private boolean matches(JsonObject org, JsonObject item, String keyword) {
        Predicate<String> has = text -> text.contains(keyword);
        if (has.test(str(org, "name")) || has.test(str(org, "address")) || has.test(str(item, "typeName"))) {
            return true;
        }
        for (JsonObject c : db.where("courses", "orgId", num(org, "id"))) {
            if (has.test(str(c, "name"))) {
                return true;
            }
        }
        return false;
    }

    /** The city's areas with their streets. */
    private Object areas(Req r) {
        int cityId = r.reqInt("cityId");
        db.get("cities", cityId, "城市");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where("areas", "cityId", cityId)) {
            JsonObject item = pick(a, "id", "name");
            JsonArray streets = new JsonArray();
            for (JsonObject s : db.where("streets", "areaId", num(a, "id"))) {
                JsonObject street = pick(s, "name");
                street.addProperty("lng", String.valueOf(dec(s, "lng")));
                street.addProperty("lat", String.valueOf(dec(s, "lat")));
                streets.add(street);
            }
            item.add("streets", streets);
            rows.add(item);
        }
        return ok(array(rows));
    }

    private Object orgDetail(Req r) {
        JsonObject org = db.get("orgs", r.reqInt("id"), "机构");
        int id = num(org, "id");
        Integer userId = r.userId();
        JsonObject type = db.find("orgTypes", num(org, "typeId"));
        JsonObject area = db.find("areas", num(org, "areaId"));
        JsonObject data = pick(org, "name", "label", "lat", "lng");
        data.addProperty("orgCode", "ORG" + id);
        data.addProperty("isCollect", collected(userId, COLLECT_ORG, id));
        JsonArray typeIds = new JsonArray();
        typeIds.add(type == null || num(type, "parentId") == 0 ? num(org, "typeId") : num(type, "parentId"));
        data.add("typeIds", typeIds);
        data.addProperty("description", str(org, "name") + "，" + str(org, "address"));
        data.addProperty("telephone", str(org, "phone"));
        data.addProperty("icon", str(org, "img"));
        JsonArray banners = new JsonArray();
        banners.add(str(org, "img"));
        data.add("bannerList", banners);
        data.addProperty("detailedAddress", str(org, "address"));
        data.addProperty("areaName", area == null ? "" : str(area, "name"));
        List<JsonObject> comments = comments("org", id);
        data.addProperty("scoreNumber", comments.size());
        data.addProperty("totalScore", score("org", id) * comments.size());
        List<JsonObject> teachers = db.where("teachers", "orgId", id);
        List<JsonObject> courses = db.where("courses", "orgId", id);
        data.addProperty("teacherNum", teachers.size());
        data.addProperty("teacherNumber", teachers.size());
        data.addProperty("courseNum", courses.size());
        data.addProperty("shareUrl", "https://share.example/org/" + id);
        data.addProperty("shareTitle", str(org, "name"));
        data.addProperty("shareSketch", str(org, "address"));
        data.addProperty("shareImgUrl", str(org, "img"));
        List<JsonObject> teacherRows = new ArrayList<>();
        for (JsonObject t : teachers) {
            teacherRows.add(pick(t, "id", "name", "photo", "experienceAge"));
        }
        data.add("teacherList", array(teacherRows));
        List<JsonObject> courseRows = new ArrayList<>();
        for (JsonObject c : courses.subList(0, Math.min(DETAIL_ROWS, courses.size()))) {
            JsonObject item = pick(c, "id", "name", "price");
            JsonArray photos = c.getAsJsonArray("photos");
            item.addProperty("pic", photos == null || photos.size() == 0 ? "" : photos.get(0).getAsString());
            item.addProperty("count", db.lessons(c));
            item.addProperty("soldQuantity", db.sales(c));
            item.addProperty("schoolAge", str(db.term(c), "schoolAge"));
            courseRows.add(item);
        }
        data.add("courseList", array(courseRows));
        List<JsonObject> commentRows = new ArrayList<>();
        for (JsonObject c : comments.subList(0, Math.min(DETAIL_ROWS, comments.size()))) {
            JsonObject item = commentItem(c, id, userId);
            item.add("photoList", photos(c));
            commentRows.add(item);
        }
        data.add("commentList", array(commentRows));
        return ok(data);
    }

    private static JsonArray photos(JsonObject comment) {
        return comment.has("photos") ? comment.getAsJsonArray("photos").deepCopy() : new JsonArray();
    }

    /** A comment with its author, whether the author bought a course of the organisation, and whether it is the caller's. */
    private JsonObject commentItem(JsonObject c, int orgId, Integer userId) {
        JsonObject item = pick(c, "id", "content", "createTime");
        JsonObject author = db.find("users", num(c, "userId"));
        item.addProperty("userNickName", author == null ? "" : str(author, "nickname"));
        item.addProperty("userPhoto", author == null ? "" : str(author, "photo"));
        item.addProperty("isConsumption", bought(num(c, "userId"), orgId));
        item.addProperty("isBelongMe", userId != null && num(c, "userId") == userId);
        return item;
    }

    /** The user has a paid order (state above 0) for a course of the organisation. */
    private boolean bought(int userId, int orgId) {
        for (JsonObject o : db.where("orders", "userId", userId)) {
            JsonObject course = db.find("courses", num(o, "courseId"));
            if (course != null && num(course, "orgId") == orgId && num(o, "state") > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean collected(Integer userId, int type, int id) {
        return userId != null && db.relation("collects", type, id, userId) != null;
    }

    private Object courseDetail(Req r) {
        JsonObject c = db.get("courses", r.reqInt("courseId"), "课程");
        int id = num(c, "id");
        Integer userId = r.userId();
        JsonObject org = db.get("orgs", num(c, "orgId"), "机构");
        JsonObject info = courseItem(c);
        info.remove("price");
        info.addProperty("orgId", num(org, "id"));
        info.addProperty("orgCode", "ORG" + num(org, "id"));
        info.addProperty("price", dec(c, "price"));
        JsonObject term = db.term(c);
        info.addProperty("originalPrice", dec(term, "originalPrice"));
        info.addProperty("number", num(term, "classSize"));
        info.addProperty("studentLevelName", str(term, "level"));
        info.addProperty("sketch", str(c, "name"));
        info.addProperty("shareUrl", "https://share.example/course/" + id);
        info.addProperty("shareTitle", str(c, "name"));
        info.addProperty("shareSketch", str(org, "name"));
        info.addProperty("shareImgUrl", "");
        List<JsonObject> comments = comments("course", id);
        JsonObject orgBean = pick(org, "name", "lat", "lng");
        orgBean.addProperty("detailedAddress", str(org, "address"));
        orgBean.addProperty("telephone", str(org, "phone"));
        List<JsonObject> orgComments = comments("org", num(org, "id"));
        orgBean.addProperty("scoreNumber", orgComments.size());
        orgBean.addProperty("totalScore", score("org", num(org, "id")) * orgComments.size());
        List<JsonObject> commentRows = new ArrayList<>();
        for (JsonObject cm : comments.subList(0, Math.min(DETAIL_ROWS, comments.size()))) {
            JsonObject item = commentItem(cm, num(org, "id"), userId);
            item.add("commentResources", paths(photos(cm)));
            commentRows.add(item);
        }
        JsonObject commentPage = new JsonObject();
        commentPage.addProperty("total", comments.size());
        commentPage.add("list", array(commentRows));
        JsonObject data = new JsonObject();
        data.addProperty("isCollect", collected(userId, COLLECT_COURSE, id));
        data.add("courseInfoDTO", info);
        data.add("org", orgBean);
        data.add("commentDTOPageInfoVO", commentPage);
        return ok(data);
    }

    private Object teachers(Req r) {
        int orgId = r.reqInt("orgId");
        db.get("orgs", orgId, "机构");
        Integer userId = r.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.where("teachers", "orgId", orgId)) {
            JsonObject item = pick(t, "id", "photo");
            item.addProperty("nickName", str(t, "name"));
            item.addProperty("types", str(t, "title"));
            item.addProperty("experience", str(t, "desc"));
            item.addProperty("collectNumber", db.countRelation("collects", COLLECT_TEACHER, num(t, "id")));
            item.addProperty("isCollect", collected(userId, COLLECT_TEACHER, num(t, "id")));
            rows.add(item);
        }
        return ok(page(r, rows));
    }

    private Object teacherDetail(Req r) {
        JsonObject t = db.get("teachers", r.reqInt("id"), "老师");
        int id = num(t, "id");
        JsonObject org = db.find("orgs", num(t, "orgId"));
        JsonObject data = pick(t, "photo", "experienceAge");
        data.addProperty("nickName", str(t, "name"));
        data.addProperty("types", str(t, "title"));
        data.addProperty("experience", str(t, "desc"));
        data.addProperty("idCollect", collected(r.userId(), COLLECT_TEACHER, id));
        data.addProperty("collectionNum", db.countRelation("collects", COLLECT_TEACHER, id));
        data.addProperty("telephone", org == null ? "" : str(org, "phone"));
        data.addProperty("orgName", org == null ? "" : str(org, "name"));
        data.addProperty("detailedAddress", org == null ? "" : str(org, "address"));
        data.addProperty("lat", org == null ? 0 : dec(org, "lat"));
        data.addProperty("lng", org == null ? 0 : dec(org, "lng"));
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject link : db.where("courseTeachers", "teacherId", id)) {
            JsonObject c = db.find("courses", num(link, "courseId"));
            if (c != null) {
                courses.add(courseItem(c));
            }
        }
        data.add("courseTeacherDTOList", array(courses));
        return ok(data);
    }

    /** type 0 collects, 1 cancels; a repeated action fails with 400. */
    private Object collect(Req r, String table, String idField, int collectType) {
        int userId = num(r.user(), "id");
        int id = r.reqInt(idField);
        int type = r.reqInt("type");
        db.get(table, id, "内容");
        JsonObject row = db.relation("collects", collectType, id, userId);
        if (type != 0 && type != 1) {
            throw new ApiError(400, "参数 type 无效");
        } else if (type == 0 && row != null) {
            throw new ApiError(400, "已经收藏过了");
        } else if (type == 1 && row == null) {
            throw new ApiError(400, "还没有收藏");
        } else if (type == 0) {
            row = new JsonObject();
            row.addProperty("type", collectType);
            row.addProperty("targetId", id);
            row.addProperty("userId", userId);
            db.insert("collects", row);
        } else {
            db.all("collects").remove(row);
        }
        return ok();
    }

    private Object commentNum(Req r) {
        int orgId = r.reqInt("orgId");
        db.get("orgs", orgId, "机构");
        List<JsonObject> all = comments("org", orgId);
        JsonObject data = new JsonObject();
        data.addProperty("commentNumTotal", all.size());
        data.addProperty("commentPhotoNum", all.stream().filter(c -> photos(c).size() > 0).count());
        data.addProperty("commentConsumeNum", all.stream().filter(c -> bought(num(c, "userId"), orgId)).count());
        return ok(data);
    }

    /** The organisation's comments, newest first: level 0 all, 1 with photos, 2 written after buying. */
    private Object commentList(Req r) {
        int orgId = r.reqInt("orgId");
        int level = r.intOr("level", 0);
        db.get("orgs", orgId, "机构");
        if (level < 0 || level > LEVEL_BOUGHT) {
            throw new ApiError(400, "参数 level 无效");
        }
        Integer userId = r.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments("org", orgId)) {
            if (level == LEVEL_PHOTO && photos(c).size() == 0 || level == LEVEL_BOUGHT && !bought(num(c, "userId"), orgId)) {
                continue;
            }
            JsonObject item = commentItem(c, orgId, userId);
            item.add("commentResources", paths(photos(c)));
            rows.add(item);
        }
        return ok(page(r, rows));
    }

    /** Deletes one of the caller's own comments. */
    private Object deleteComment(Req r) {
        int userId = num(r.user(), "id");
        JsonObject comment = db.get("comments", r.reqInt("id"), "评论");
        if (num(comment, "userId") != userId) {
            throw new ApiError(403, "只能删除自己的评论");
        }
        db.all("comments").remove(comment);
        return ok();
    }
}
