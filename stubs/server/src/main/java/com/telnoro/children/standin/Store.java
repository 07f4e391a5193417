// Stand-in for the app's backend: its in-memory state, seeded from a JSON file on the class path.
package com.telnoro.children.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

final class Store {

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final List<String> RELATIONS = Arrays.asList("likes", "collects");
    /** A picture, sound or video of the seed data: a relative path ending in .png, .jpg, .jpeg, .gif, .wav or .mp4. */
    private static final Pattern SEED_FILE = Pattern.compile("[\\w-]+(/[\\w-]+)*\\.(png|jpe?g|gif|wav|mp4)");

    /** Table name -> rows; every row but likes/collects has an int "id". */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Login token -> user id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** phone + "#" + type -> {code, issued}. */
    private final Map<String, Object[]> smsCodes = new HashMap<>();
    /** Upload token -> deadline in ms. */
    final Map<String, Long> uploadTokens = new HashMap<>();
    /** Upload key -> content. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new SecureRandom();

    /** Loads the seed files in order; the first must exist, the others (one per area) may be absent. */
    Store(String... resources) {
        for (int i = 0; i < resources.length; i++) {
            InputStream in = Store.class.getClassLoader().getResourceAsStream(resources[i]);
            if (in == null) {
                if (i == 0) {
                    throw new IllegalStateException("seed not on the class path: " + resources[i]);
                }
                continue;
            }
            load(in, resources[i]);
        }
    }

    private void load(InputStream in, String resource) {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                if (!table.getKey().startsWith("_")) {
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        insert(table.getKey(), row.getAsJsonObject());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed unreadable: " + resource, e);
        }
    }

    /** The live rows of a table (created empty when unknown). */
    List<JsonObject> all(String table) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    JsonObject find(String table, int id) {
        for (JsonObject row : all(table)) {
            if (row.has("id") && num(row, "id") == id) {
                return row;
            }
        }
        return null;
    }

    /** The row with this id; fails with 404 "<what>不存在" when there is none. */
    JsonObject get(String table, int id, String what) {
        JsonObject row = find(table, id);
        if (row == null) {
            throw new StandInServer.ApiError(404, what + "不存在");
        }
        return row;
    }

    /** Rows whose field equals value (compared as text, so 3 matches "3"). */
    List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : all(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a row, giving it the next id when it has none (relation tables have no ids). */
    JsonObject insert(String table, JsonObject row) {
        int last = lastIds.containsKey(table) ? lastIds.get(table) : 0;
        if (!row.has("id") && !RELATIONS.contains(table)) {
            row.addProperty("id", last + 1);
        }
        if (row.has("id")) {
            lastIds.put(table, Math.max(last, num(row, "id")));
        }
        all(table).add(row);
        return row;
    }

    /** The row of a "type/targetId/userId" relation table (likes, collects), or null. */
    JsonObject relation(String table, Object type, int targetId, int userId) {
        for (JsonObject row : where(table, "type", type)) {
            if (num(row, "targetId") == targetId && num(row, "userId") == userId) {
                return row;
            }
        }
        return null;
    }

    int countRelation(String table, Object type, int targetId) {
        int count = 0;
        for (JsonObject row : where(table, "type", type)) {
            if (num(row, "targetId") == targetId) {
                count++;
            }
        }
        return count;
    }

    /** Whether a value names a file served under files/: an uploaded key, or a picture, sound or video of the seed. */
    boolean isFile(String value) {
        return files.containsKey(value) || SEED_FILE.matcher(value).matches();
    }

    /** A copy of an answer in which every value naming a served file is that file's URL (base + the value). */
    JsonElement withFileUrls(JsonElement answer, String base) {
        if (answer.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> field : answer.getAsJsonObject().entrySet()) {
                copy.add(field.getKey(), withFileUrls(field.getValue(), base));
            }
            return copy;
        } else if (answer.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : answer.getAsJsonArray()) {
                copy.add(withFileUrls(item, base));
            }
            return copy;
        }
        boolean file = answer.isJsonPrimitive() && answer.getAsJsonPrimitive().isString() && isFile(answer.getAsString());
        return file ? new JsonPrimitive(base + answer.getAsString()) : answer;
    }

    String issueSmsCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "#" + type, new Object[]{code, System.currentTimeMillis()});
        return code;
    }

    String lastSmsCode(String phone) {
        String code = null;
        long issued = 0;
        for (Map.Entry<String, Object[]> entry : smsCodes.entrySet()) {
            if (entry.getKey().startsWith(phone + "#") && (Long) entry.getValue()[1] >= issued) {
                code = (String) entry.getValue()[0];
                issued = (Long) entry.getValue()[1];
            }
        }
        return code;
    }

    /** Uses up a code issued to phone for one of the types; fails with 400 when none matches. */
    void checkSmsCode(String phone, String code, int... types) {
        for (int type : types) {
            Object[] issued = smsCodes.get(phone + "#" + type);
            if (issued != null && issued[0].equals(code)
                    && System.currentTimeMillis() - (Long) issued[1] < CODE_LIFETIME_MS) {
                smsCodes.remove(phone + "#" + type);
                return;
            }
        }
        throw new StandInServer.ApiError(400, "验证码错误或已过期");
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** A course's first term, which holds its lessons, ages, list price, class size and level; empty without terms. */
    JsonObject term(JsonObject course) {
        List<JsonObject> terms = where("courseTerms", "courseId", num(course, "id"));
        return terms.isEmpty() ? new JsonObject() : terms.get(0);
    }

    /** The lessons of a course, from its first term; 0 without terms. */
    int lessons(JsonObject course) {
        return num(term(course), "lessons");
    }

    /** What a course has sold: its seeded count plus the orders placed here. */
    int sales(JsonObject course) {
        return num(course, "count") + where("orders", "courseId", num(course, "id")).size();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int num(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsInt() : 0;
    }

    static double dec(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsDouble() : 0;
    }

    static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
