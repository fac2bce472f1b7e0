package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search by keyword in the titles (names) and summaries of courses, teachers and news.
 */
final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-general/endpoint/search/search-batch", req -> {
            String keyword = req.need("keyword");
            Map<String, Object> out = new HashMap<>();
            out.put("course_list", hits(req, 1, keyword));
            out.put("teacher_list", hits(req, 2, keyword));
            out.put("news_list", hits(req, 3, keyword));
            return out;
        });
        s.route("public/api/search/fullSearchType",
                req -> req.page(hits(req, req.intParam("type", 0), req.need("keyword"))));
    }

    /** The rows of kind type (1 course, 2 teacher, 3 news) that contain keyword, as the app reads them. */
    private static List<JsonObject> hits(Request req, int type, String keyword) {
        String list = type == 1 ? "courses" : type == 2 ? "teachers" : type == 3 ? "news" : null;
        if (list == null) {
            throw Request.fail(400, "不支持的搜索类型：" + type);
        }
        String prefix = type == 1 ? "course" : type == 2 ? "teacher" : "news";
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement element : req.list(list)) {
            JsonObject row = element.getAsJsonObject();
            String title = CatalogRoutes.str(row, prefix + (type == 2 ? "_name" : "_title"));
            String summary = CatalogRoutes.str(row, prefix + "_summary");
            if (title.contains(keyword) || summary != null && summary.contains(keyword)) {
                if (type == 1) {
                    out.add(CatalogRoutes.courseView(req, row));
                } else if (type == 2) {
                    out.add(CatalogRoutes.teacherView(req, row));
                } else {
                    out.add(CommunityRoutes.dated(row));
                }
            }
        }
        return out;
    }
}
