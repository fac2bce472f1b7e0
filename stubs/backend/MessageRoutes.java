package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Message notices of the signed-in user. A seed notice was sent at today + day_offset at time;
 * is_look becomes 1 once its details are read.
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer s) {
        s.route("public/api/msg/list", req -> {
            String userId = CatalogRoutes.str(req.needUser(), "user_id");
            List<JsonObject> notices = new ArrayList<>();
            for (JsonElement row : req.list("messages")) {
                if (userId.equals(CatalogRoutes.str(row, "user_id"))) {
                    notices.add(view(row.getAsJsonObject()));
                }
            }
            notices.sort(Comparator.comparing((JsonObject n) -> n.get("time").getAsString()).reversed());
            return req.page(notices);
        });
        s.route("public/api/msg/info", req -> {
            String userId = CatalogRoutes.str(req.needUser(), "user_id");
            JsonObject notice = req.get("messages", "id", req.need("id"));
            if (!userId.equals(CatalogRoutes.str(notice, "user_id"))) {
                throw Request.fail(400, "不存在的 id：" + req.need("id"));
            }
            notice.addProperty("is_look", 1);
            return view(notice);
        });
    }

    /** The notice as the app reads it: id, title, time ("yyyy-MM-dd HH:mm"), content, is_look. */
    private static JsonObject view(JsonObject notice) {
        JsonObject view = new JsonObject();
        view.add("id", notice.get("id"));
        view.add("title", notice.get("title"));
        view.addProperty("time", LocalDate.now().plusDays(notice.get("day_offset").getAsInt()) + " "
                + CatalogRoutes.str(notice, "time"));
        view.add("content", notice.get("content"));
        view.add("is_look", notice.get("is_look"));
        return view;
    }
}
