// Stand-in for the app's backend: the endpoints of the children tab, news and listen-books.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.telnoro.children.standin.BackendRoutes.array;
import static com.telnoro.children.standin.BackendRoutes.inCity;
import static com.telnoro.children.standin.BackendRoutes.pick;
import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class NewsRoutes {

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing((JsonObject row) -> str(row, "createTime")).reversed();
    private static final Comparator<JsonObject> MOST_PLAYED =
            Comparator.comparingInt((JsonObject row) -> -num(row, "playbackNum"));
    private static final Comparator<JsonObject> BY_SORT = Comparator.comparingInt((JsonObject row) -> num(row, "sort"));
    /** Books per type on the listen-book index. */
    private static final int INDEX_BOOKS = 3;
    /** Collection type of listen-books (user/getCollectionList). */
    private static final int COLLECT_LISTEN_BOOK = 3;
    private static final int COLLECT = 0;
    private static final int COLLECT_CANCEL = 1;

    private final Store db;

    NewsRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
        s.route("GET", "news/getNewsTypes", r -> ok(types("newsTypes", "newsTypeDTOS")));
        s.route("GET", "news/getNewsTypeList", r -> ok(types("newsTypes", null)));
        s.route("GET", "news/getNewsList", this::newsList);
        s.route("GET", "news/getList", this::newsList);
        s.route("GET", "news/getDetail", this::newsDetail);
        s.route("GET", "news/getCommentList", this::comments);
        s.route("POST", "news/saveComment", this::saveComment);
        s.route("POST", "news/support", this::support);
        s.route("POST", "news/delComment", this::deleteComment);
        s.route("GET", "growthNews/getTypeList", r -> ok(types("growthNewsTypes", "growthTypeDTOS")));
        s.route("GET", "growthNews/getList", this::growthList);
        s.route("GET", "growthNews/getDetail", this::growthDetail);
        s.route("GET", "listenBook/getIndexList", this::listenIndex);
        s.route("GET", "listenBook/getTypeList", this::listenList);
        s.route("GET", "listenBook/getDetail", this::listenDetail);
        s.route("GET", "listenBook/addAudience", this::addAudience);
        s.route("POST", "listenBook/collect", this::collect);
    }

    /** Top-level types (parentId 0) by sort, each with its sub-types under childField when that is set. */
    private JsonArray types(String table, String childField) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : db.all(table)) {
            if (num(t, "parentId") != 0) {
                continue;
            }
            JsonObject item = pick(t, "id", "name", "icon", "sort");
            if (childField != null) {
                List<JsonObject> children = new ArrayList<>();
                for (JsonObject c : db.where(table, "parentId", num(t, "id"))) {
                    children.add(pick(c, "id", "name", "sort"));
                }
                children.sort(BY_SORT);
                item.add(childField, array(children));
            }
            rows.add(item);
        }
        rows.sort(BY_SORT);
        return array(rows);
    }

    /** Whether a row of a typed table is of typeId or of one of its sub-types (any type when typeId is null). */
    private boolean ofType(String typeTable, JsonObject row, Integer typeId) {
        if (typeId == null) {
            return true;
        }
        JsonObject type = db.find(typeTable, num(row, "typeId"));
        return num(row, "typeId") == typeId || type != null && num(type, "parentId") == typeId;
    }

    /** The typeId parameter, which must name a type when present. */
    private Integer typeParam(Req r, String typeTable, String what) {
        Integer typeId = r.intParam("typeId");
        if (typeId != null) {
            db.get(typeTable, typeId, what);
        }
        return typeId;
    }

    // ---- news ----

    /** News of the city and type (or its sub-types), newest first. */
    private Object newsList(Req r) {
        Integer cityId = r.intParam("cityId");
        Integer typeId = typeParam(r, "newsTypes", "资讯分类");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : db.all("news")) {
            if (inCity(n, cityId) && ofType("newsTypes", n, typeId)) {
                JsonObject item = pick(n, "id", "typeId", "title", "photo", "views", "createTime");
                item.addProperty("commentNum", newsComments(num(n, "id")).size());
                item.addProperty("supportNum", db.countRelation("likes", "news", num(n, "id")));
                rows.add(item);
            }
        }
        rows.sort(NEWEST_FIRST);
        return ok(page(r, rows));
    }

    /** One article; each reading counts a view. */
    private Object newsDetail(Req r) {
        JsonObject n = db.get("news", r.reqInt("id"), "资讯");
        int id = num(n, "id");
        Integer userId = r.userId();
        n.addProperty("views", num(n, "views") + 1);
        JsonObject data = pick(n, "id", "title", "views", "createTime");
        data.addProperty("riches", str(n, "content"));
        data.addProperty("supportNum", db.countRelation("likes", "news", id));
        data.addProperty("commentNum", newsComments(id).size());
        data.addProperty("isSupport", userId != null && db.relation("likes", "news", id, userId) != null);
        data.addProperty("shareUrl", "http://" + r.header("Host") + "/share/news/" + id);
        data.addProperty("shareSketch", str(n, "content"));
        data.addProperty("shareImgUrl", str(n, "photo"));
        return ok(data);
    }

    private List<JsonObject> newsComments(int newsId) {
        List<JsonObject> rows = db.where("comments", "type", "news");
        rows.removeIf(c -> num(c, "targetId") != newsId);
        return rows;
    }

    /** Comments of an article, newest first, marking the caller's own. */
    private Object comments(Req r) {
        int id = num(db.get("news", r.reqInt("id"), "资讯"), "id");
        Integer userId = r.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newsComments(id)) {
            JsonObject author = db.find("users", num(c, "userId"));
            JsonObject item = pick(c, "id", "content", "createTime");
            item.addProperty("userNickName", author == null ? "" : str(author, "nickname"));
            item.addProperty("userPhoto", author == null ? "" : str(author, "photo"));
            item.addProperty("isBelongMe", userId != null && num(c, "userId") == userId);
            rows.add(item);
        }
        rows.sort(NEWEST_FIRST.thenComparing(Comparator.comparingInt((JsonObject c) -> -num(c, "id"))));
        return ok(page(r, rows));
    }

    private Object saveComment(Req r) {
        int userId = num(r.user(), "id");
        int id = num(db.get("news", r.reqInt("targetId"), "资讯"), "id");
        String content = r.reqStr("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("type", "news");
        comment.addProperty("targetId", id);
        comment.addProperty("userId", userId);
        comment.addProperty("star", 0);
        comment.addProperty("content", content);
        comment.addProperty("createTime", Store.now());
        db.insert("comments", comment);
        return ok();
    }

    /** type 0 likes the article, 1 takes the like back; 2 and 3 do the same for a comment. */
    private Object support(Req r) {
        int userId = num(r.user(), "id");
        int id = r.reqInt("id");
        int type = r.reqInt("type");
        if (type < 0 || type > 3) {
            throw new ApiError(400, "参数 type 无效");
        }
        String kind = type < 2 ? "news" : "newsComment";
        if (type < 2) {
            db.get("news", id, "资讯");
        } else if (!"news".equals(str(db.get("comments", id, "评论"), "type"))) {
            throw new ApiError(404, "评论不存在");
        }
        JsonObject like = db.relation("likes", kind, id, userId);
        boolean on = type % 2 == 0;
        if (on && like != null) {
            throw new ApiError(400, "已经点过赞了");
        } else if (!on && like == null) {
            throw new ApiError(400, "还没有点赞");
        } else if (on) {
            JsonObject row = new JsonObject();
            row.addProperty("type", kind);
            row.addProperty("targetId", id);
            row.addProperty("userId", userId);
            db.insert("likes", row);
        } else {
            db.all("likes").remove(like);
        }
        return ok();
    }

    /** Deletes one of the caller's own news comments. */
    private Object deleteComment(Req r) {
        int userId = num(r.user(), "id");
        JsonObject c = db.get("comments", r.reqInt("id"), "评论");
        if (!"news".equals(str(c, "type"))) {
            throw new ApiError(404, "评论不存在");
        } else if (num(c, "userId") != userId) {
            throw new ApiError(403, "只能删除自己的评论");
        }
        db.all("comments").remove(c);
        return ok();
    }

    // ---- growth news ----

    private Object growthList(Req r) {
        Integer cityId = r.intParam("cityId");
        Integer typeId = typeParam(r, "growthNewsTypes", "成长资讯分类");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : db.all("growthNews")) {
            if (inCity(n, cityId) && ofType("growthNewsTypes", n, typeId)) {
                JsonObject item = pick(n, "id", "title", "photo", "views", "createTime");
                List<JsonObject> comments = db.where("comments", "type", "growthNews");
                comments.removeIf(c -> num(c, "targetId") != num(n, "id"));
                item.addProperty("commentTotal", comments.size());
                rows.add(item);
            }
        }
        rows.sort(NEWEST_FIRST);
        return ok(page(r, rows));
    }

    private Object growthDetail(Req r) {
        JsonObject n = db.get("growthNews", r.reqInt("id"), "资讯");
        n.addProperty("views", num(n, "views") + 1);
        JsonObject data = pick(n, "id", "title", "views", "createTime");
        data.addProperty("riches", str(n, "content"));
        return ok(data);
    }

    // ---- listen books ----

    private JsonObject bookItem(JsonObject b) {
        return pick(b, "id", "name", "photo", "playbackNum", "duration");
    }

    /** Each listen-book type (by sort) with its most played books of the city. */
    private Object listenIndex(Req r) {
        Integer cityId = r.intParam("cityId");
        List<JsonObject> types = new ArrayList<>(db.all("listenBookTypes"));
        types.sort(BY_SORT);
        JsonArray list = new JsonArray();
        for (JsonObject t : types) {
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject b : db.where("listenBooks", "typeId", num(t, "id"))) {
                if (inCity(b, cityId)) {
                    books.add(b);
                }
            }
            books.sort(MOST_PLAYED);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject b : books.subList(0, Math.min(INDEX_BOOKS, books.size()))) {
                items.add(bookItem(b));
            }
            JsonObject item = pick(t, "id", "name");
            item.add("listenBookDTOList", array(items));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** The books of one type in the city, most played first. */
    private Object listenList(Req r) {
        Integer cityId = r.intParam("cityId");
        int typeId = num(db.get("listenBookTypes", r.reqInt("typeId"), "听书分类"), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : db.where("listenBooks", "typeId", typeId)) {
            if (inCity(b, cityId)) {
                rows.add(bookItem(b));
            }
        }
        rows.sort(MOST_PLAYED);
        return ok(page(r, rows));
    }

    private Object listenDetail(Req r) {
        JsonObject b = db.get("listenBooks", r.reqInt("id"), "听书");
        Integer userId = r.userId();
        JsonObject data = bookItem(b);
        data.addProperty("linkAddress", str(b, "audio"));
        data.addProperty("isCollect", userId != null
                && db.relation("collects", COLLECT_LISTEN_BOOK, num(b, "id"), userId) != null);
        return ok(data);
    }

    private Object addAudience(Req r) {
        JsonObject b = db.get("listenBooks", r.reqInt("id"), "听书");
        b.addProperty("playbackNum", num(b, "playbackNum") + 1);
        return ok();
    }

    /** type 0 collects the book, 1 cancels the collection. */
    private Object collect(Req r) {
        int userId = num(r.user(), "id");
        int id = num(db.get("listenBooks", r.reqInt("id"), "听书"), "id");
        int type = r.reqInt("type");
        JsonObject row = db.relation("collects", COLLECT_LISTEN_BOOK, id, userId);
        if (type == COLLECT && row == null) {
            row = new JsonObject();
            row.addProperty("type", COLLECT_LISTEN_BOOK);
            row.addProperty("targetId", id);
            row.addProperty("userId", userId);
            row.addProperty("createTime", Store.now());
            db.insert("collects", row);
        } else if (type == COLLECT_CANCEL && row != null) {
            db.all("collects").remove(row);
        } else if (type == COLLECT || type == COLLECT_CANCEL) {
            throw new ApiError(400, type == COLLECT ? "已经收藏过了" : "还没有收藏");
        } else {
            throw new ApiError(400, "参数 type 无效");
        }
        return ok();
    }
}
