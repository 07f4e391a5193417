// Stand-in for the app's backend: the endpoints of questions and answers.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnoro.children.standin.StandInServer.ApiError;
import com.telnoro.children.standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.telnoro.children.standin.StandInServer.ok;
import static com.telnoro.children.standin.StandInServer.page;
import static com.telnoro.children.standin.Store.num;
import static com.telnoro.children.standin.Store.str;

final class QaRoutes {

    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing((JsonObject row) -> str(row, "createTime")).reversed();

    private final Store db;

    QaRoutes(Store db) {
        this.db = db;
    }

    void register(StandInServer s) {
        s.route("GET", "doubts/getList", r -> questions(r, null));
        s.route("GET", "doubts/getMyDoubts", r -> questions(r, num(r.user(), "id")));
        s.route("GET", "doubts/getDetail", this::detail);
        s.route("POST", "doubts/saveDoubts", this::saveQuestion);
        s.route("POST", "doubts/delDoubts", this::deleteQuestion);
        s.route("GET", "doubts/getAnswer", this::answers);
        s.route("POST", "doubts/saveAnswer", this::saveAnswer);
        s.route("POST", "doubts/delAnswer", this::deleteAnswer);
        s.route("GET", "doubts/getMyAnswer", this::myAnswers);
        s.route("GET", "doubts/getMyAnswerByDoubtsId", this::myAnswer);
        s.route("GET", "message/getInteractionMessage", this::messages);
    }

    /** Questions of the city (cityId 0 = every city; no cityId = all), of one asker when userId is set; newest first. */
    private Object questions(Req r, Integer userId) {
        Integer cityId = r.intParam("cityId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : db.all("questions")) {
            if ((cityId == null || num(q, "cityId") == 0 || num(q, "cityId") == cityId)
                    && (userId == null || num(q, "userId") == userId)) {
                JsonObject asker = db.find("users", num(q, "userId"));
                JsonObject item = new JsonObject();
                item.addProperty("id", num(q, "id"));
                item.addProperty("title", str(q, "title"));
                item.addProperty("questions", str(q, "questions"));
                item.addProperty("createTime", str(q, "createTime"));
                item.addProperty("commentTotal", db.where("answers", "doubtsId", num(q, "id")).size());
                item.addProperty("nickname", asker == null ? "" : str(asker, "nickname"));
                item.addProperty("userPhoto", asker == null ? "" : str(asker, "photo"));
                rows.add(item);
            }
        }
        rows.sort(NEWEST_FIRST);
        return ok(page(r, rows));
    }

    /** One question with its photos and whether the caller has answered it. */
    private Object detail(Req r) {
        JsonObject q = db.get("questions", r.reqInt("id"), "问题");
        Integer userId = r.userId();
        JsonArray photos = new JsonArray();
        for (JsonElement photo : q.getAsJsonArray("photos")) {
            JsonObject item = new JsonObject();
            item.add("photo", photo);
            photos.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", num(q, "id"));
        data.addProperty("title", str(q, "title"));
        data.addProperty("questions", str(q, "questions"));
        data.addProperty("isAnswer", userId != null && answerOf(num(q, "id"), userId) != null);
        data.add("doubtsResources", photos);
        return ok(data);
    }

    private Object saveQuestion(Req r) {
        int userId = num(r.user(), "id");
        String title = r.reqStr("title").trim();
        String questions = r.reqStr("questions").trim();
        if (title.isEmpty() || questions.isEmpty()) {
            throw new ApiError(400, "问题和描述不能为空");
        }
        List<String> photos = r.params.containsKey("photos") ? r.params.get("photos") : new ArrayList<>();
        if (photos.size() > 3) {
            throw new ApiError(400, "最多三张图片");
        }
        JsonArray photoArray = new JsonArray();
        for (String photo : photos) {
            photoArray.add(photo);
        }
        JsonObject q = new JsonObject();
        q.addProperty("userId", userId);
        q.addProperty("cityId", r.intOr("cityId", 0));
        q.addProperty("title", title);
        q.addProperty("questions", questions);
        q.add("photos", photoArray);
        q.addProperty("createTime", Store.now());
        db.insert("questions", q);
        return ok();
    }

    /** Deletes one of the caller's questions and its answers. */
    private Object deleteQuestion(Req r) {
        int userId = num(r.user(), "id");
        JsonObject q = db.get("questions", r.reqInt("id"), "问题");
        if (num(q, "userId") != userId) {
            throw new ApiError(403, "只能删除自己的问题");
        }
        db.all("answers").removeAll(db.where("answers", "doubtsId", num(q, "id")));
        db.all("questions").remove(q);
        return ok();
    }

    /** The answers of a question, newest first; total is the answer count. */
    private Object answers(Req r) {
        int doubtsId = num(db.get("questions", r.reqInt("id"), "问题"), "id");
        Integer userId = r.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where("answers", "doubtsId", doubtsId)) {
            JsonObject item = answerItem(a);
            item.addProperty("isBelongMe", userId != null && num(a, "userId") == userId);
            rows.add(item);
        }
        rows.sort(NEWEST_FIRST);
        return ok(page(r, rows));
    }

    /** One answer per user and question. */
    private Object saveAnswer(Req r) {
        int userId = num(r.user(), "id");
        int doubtsId = num(db.get("questions", r.reqInt("doubtsId"), "问题"), "id");
        String answer = r.reqStr("answer").trim();
        if (answer.isEmpty()) {
            throw new ApiError(400, "回答不能为空");
        } else if (answerOf(doubtsId, userId) != null) {
            throw new ApiError(400, "你已经回答过这个问题");
        }
        JsonObject a = new JsonObject();
        a.addProperty("doubtsId", doubtsId);
        a.addProperty("userId", userId);
        a.addProperty("answer", answer);
        a.addProperty("createTime", Store.now());
        db.insert("answers", a);
        return ok();
    }

    private Object deleteAnswer(Req r) {
        int userId = num(r.user(), "id");
        JsonObject a = db.get("answers", r.reqInt("id"), "回答");
        if (num(a, "userId") != userId) {
            throw new ApiError(403, "只能删除自己的回答");
        }
        db.all("answers").remove(a);
        return ok();
    }

    /** The caller's answers with their questions, newest first. */
    private Object myAnswers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.where("answers", "userId", num(r.user(), "id"))) {
            JsonObject q = db.find("questions", num(a, "doubtsId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", num(a, "id"));
            item.addProperty("doubtsId", num(a, "doubtsId"));
            item.addProperty("questions", q == null ? "" : str(q, "title"));
            item.addProperty("answer", str(a, "answer"));
            item.addProperty("createTime", str(a, "createTime"));
            rows.add(item);
        }
        rows.sort(NEWEST_FIRST);
        return ok(page(r, rows));
    }

    private Object myAnswer(Req r) {
        int userId = num(r.user(), "id");
        int doubtsId = num(db.get("questions", r.reqInt("doubtsId"), "问题"), "id");
        JsonObject a = answerOf(doubtsId, userId);
        if (a == null) {
            throw new ApiError(404, "回答不存在");
        }
        return ok(answerItem(a));
    }

    /** Interaction messages: others' answers to the caller's questions, newest first. */
    private Object messages(Req r) {
        int userId = num(r.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : db.all("answers")) {
            JsonObject q = db.find("questions", num(a, "doubtsId"));
            if (q != null && num(q, "userId") == userId && num(a, "userId") != userId) {
                JsonObject author = db.find("users", num(a, "userId"));
                JsonObject item = new JsonObject();
                item.addProperty("id", num(a, "id"));
                item.addProperty("doubtsId", num(a, "doubtsId"));
                item.addProperty("answer", str(a, "answer"));
                item.addProperty("nickname", author == null ? "" : str(author, "nickname"));
                item.addProperty("userPhoto", author == null ? "" : str(author, "photo"));
                item.addProperty("createTime", str(a, "createTime"));
                rows.add(item);
            }
        }
        rows.sort(NEWEST_FIRST);
        return ok(page(r, rows));
    }

    private JsonObject answerOf(int doubtsId, int userId) {
        for (JsonObject a : db.where("answers", "doubtsId", doubtsId)) {
            if (num(a, "userId") == userId) {
                return a;
            }
        }
        return null;
    }

    private JsonObject answerItem(JsonObject a) {
        JsonObject author = db.find("users", num(a, "userId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", num(a, "id"));
        item.addProperty("answer", str(a, "answer"));
        item.addProperty("photo", author == null ? "" : str(author, "photo"));
        item.addProperty("nickname", author == null ? "" : str(author, "nickname"));
        item.addProperty("createTime", str(a, "createTime"));
        return item;
    }
}
