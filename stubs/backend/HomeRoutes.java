package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The college home: banners, the function grid, the template blocks, the unread message count,
 * and the coupon a channel offers.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-general/endpoint/banner-info/list", req -> req.list("banners"));
        s.route("saas-general/endpoint/menu-grid/list", req -> req.list("menu_grid"));
        s.route("saas-general/endpoint/block-info/tenant-block-list", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement row : req.list("home_blocks")) {
                JsonObject block = row.getAsJsonObject();
                JsonObject view = new JsonObject();
                for (String key : new String[]{"template_id", "block_title", "position_id", "target_type",
                        "target_position", "more_position"}) {
                    view.add(key, block.get(key));
                }
                view.add("block_data", blockData(req, block));
                out.add(view);
            }
            return out;
        });
        s.route("public/api/msg/unLookCount", req -> {
            String userId = CatalogRoutes.str(req.needUser(), "user_id");
            int count = 0;
            for (JsonElement row : req.list("messages")) {
                if (userId.equals(CatalogRoutes.str(row, "user_id")) && row.getAsJsonObject().get("is_look").getAsInt() == 0) {
                    count++;
                }
            }
            return count;
        });
        s.route("saas-activity/endpoint/coupon-info/available", req -> {
            int channel = req.intParam("channel", 0);
            for (JsonElement row : req.list("coupons")) {
                if (row.getAsJsonObject().get("channel").getAsInt() == channel) {
                    return row;
                }
            }
            return null;
        });
    }

    /** The block's rows as its template reads them. */
    private static JsonArray blockData(Request req, JsonObject block) {
        JsonArray data = new JsonArray();
        String template = CatalogRoutes.str(block, "template_id");
        if (template.startsWith("course_")) {
            for (JsonElement id : block.getAsJsonArray("course_ids")) {
                JsonObject course = req.get("courses", "course_id", id.getAsString());
                JsonObject view = CatalogRoutes.courseView(req, course);
                view.add("section_list", latestSections(req, course));
                data.add(view);
            }
        } else if (template.startsWith("bundle_")) {
            for (JsonElement id : block.getAsJsonArray("package_ids")) {
                data.add(CatalogRoutes.bundleView(req.get("packages", "package_id", id.getAsString())));
            }
        } else if (block.has("contents")) {
            for (JsonElement row : block.getAsJsonArray("contents")) {
                data.add(compose(req, row.getAsJsonObject()));
            }
        } else if (block.has("content_ids")) {
            for (JsonElement id : block.getAsJsonArray("content_ids")) {
                data.add(contentData(req, id.getAsString()));
            }
        } else if (template.startsWith("live_")) {
            int wanted = template.equals("live_living") ? 2 : 1;
            List<JsonObject> lives = new ArrayList<>();
            for (JsonElement row : req.list("lives")) {
                if (LiveRoutes.status(row.getAsJsonObject()) == wanted) {
                    lives.add(row.getAsJsonObject());
                }
            }
            lives.sort(Comparator.comparing(LiveRoutes::start));
            for (JsonObject live : lives.subList(0, Math.min(3, lives.size()))) {
                data.add(LiveRoutes.view(req, live));
            }
        } else if (template.equals("news")) {
            for (JsonElement id : block.getAsJsonArray("news_ids")) {
                data.add(CommunityRoutes.dated(req.get("news", "news_id", id.getAsString())));
            }
        } else if (template.equals("watch_point")) {
            for (JsonElement id : block.getAsJsonArray("watch_ids")) {
                data.add(CommunityRoutes.watchView(req, req.get("watch_points", "watch_id", id.getAsString())));
            }
        }
        return data;
    }

    /** The course's last three sections, as {"title"}. */
    private static JsonArray latestSections(Request req, JsonObject course) {
        List<JsonObject> sections = CatalogRoutes.sections(req, course);
        JsonArray out = new JsonArray();
        for (JsonObject section : sections.subList(Math.max(0, sections.size() - 3), sections.size())) {
            JsonObject item = new JsonObject();
            item.add("title", section.get("section_title"));
            out.add(item);
        }
        return out;
    }

    /** A compose cell: its type, its main content ({"id":"-1"} without one), list and links. */
    private static JsonObject compose(Request req, JsonObject row) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"block_subhead", "block_type_title", "type_id", "type_state", "course_type_id", "package_type_id"}) {
            if (row.has(key)) {
                out.add(key, row.get(key));
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("id", "-1");
        out.add("content_data", row.has("content") ? contentData(req, CatalogRoutes.str(row, "content")) : none);
        JsonArray list = new JsonArray();
        if (row.has("list")) {
            for (JsonElement id : row.getAsJsonArray("list")) {
                list.add(contentListItem(req, id.getAsString()));
            }
        }
        out.add("content_list", list);
        out.add("link_list", row.has("links") ? row.get("links").deepCopy() : new JsonArray());
        return out;
    }

    /** A course, bundle or question bank by id, with the compose keys of one content. */
    private static JsonObject contentData(Request req, String id) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        JsonObject course = req.find("courses", "course_id", id);
        JsonObject bundle = req.find("packages", "package_id", id);
        if (course != null) {
            out.addProperty("content_type", 1);
            out.add("content_title", course.get("course_title"));
            out.add("content_summary", course.get("course_summary"));
            out.add("content_poster", course.get("course_poster"));
            out.add("content_tag", course.get("course_tag"));
            out.addProperty("content_count", CatalogRoutes.sections(req, course).size());
            out.add("price_new", course.get("price_new"));
            out.add("count_sale", course.get("count_sale"));
        } else if (bundle != null) {
            JsonObject view = CatalogRoutes.bundleView(bundle);
            out.addProperty("content_type", 2);
            out.add("content_title", view.get("package_title"));
            out.add("content_summary", view.get("package_summary"));
            out.add("content_poster", view.get("package_poster"));
            out.add("content_tag", view.get("package_tag"));
            out.add("content_count", view.get("count_item"));
            out.add("price_new", view.get("price_new"));
            out.add("count_sale", view.get("count_sale"));
        } else {
            JsonObject bank = req.get("question_banks", "subject_id", id);
            out.addProperty("content_type", 3);
            out.add("content_title", bank.get("subject_name"));
            out.add("content_summary", bank.get("subject_tag"));
            out.add("content_tag", bank.get("subject_tag"));
            out.add("content_count", bank.get("question_count"));
            out.add("price_new", bank.get("price_new"));
            out.add("count_sale", bank.get("count_sale"));
        }
        return out;
    }

    /** A course, bundle or question bank by id, with its own keys plus content_type and id. */
    private static JsonObject contentListItem(Request req, String id) {
        JsonObject course = req.find("courses", "course_id", id);
        JsonObject bundle = req.find("packages", "package_id", id);
        JsonObject out;
        if (course != null) {
            out = CatalogRoutes.courseView(req, course);
            out.addProperty("content_type", 1);
        } else if (bundle != null) {
            out = CatalogRoutes.bundleView(bundle);
            out.addProperty("content_type", 2);
        } else {
            out = req.get("question_banks", "subject_id", id).deepCopy();
            out.addProperty("content_type", 3);
        }
        out.addProperty("id", id);
        return out;
    }
}
