package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Courses offered for a live the user may not watch: the live's own course first, then the other
 * courses of its type.
 */
final class LiveCourseRoutes {

    private LiveCourseRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-system/endpoint/course-info/list-by-teaser", req -> {
            JsonObject live = req.get("lives", "teaser_id", req.need("teaser_id"));
            JsonObject course = LiveRoutes.course(req, live);
            JsonArray out = new JsonArray();
            out.add(CatalogRoutes.courseView(req, course));
            for (JsonObject other : CatalogRoutes.coursesOfType(req, CatalogRoutes.str(course, "type_id"))) {
                if (other != course) {
                    out.add(CatalogRoutes.courseView(req, other));
                }
            }
            return out;
        });
    }
}
