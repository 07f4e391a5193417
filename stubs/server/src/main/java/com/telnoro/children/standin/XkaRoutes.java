// Stand-in for the app's backend: the endpoints of the xka tab: stars, notices, friend circle.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.telnoro.children.standin.BackendRoutes.array;
import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class XkaRoutes {

    /** Star applications (starApplies.status): 1 waiting, 2 in review, 3 rejected, 4 passed, 5 not passed. */
    private static final int APPLY_WAITING = 1;
    private static final int APPLY_REJECTED = 3;
    /** Answered by getByChild when the child has no star card; the child page then offers to apply. */
    private static final int NOT_A_STAR = 1806;

    private final Store db;

    XkaRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
        // stars
        s.route("GET", "cs/star/details", this::starDetail);
        s.route("GET", "cs/star/mine", this::myStars);
        s.route("GET", "cs/starCache/toApply", this::starApplyInfo);
        s.route("POST", "cs/starCache/apply", this::applyStar);
        s.route("GET", "childrenArchives/getDetail", this::childDetail);
        s.route("GET", "cs/starResourceController/getByChild", this::starResource);
        s.route("POST", "cs/starResourceController/addLabel", this::addLabel);
        s.route("DELETE", "cs/starResourceController/delLabel", this::deleteLabel);
        s.route("POST", "cs/starResourceController/updatePic", r -> addResource(r, "pic"));
        s.route("POST", "cs/starResourceController/updateVideo", r -> addResource(r, "video"));
        // notices
        s.route("GET", "cs/annunciateType/list", r -> ok(array(db.all("noticeTypes"))));
        s.route("GET", "cs/annunciate/unclosedDetails", this::openNotice);
        s.route("GET", "cs/annunciate/closedDetails", this::closedNotice);
        s.route("POST", "cs/annunciateApply/apply", this::signUp);
        s.route("GET", "cs/annunciateApply/toApply", this::signUpOfStar);
        s.route("GET", "cs/annunciateApply/details", r -> ok(signUpItem(mySignUp(r, r.reqInt("id")))));
        s.route("GET", "cs/annunciateApply/myApply", this::mySignUps);
        // friend circle
        s.route("GET", "cs/social/details", this::socialDetail);
        s.route("GET", "cs/socialComment/list", this::socialComments);
        s.route("POST", "cs/socialComment/save", this::saveComment);
        s.route("POST", "cs/social/save", this::saveSocial);
        s.route("GET", "cs/social/mySocial", this::mySocials);
        s.route("DELETE", "cs/social/delete", this::deleteSocial);
    }

    // ---- stars ----

    private Object starDetail(Req r) {
        JsonObject star = db.get("stars", r.reqInt("id"), "明星");
        int id = num(star, "id");
        Integer userId = r.userId();
        JsonObject data = pick(star, "name", "photo", "height", "weight", "birthday", "description");
        JsonObject city = db.find("cities", num(star, "cityId"));
        data.addProperty("cityName", city == null ? "" : str(city, "name"));
        data.addProperty("likeNum", db.countRelation("likes", "star", id));
        data.addProperty("isLike", userId != null && db.relation("likes", "star", id, userId) != null ? 2 : 1);
        JsonArray pics = new JsonArray();
        JsonArray labels = new JsonArray();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject res : db.where("starResources", "starId", id)) {
            if (str(res, "kind").equals("pic")) {
                pics.add(str(res, "resource"));
            } else if (str(res, "kind").equals("label")) {
                labels.add(str(res, "label"));
            } else {
                videos.add(pick(res, "name", "resource", "sort", "duration"));
            }
        }
        videos.sort(Comparator.comparingInt((JsonObject v) -> num(v, "sort")));
        data.add("picList", pics);
        data.add("labelList", labels);
        data.add("videoList", array(videos));
        return ok(data);
    }

    private Object myStars(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject star : db.where("stars", "userId", num(r.user(), "id"))) {
            JsonObject item = pick(star, "name", "photo");
            item.addProperty("starId", num(star, "id"));
            rows.add(item);
        }
        return ok(array(rows));
    }

    /** The caller's own child, or 404. */
    private JsonObject myChild(Req r, int childId) {
        JsonObject child = db.find("children", childId);
        if (child == null || num(child, "userId") != num(r.user(), "id")) {
            throw new ApiError(404, "孩子不存在");
        }
        return child;
    }

    private Object childDetail(Req r) {
        return ok(pick(myChild(r, r.reqInt("id")), "name", "gender", "birthday", "photo", "relationship"));
    }

    /** The child's latest star application, or no data when there is none. */
    private Object starApplyInfo(Req r) {
        int childId = num(myChild(r, r.reqInt("childId")), "id");
        List<JsonObject> applies = db.where("starApplies", "childId", childId);
        return applies.isEmpty() ? ok() : ok(applies.get(applies.size() - 1).deepCopy());
    }

    /** A new application (or an edit of a settled one) waits for review; one in review can't change. */
    private Object applyStar(Req r) {
        JsonObject param = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject child = myChild(r, num(param, "childId"));
        if (str(param, "name").trim().isEmpty() || str(param, "cityName").isEmpty()) {
            throw new ApiError(400, "请填写完整信息");
        } else if (num(param, "height") <= 0 || num(param, "weight") <= 0) {
            throw new ApiError(400, "身高体重无效");
        }
        List<JsonObject> applies = db.where("starApplies", "childId", num(child, "id"));
        JsonObject apply = applies.isEmpty() ? null : applies.get(applies.size() - 1);
        if (apply != null && num(apply, "status") < APPLY_REJECTED) {
            throw new ApiError(400, "正在审核中，不能修改信息");
        }
        JsonObject row = pick(param, "childId", "name", "gender", "height", "weight", "provinceId", "provinceName",
                "cityId", "cityName", "areaId", "areaName", "description");
        row.addProperty("userId", num(child, "userId"));
        row.addProperty("status", APPLY_WAITING);
        row.addProperty("createTime", Store.now());
        db.insert("starApplies", row);
        return ok();
    }

    /** The star card of the caller's child with its labels; code 1806 when the child is no star. */
    private Object starResource(Req r) {
        int childId = num(myChild(r, r.reqInt("childId")), "id");
        List<JsonObject> stars = db.where("stars", "childId", childId);
        if (stars.isEmpty()) {
            throw new ApiError(NOT_A_STAR, "还不是明星");
        }
        int starId = num(stars.get(0), "id");
        List<JsonObject> labels = new ArrayList<>();
        for (JsonObject res : db.where("starResources", "starId", starId)) {
            if (str(res, "kind").equals("label")) {
                labels.add(pick(res, "id", "label"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("starId", starId);
        data.add("labelList", array(labels));
        return ok(data);
    }

    private JsonObject myStar(Req r, int starId) {
        JsonObject star = db.get("stars", starId, "明星");
        if (num(star, "userId") != num(r.user(), "id")) {
            throw new ApiError(403, "不是你的明星");
        }
        return star;
    }

    private Object addLabel(Req r) {
        JsonObject star = myStar(r, r.reqInt("starId"));
        String label = r.reqStr("label").trim();
        for (JsonObject res : db.where("starResources", "starId", num(star, "id"))) {
            if (label.equals(str(res, "label"))) {
                throw new ApiError(400, "标签已存在");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("starId", num(star, "id"));
        row.addProperty("kind", "label");
        row.addProperty("label", label);
        return ok(new JsonPrimitive(num(db.insert("starResources", row), "id")));
    }

    private Object deleteLabel(Req r) {
        JsonObject label = db.get("starResources", r.reqInt("id"), "标签");
        myStar(r, num(label, "starId"));
        db.all("starResources").remove(label);
        return ok();
    }

    /** updatePic: "resource" holds one or more keys joined by commas; updateVideo: one video with name, sort, duration. */
    private Object addResource(Req r, String kind) {
        JsonObject star = myStar(r, r.reqInt("starId"));
        String[] resources = kind.equals("pic") ? r.reqStr("resource").split(",") : new String[]{r.reqStr("resource")};
        for (String resource : resources) {
            JsonObject row = new JsonObject();
            row.addProperty("starId", num(star, "id"));
            row.addProperty("kind", kind);
            row.addProperty("resource", resource.trim());
            if (kind.equals("video")) {
                row.addProperty("name", r.reqStr("name"));
                row.addProperty("sort", r.intOr("sort", 0));
                row.addProperty("duration", r.intOr("duration", 0));
            }
            db.insert("starResources", row);
        }
        return ok();
    }

    // ---- notices ----

    /** 1 open, 2 ended (endDate before today), as BackendRoutes lists notices. */
    private static int noticeStatus(JsonObject notice) {
        return str(notice, "endDate").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? 2 : 1;
    }

    private Object openNotice(Req r) {
        JsonObject notice = db.get("notices", r.reqInt("id"), "通告");
        JsonObject data = pick(notice, "name", "photo", "beginDate", "address", "description", "lat", "lng");
        JsonObject type = db.find("noticeTypes", num(notice, "typeId"));
        data.addProperty("typeName", type == null ? "" : str(type, "name"));
        return ok(data);
    }

    /** An ended notice with the stars it invited (ids are star ids). */
    private Object closedNotice(Req r) {
        JsonObject notice = db.get("notices", r.reqInt("id"), "通告");
        if (noticeStatus(notice) == 1) {
            throw new ApiError(400, "通告尚未结束");
        }
        JsonObject data = pick(notice, "name", "photo", "beginDate", "address", "backgroundDesc", "description",
                "wonderfulReview");
        List<JsonObject> invited = new ArrayList<>();
        for (JsonObject apply : db.where("noticeApplies", "annunciateId", num(notice, "id"))) {
            if (apply.has("invited") && apply.get("invited").getAsBoolean()) {
                JsonObject item = pick(apply, "name", "modelCard");
                item.addProperty("id", num(apply, "starId"));
                invited.add(item);
            }
        }
        data.add("invitedApplyList", array(invited));
        return ok(data);
    }

    /** Signs one of the caller's stars up for an open notice, once. */
    private Object signUp(Req r) {
        int userId = num(r.user(), "id");
        JsonObject notice = db.get("notices", r.reqInt("annunciateId"), "通告");
        JsonObject star = myStar(r, r.reqInt("starId"));
        String phone = r.reqStr("phone");
        if (noticeStatus(notice) == 2) {
            throw new ApiError(400, "通告已结束");
        } else if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        for (JsonObject apply : db.where("noticeApplies", "annunciateId", num(notice, "id"))) {
            if (num(apply, "starId") == num(star, "id")) {
                throw new ApiError(400, "已经报过名了");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("annunciateId", num(notice, "id"));
        row.addProperty("userId", userId);
        row.addProperty("starId", num(star, "id"));
        row.addProperty("name", r.reqStr("name"));
        row.addProperty("phone", phone);
        row.addProperty("modelCard", r.reqStr("modelCard"));
        for (String field : new String[]{"gender", "height", "weight", "provinceId", "cityId"}) {
            row.addProperty(field, r.intOr(field, 0));
        }
        for (String field : new String[]{"provinceName", "cityName", "selfIntroduce", "productVideo"}) {
            row.addProperty(field, r.str(field) == null ? "" : r.str(field));
        }
        row.addProperty("createTime", Store.now());
        db.insert("noticeApplies", row);
        return ok();
    }

    private JsonObject mySignUp(Req r, int id) {
        JsonObject apply = db.find("noticeApplies", id);
        if (apply == null || num(apply, "userId") != num(r.user(), "id")) {
            throw new ApiError(404, "报名不存在");
        }
        return apply;
    }

    private static JsonObject signUpItem(JsonObject apply) {
        return pick(apply, "name", "gender", "height", "weight", "provinceName", "cityName", "phone", "modelCard",
                "selfIntroduce", "productVideo");
    }

    private Object signUpOfStar(Req r) {
        int starId = r.reqInt("starId");
        int noticeId = r.reqInt("annunciateId");
        for (JsonObject apply : db.where("noticeApplies", "starId", starId)) {
            if (num(apply, "annunciateId") == noticeId) {
                return ok(signUpItem(mySignUp(r, num(apply, "id"))));
            }
        }
        throw new ApiError(404, "报名不存在");
    }

    /** The caller's sign-ups, newest first, with the notice's name, type and state. */
    private Object mySignUps(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject apply : db.where("noticeApplies", "userId", num(r.user(), "id"))) {
            JsonObject notice = db.find("notices", num(apply, "annunciateId"));
            if (notice == null) {
                continue;
            }
            JsonObject type = db.find("noticeTypes", num(notice, "typeId"));
            JsonObject item = pick(apply, "id", "name", "gender", "height", "weight", "cityName", "annunciateId", "createTime");
            item.addProperty("annunciateName", str(notice, "name"));
            item.addProperty("annunciateType", type == null ? "" : str(type, "name"));
            item.addProperty("annunciateStatus", noticeStatus(notice));
            rows.add(item);
        }
        rows.sort(Comparator.comparing((JsonObject a) -> str(a, "createTime")).reversed());
        return ok(page(r, rows));
    }

    // ---- friend circle ----

    private List<JsonObject> comments(int socialId) {
        List<JsonObject> rows = db.where("comments", "type", "social");
        rows.removeIf(c -> num(c, "targetId") != socialId);
        return rows;
    }

    private static JsonArray resources(JsonObject post) {
        JsonArray list = new JsonArray();
        for (JsonElement path : post.getAsJsonArray("resources")) {
            JsonObject resource = new JsonObject();
            resource.add("resource", path);
            list.add(resource);
        }
        return list;
    }

    /** One post; each look at it counts a visit. */
    private Object socialDetail(Req r) {
        JsonObject post = db.get("socials", r.reqInt("id"), "动态");
        int id = num(post, "id");
        Integer userId = r.userId();
        post.addProperty("visitNum", num(post, "visitNum") + 1);
        JsonObject author = db.find("users", num(post, "userId"));
        JsonObject data = pick(post, "content", "createTime", "visitNum");
        data.addProperty("name", author == null ? "" : str(author, "nickname"));
        data.addProperty("photo", author == null ? "" : str(author, "photo"));
        data.addProperty("commentNum", comments(id).size());
        data.addProperty("likeNum", db.countRelation("likes", "social", id));
        data.addProperty("isLike", userId != null && db.relation("likes", "social", id, userId) != null ? 1 : 0);
        data.add("resourceList", resources(post));
        JsonArray likers = new JsonArray();
        for (JsonObject like : db.where("likes", "type", "social")) {
            JsonObject liker = num(like, "targetId") == id ? db.find("users", num(like, "userId")) : null;
            if (liker != null) {
                likers.add(pick(liker, "photo"));
            }
        }
        data.add("likeUserList", likers);
        return ok(data);
    }

    /** A post's comments, newest first. */
    private Object socialComments(Req r) {
        int id = num(db.get("socials", r.reqInt("socialId"), "动态"), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments(id)) {
            JsonObject author = db.find("users", num(c, "userId"));
            JsonObject item = pick(c, "createTime");
            item.addProperty("nickname", author == null ? "" : str(author, "nickname"));
            item.addProperty("photo", author == null ? "" : str(author, "photo"));
            item.addProperty("context", str(c, "content"));
            rows.add(item);
        }
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "createTime")).reversed());
        return ok(page(r, rows));
    }

    private Object saveComment(Req r) {
        int userId = num(r.user(), "id");
        int id = num(db.get("socials", r.reqInt("socialId"), "动态"), "id");
        String content = r.reqStr("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "请输入内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", "social");
        row.addProperty("targetId", id);
        row.addProperty("userId", userId);
        row.addProperty("star", 0);
        row.addProperty("content", content);
        row.addProperty("createTime", Store.now());
        db.insert("comments", row);
        return ok();
    }

    /** A JSON body {content, picList: [{resource, type}]}. */
    private Object saveSocial(Req r) {
        int userId = num(r.user(), "id");
        JsonObject bean = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray paths = new JsonArray();
        if (bean.has("picList") && bean.get("picList").isJsonArray()) {
            for (JsonElement pic : bean.getAsJsonArray("picList")) {
                paths.add(str(pic.getAsJsonObject(), "resource"));
            }
        }
        if (str(bean, "content").trim().isEmpty() && paths.size() == 0) {
            throw new ApiError(400, "请输入内容");
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("content", str(bean, "content"));
        row.add("resources", paths);
        row.addProperty("createTime", Store.now());
        db.insert("socials", row);
        return ok();
    }

    private Object mySocials(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : db.where("socials", "userId", num(r.user(), "id"))) {
            JsonObject item = pick(post, "id", "createTime");
            item.addProperty("context", str(post, "content"));
            item.add("resourceList", resources(post));
            rows.add(item);
        }
        rows.sort(Comparator.comparing((JsonObject p) -> str(p, "createTime")).reversed());
        return ok(page(r, rows));
    }

    private Object deleteSocial(Req r) {
        JsonObject post = db.get("socials", r.reqInt("id"), "动态");
        if (num(post, "userId") != num(r.user(), "id")) {
            throw new ApiError(403, "只能删除自己的动态");
        }
        db.all("socials").remove(post);
        db.all("comments").removeIf(c -> str(c, "type").equals("social") && num(c, "targetId") == num(post, "id"));
        db.all("likes").removeIf(l -> str(l, "type").equals("social") && num(l, "targetId") == num(post, "id"));
        return ok();
    }
}
