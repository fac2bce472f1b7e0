package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * One call: its parameters (query string and JSON body), the live seed data and the token's user.
 */
public final class Request {

    /** A business error, sent as the envelope's code and msg with null data. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final JsonObject params;
    public final JsonObject seed;
    /** The seed user of the request's token, or null. */
    public final JsonObject user;

    Request(JsonObject params, JsonObject seed, JsonObject user) {
        this.params = params;
        this.seed = seed;
        this.user = user;
    }

    public static Failure fail(int code, String msg) {
        return new Failure(code, msg);
    }

    /** The parameter as a string, or null when absent, null or empty. */
    public String param(String key) {
        JsonElement value = params.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        return text.isEmpty() ? null : text;
    }

    /** The parameter; 400 when it is missing. */
    public String need(String key) {
        String value = param(key);
        if (value == null) {
            throw fail(400, "缺少参数 " + key);
        }
        return value;
    }

    public int intParam(String key, int def) {
        String value = param(key);
        try {
            return value == null ? def : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw fail(400, "参数 " + key + " 不是数字");
        }
    }

    /** The signed-in user; 401 without a valid token. */
    public JsonObject needUser() {
        if (user == null) {
            throw fail(401, "请先登录");
        }
        return user;
    }

    public JsonArray list(String key) {
        return seed.getAsJsonArray(key);
    }

    /** The row of seed list listKey whose idKey is id, or null. */
    public JsonObject find(String listKey, String idKey, String id) {
        for (JsonElement row : list(listKey)) {
            if (row.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row, or 400 when there is none. */
    public JsonObject get(String listKey, String idKey, String id) {
        JsonObject row = find(listKey, idKey, id);
        if (row == null) {
            throw fail(400, "不存在的 " + idKey + "：" + id);
        }
        return row;
    }

    /**
     * Page current (1-based, default 1) of size rows (default 10):
     * {"rows":[...],"current":p,"pages":P}.
     */
    public JsonObject page(List<? extends JsonElement> all) {
        int current = Math.max(1, intParam("current", 1));
        int size = Math.max(1, intParam("size", 10));
        JsonArray rows = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            rows.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("rows", rows);
        page.addProperty("current", current);
        page.addProperty("pages", (all.size() + size - 1) / size);
        return page;
    }

    /** True when the user's string array key holds value. */
    public static boolean has(JsonObject user, String key, String value) {
        if (user == null || !user.has(key)) {
            return false;
        }
        for (JsonElement e : user.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
