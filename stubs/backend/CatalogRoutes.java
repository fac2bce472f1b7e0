package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Types, project home, courses, bundles, question banks, teachers by type and news.
 */
final class CatalogRoutes {

    private CatalogRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-general/endpoint/type-info/list-home", CatalogRoutes::typeTree);
        s.route("saas-general/endpoint/type-info/type-detail", CatalogRoutes::typeDetail);
        s.route("saas-general/endpoint/type-info/try-course",
                req -> tryCourses(req, coursesOfType(req, req.need("type_id"))));
        s.route("saas-general/endpoint/type-info/try-course-by-package",
                req -> tryCourses(req, coursesOfPackage(req, req.get("packages", "package_id", req.need("package_id")))));
        s.route("saas-system/endpoint/course-info/course-by-type", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject course : coursesOfType(req, req.need("type_id"))) {
                out.add(courseView(req, course));
            }
            return out;
        });
        s.route("saas-system/endpoint/package-info/type-package", req -> {
            String typeId = typeRow(req, req.need("type_id")).get("type_id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement row : req.list("packages")) {
                if (inType(req, str(row, "type_id"), typeId)) {
                    out.add(bundleView(row.getAsJsonObject()));
                }
            }
            return out;
        });
        s.route("saas-exam/endpoint/exam-subject-info/type-subject", req -> {
            String typeId = typeRow(req, req.need("type_id")).get("type_id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement row : req.list("question_banks")) {
                if (inType(req, str(row, "type_id"), typeId)) {
                    out.add(row);
                }
            }
            return out;
        });
        s.route("saas-user/endpoint/teacher-info/list-by-course-type", req -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject course : coursesOfType(req, req.need("type_id"))) {
                ids.add(str(course, "teacher_id"));
            }
            JsonArray out = new JsonArray();
            for (JsonElement row : req.list("teachers")) {
                if (ids.contains(str(row, "teacher_id"))) {
                    out.add(teacherView(req, row.getAsJsonObject()));
                }
            }
            return out;
        });
        s.route("saas-general/endpoint/news-info/pager", CatalogRoutes::newsPager);
    }

    static String str(JsonElement row, String key) {
        JsonElement value = row.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A first- or second-level type; children carry parent_name. 400 for an unknown id. */
    static JsonObject typeRow(Request req, String typeId) {
        for (JsonElement parent : req.list("types")) {
            if (str(parent, "type_id").equals(typeId)) {
                return parent.getAsJsonObject();
            }
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                if (str(child, "type_id").equals(typeId)) {
                    JsonObject node = child.getAsJsonObject().deepCopy();
                    node.addProperty("parent_id", str(parent, "type_id"));
                    node.addProperty("parent_name", str(parent, "type_name"));
                    return node;
                }
            }
        }
        throw Request.fail(400, "不存在的分类：" + typeId);
    }

    /** True when a row of type rowType belongs to type typeId: the same type or one of its children. */
    static boolean inType(Request req, String rowType, String typeId) {
        return rowType.equals(typeId) || typeId.equals(str(typeRow(req, rowType), "parent_id"));
    }

    static List<JsonObject> coursesOfType(Request req, String typeId) {
        typeRow(req, typeId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : req.list("courses")) {
            if (inType(req, str(row, "type_id"), typeId)) {
                out.add(row.getAsJsonObject());
            }
        }
        return out;
    }

    static List<JsonObject> coursesOfPackage(Request req, JsonObject bundle) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : bundle.getAsJsonArray("course_ids")) {
            out.add(req.get("courses", "course_id", id.getAsString()));
        }
        return out;
    }

    /** The course's sections, each with course_id, chapter_title and the user's study_status. */
    static List<JsonObject> sections(Request req, JsonObject course) {
        JsonObject study = req.user == null ? null : req.user.getAsJsonObject("study");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement chapter : course.getAsJsonArray("chapters")) {
            for (JsonElement row : chapter.getAsJsonObject().getAsJsonArray("sections")) {
                JsonObject section = row.getAsJsonObject().deepCopy();
                String id = str(section, "section_id");
                section.addProperty("course_id", str(course, "course_id"));
                section.addProperty("chapter_title", str(chapter, "chapter_title"));
                section.addProperty("study_status", study != null && study.has(id) ? study.get(id).getAsInt() : 0);
                out.add(section);
            }
        }
        return out;
    }

    /** True when the user bought or claimed the course, alone or in a bundle. */
    static boolean owns(Request req, String courseId) {
        if (Request.has(req.user, "course_ids", courseId)) {
            return true;
        }
        for (JsonElement row : req.list("packages")) {
            if (Request.has(req.user, "package_ids", str(row, "package_id"))
                    && Request.has(row.getAsJsonObject(), "course_ids", courseId)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject courseView(Request req, JsonObject course) {
        JsonObject view = course.deepCopy();
        view.remove("chapters");
        List<JsonObject> sections = sections(req, course);
        int length = 0;
        for (JsonObject section : sections) {
            length += section.has("media_length") ? section.get("media_length").getAsInt() : 0;
        }
        view.addProperty("count_section", sections.size());
        view.addProperty("count_time", length);
        return view;
    }

    static JsonObject bundleView(JsonObject bundle) {
        JsonObject view = bundle.deepCopy();
        int courses = bundle.getAsJsonArray("course_ids").size();
        int subjects = bundle.getAsJsonArray("subject_ids").size();
        view.addProperty("count_course", courses);
        view.addProperty("count_subject", subjects);
        view.addProperty("count_item", courses + subjects);
        return view;
    }

    static JsonObject teacherView(Request req, JsonObject teacher) {
        JsonObject view = teacher.deepCopy();
        view.addProperty("is_follow", Request.has(req.user, "follow_teacher_ids", str(teacher, "teacher_id")) ? 1 : 0);
        return view;
    }

    /** Parents with their children; every node has a children list, a child also parent_name. */
    static Object typeTree(Request req) {
        JsonArray tree = new JsonArray();
        for (JsonElement row : req.list("types")) {
            JsonObject parent = row.getAsJsonObject().deepCopy();
            for (JsonElement child : parent.getAsJsonArray("children")) {
                child.getAsJsonObject().addProperty("parent_name", str(parent, "type_name"));
                child.getAsJsonObject().add("children", new JsonArray());
            }
            tree.add(parent);
        }
        return tree;
    }

    /** Project home: the type with course count, total media seconds, sales and exam calendar. */
    private static Object typeDetail(Request req) {
        JsonObject type = typeRow(req, req.need("type_id"));
        String typeId = str(type, "type_id");
        JsonObject details = req.seed.getAsJsonObject("type_details").getAsJsonObject(typeId);
        int sale = 0;
        int length = 0;
        List<JsonObject> courses = coursesOfType(req, typeId);
        for (JsonObject course : courses) {
            JsonObject view = courseView(req, course);
            sale += view.get("count_sale").getAsInt();
            length += view.get("count_time").getAsInt();
        }
        JsonArray calendar = new JsonArray();
        if (details != null) {
            for (JsonElement row : details.getAsJsonArray("calendar")) {
                JsonObject exam = row.getAsJsonObject().deepCopy();
                exam.addProperty("exam_time", LocalDate.now().plusDays(exam.get("day_offset").getAsInt()) + " 09:00:00");
                calendar.add(exam);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("type_id", typeId);
        out.addProperty("type_name", str(type, "type_name"));
        out.addProperty("type_summary", details == null ? "" : str(details, "type_summary"));
        out.addProperty("count_course", courses.size());
        out.addProperty("count_length", length);
        out.addProperty("count_sale", sale);
        out.add("calendar_list", calendar);
        return out;
    }

    /**
     * Per course with trial sections: course_title and section_list, plus the first trial
     * section's keys, read as a guidance card.
     */
    private static Object tryCourses(Request req, List<JsonObject> courses) {
        JsonArray out = new JsonArray();
        for (JsonObject course : courses) {
            JsonArray trial = new JsonArray();
            for (JsonObject section : sections(req, course)) {
                if (section.get("audition").getAsInt() == 1) {
                    trial.add(section);
                }
            }
            if (trial.size() > 0) {
                JsonObject first = trial.get(0).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("course_title", str(course, "course_title"));
                for (String key : new String[]{"section_id", "section_title", "media_path", "media_length"}) {
                    item.add(key, first.get(key));
                }
                item.add("section_list", trial);
                out.add(item);
            }
        }
        return out;
    }

    /** News of a type (all types without type_id), newest first, paged. */
    private static Object newsPager(Request req) {
        String typeId = req.param("type_id");
        if (typeId != null) {
            typeRow(req, typeId);
        }
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement row : req.list("news")) {
            if (typeId == null || inType(req, str(row, "type_id"), typeId)) {
                news.add(CommunityRoutes.dated(row.getAsJsonObject()));
            }
        }
        news.sort(Comparator.comparing((JsonObject n) -> n.get("publish_time").getAsString()).reversed());
        return req.page(news);
    }
}
