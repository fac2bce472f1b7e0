package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The content list screen: the type tree of a type, and courses and bundles of a type, paged.
 */
final class ContentListRoutes {

    private ContentListRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-general/endpoint/type-info/list-children", req -> {
            CatalogRoutes.typeRow(req, req.need("type_id"));
            return CatalogRoutes.typeTree(req);
        });
        s.route("saas-system/endpoint/course-info/pager-by-type", ContentListRoutes::coursePager);
        s.route("saas-system/endpoint/package-info/pager-by-type", ContentListRoutes::bundlePager);
    }

    /** Courses of type_id (all without it); sort 1 best selling first, 2 lowest price first. */
    private static Object coursePager(Request req) {
        String typeId = req.param("type_id");
        List<JsonObject> courses = new ArrayList<>();
        if (typeId == null) {
            for (JsonElement row : req.list("courses")) {
                courses.add(row.getAsJsonObject());
            }
        } else {
            courses = CatalogRoutes.coursesOfType(req, typeId);
        }
        int sort = req.intParam("sort", 0);
        if (sort == 1) {
            courses.sort(Comparator.comparing((JsonObject c) -> c.get("count_sale").getAsInt()).reversed());
        } else if (sort == 2) {
            courses.sort(Comparator.comparing((JsonObject c) -> c.get("price_new").getAsDouble()));
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject course : courses) {
            views.add(CatalogRoutes.courseView(req, course));
        }
        return req.page(views);
    }

    /** Bundles of type_id (all without it). */
    private static Object bundlePager(Request req) {
        String typeId = req.param("type_id");
        if (typeId != null) {
            typeId = CatalogRoutes.str(CatalogRoutes.typeRow(req, typeId), "type_id");
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonElement row : req.list("packages")) {
            if (typeId == null || CatalogRoutes.inType(req, CatalogRoutes.str(row, "type_id"), typeId)) {
                views.add(CatalogRoutes.bundleView(row.getAsJsonObject()));
            }
        }
        return req.page(views);
    }
}
