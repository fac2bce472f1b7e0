package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Teachers: types, pages by type and sort, details, the token user's follows, and a teacher's
 * courses and bundles. A teacher belongs to the types of the courses they teach.
 */
final class TeacherRoutes {

    private TeacherRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-user/endpoint/teacher-type/list-children", req -> {
            JsonArray out = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("type_id", "0");
            all.addProperty("type_name", "全部");
            all.add("children", new JsonArray());
            out.add(all);
            out.addAll((JsonArray) CatalogRoutes.typeTree(req));
            return out;
        });
        s.route("saas-user/endpoint/teacher-info/pager", TeacherRoutes::teacherPager);
        s.route("saas-user/endpoint/teacher-info/detail",
                req -> CatalogRoutes.teacherView(req, teacher(req)));
        s.route("public/api/teacher/follow", req -> {
            JsonObject user = req.needUser();
            String id = CatalogRoutes.str(teacher(req), "teacher_id");
            return CoursePageRoutes.claim(user, "follow_teacher_ids", id);
        });
        s.route("public/api/teacher/unFollow", req -> {
            JsonObject user = req.needUser();
            String id = CatalogRoutes.str(teacher(req), "teacher_id");
            user.getAsJsonArray("follow_teacher_ids").remove(new JsonPrimitive(id));
            return null;
        });
        s.route("saas-system/endpoint/course-info/pager-by-teacher", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject course : courses(req, CatalogRoutes.str(teacher(req), "teacher_id"))) {
                out.add(CatalogRoutes.courseView(req, course));
            }
            return req.page(out);
        });
        s.route("saas-system/endpoint/package-info/package-info-pager-by-teacher-id", req -> {
            List<String> courseIds = new ArrayList<>();
            for (JsonObject course : courses(req, CatalogRoutes.str(teacher(req), "teacher_id"))) {
                courseIds.add(CatalogRoutes.str(course, "course_id"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement row : req.list("packages")) {
                for (JsonElement id : row.getAsJsonObject().getAsJsonArray("course_ids")) {
                    if (courseIds.contains(id.getAsString())) {
                        out.add(CatalogRoutes.bundleView(row.getAsJsonObject()));
                        break;
                    }
                }
            }
            return req.page(out);
        });
    }

    /** The teacher of the request's teacher_id; 400 when missing or unknown. */
    private static JsonObject teacher(Request req) {
        return req.get("teachers", "teacher_id", req.need("teacher_id"));
    }

    private static List<JsonObject> courses(Request req, String teacherId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : req.list("courses")) {
            if (teacherId.equals(CatalogRoutes.str(row, "teacher_id"))) {
                out.add(row.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Teachers of type_id (all without it or for "0"), in sort order: 0 as seeded, 1 most
     * students (sales of their courses), 2 most courses.
     */
    private static Object teacherPager(Request req) {
        String typeId = req.param("type_id");
        if (typeId != null && !typeId.equals("0")) {
            typeId = CatalogRoutes.str(CatalogRoutes.typeRow(req, typeId), "type_id");
        } else {
            typeId = null;
        }
        int sort = req.intParam("sort", 0);
        List<JsonObject> out = new ArrayList<>();
        Map<JsonObject, Integer> keys = new IdentityHashMap<>();
        for (JsonElement row : req.list("teachers")) {
            List<JsonObject> courses = courses(req, CatalogRoutes.str(row, "teacher_id"));
            boolean ofType = typeId == null;
            int students = 0;
            for (JsonObject course : courses) {
                ofType |= typeId != null && CatalogRoutes.inType(req, CatalogRoutes.str(course, "type_id"), typeId);
                students += course.get("count_sale").getAsInt();
            }
            if (ofType) {
                JsonObject view = CatalogRoutes.teacherView(req, row.getAsJsonObject());
                keys.put(view, sort == 1 ? students : sort == 2 ? courses.size() : 0);
                out.add(view);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject t) -> keys.get(t)).reversed());
        return req.page(out);
    }
}
