package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * Course and package pages: details (bought state of the token's user), chapters, related
 * content, teachers of a course, the present poster, and free claims through the order endpoints.
 */
final class CoursePageRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private CoursePageRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-system/endpoint/course-info/detail-base", req -> courseDetails(req, false));
        s.route("saas-system/endpoint/course-info/course-detail-base", req -> courseDetails(req, true));
        s.route("saas-system/endpoint/course-info/chapter-list", CoursePageRoutes::chapters);
        s.route("saas-system/endpoint/course-info/cache-chapter-list", CoursePageRoutes::chapters);
        s.route("saas-system/endpoint/course-info/related-list", req -> {
            JsonObject course = course(req);
            JsonArray out = new JsonArray();
            for (JsonElement row : req.list("courses")) {
                if (row != course && related(req, CatalogRoutes.str(row, "type_id"), CatalogRoutes.str(course, "type_id"))) {
                    out.add(CatalogRoutes.courseView(req, row.getAsJsonObject()));
                }
            }
            return out;
        });
        s.route("saas-user/endpoint/teacher-info/list-batch", req -> {
            List<String> ids = Arrays.asList(req.need("ids").split(","));
            JsonArray out = new JsonArray();
            for (JsonElement row : req.list("teachers")) {
                if (ids.contains(CatalogRoutes.str(row, "teacher_id"))) {
                    out.add(CatalogRoutes.teacherView(req, row.getAsJsonObject()));
                }
            }
            return out;
        });
        s.route("saas-user/endpoint/user-give/share", req -> {
            JsonObject give = give(req, req.need("course_id"));
            if (give == null || !CatalogRoutes.str(give, "give_id").equals(req.need("give_id"))) {
                throw Request.fail(400, "没有可赠送的课程");
            }
            JsonObject out = new JsonObject();
            out.add("count_content", give.get("count_content"));
            return out;
        });
        s.route("payment/api/order/course/create", req -> {
            JsonObject user = req.needUser();
            JsonObject course = course(req);
            if (course.get("price_new").getAsDouble() != 0) {
                throw Request.fail(400, "该课程需支付后才能购买");
            }
            return claim(user, "course_ids", CatalogRoutes.str(course, "course_id"));
        });
        s.route("saas-system/endpoint/package-info/detail-base", req -> packageDetails(req, false));
        s.route("saas-system/endpoint/package-info/package-detail-base", req -> packageDetails(req, true));
        s.route("saas-system/endpoint/package-info/item-list", req -> {
            JsonObject bundle = bundle(req);
            JsonArray out = new JsonArray();
            for (JsonObject course : CatalogRoutes.coursesOfPackage(req, bundle)) {
                JsonObject item = new JsonObject();
                item.add("item_id", course.get("course_id"));
                item.add("item_title", course.get("course_title"));
                item.addProperty("item_type", 1);
                item.add("item_poster", course.get("course_poster"));
                item.add("count_sale", course.get("count_sale"));
                item.addProperty("count_section", CatalogRoutes.sections(req, course).size());
                item.add("item_tag", course.get("course_tag"));
                item.add("price_new", course.get("price_new"));
                item.add("price_old", course.get("price_old"));
                out.add(item);
            }
            for (JsonElement id : bundle.getAsJsonArray("subject_ids")) {
                JsonObject bank = req.get("question_banks", "subject_id", id.getAsString());
                JsonObject item = new JsonObject();
                item.add("item_id", bank.get("subject_id"));
                item.add("item_title", bank.get("subject_name"));
                item.addProperty("item_type", 2);
                item.add("count_sale", bank.get("count_sale"));
                item.add("count_section", bank.get("question_count"));
                item.add("item_tag", bank.get("subject_tag"));
                item.add("price_new", bank.get("price_new"));
                item.add("price_old", bank.get("price_old"));
                out.add(item);
            }
            return out;
        });
        s.route("saas-system/endpoint/package-info/related-list", req -> {
            JsonObject bundle = bundle(req);
            JsonArray out = new JsonArray();
            for (JsonElement row : req.list("packages")) {
                if (row != bundle && related(req, CatalogRoutes.str(row, "type_id"), CatalogRoutes.str(bundle, "type_id"))) {
                    out.add(CatalogRoutes.bundleView(row.getAsJsonObject()));
                }
            }
            return out;
        });
        s.route("payment/api/package/order/create", req -> {
            JsonObject user = req.needUser();
            JsonObject bundle = bundle(req);
            if (bundle.get("price_new").getAsDouble() != 0) {
                throw Request.fail(400, "该套餐需支付后才能购买");
            }
            return claim(user, "package_ids", CatalogRoutes.str(bundle, "package_id"));
        });
    }

    private static JsonObject course(Request req) {
        return req.get("courses", "course_id", req.need("course_id"));
    }

    private static JsonObject bundle(Request req) {
        return req.get("packages", "package_id", req.need("package_id"));
    }

    /** True when both types are under the same first-level type. */
    private static boolean related(Request req, String typeA, String typeB) {
        return firstLevel(req, typeA).equals(firstLevel(req, typeB));
    }

    private static String firstLevel(Request req, String typeId) {
        String parent = CatalogRoutes.str(CatalogRoutes.typeRow(req, typeId), "parent_id");
        return parent == null ? typeId : parent;
    }

    /** The user's gift row of the course, or null. */
    private static JsonObject give(Request req, String courseId) {
        if (req.user == null) {
            return null;
        }
        for (JsonElement row : req.list("gives")) {
            if (CatalogRoutes.str(row, "user_id").equals(CatalogRoutes.str(req.user, "user_id"))
                    && CatalogRoutes.str(row, "course_id").equals(courseId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed's specification list of a course or package, empty when it has none. */
    private static JsonElement specifications(Request req, String id) {
        JsonObject all = req.seed.getAsJsonObject("specifications");
        return all.has(id) ? all.get(id) : new JsonArray();
    }

    /** Adds the id to the user's list key; an id already there stays once. */
    static Object claim(JsonObject user, String key, String id) {
        if (!Request.has(user, key, id)) {
            user.getAsJsonArray(key).add(id);
        }
        return null;
    }

    private static Object courseDetails(Request req, boolean full) {
        JsonObject course = course(req);
        String id = CatalogRoutes.str(course, "course_id");
        JsonObject type = CatalogRoutes.typeRow(req, CatalogRoutes.str(course, "type_id"));
        List<JsonObject> sections = CatalogRoutes.sections(req, course);
        int length = 0;
        int audition = 0;
        for (JsonObject section : sections) {
            length += section.has("media_length") ? section.get("media_length").getAsInt() : 0;
            audition = Math.max(audition, section.get("audition").getAsInt());
        }
        JsonObject give = give(req, id);
        JsonObject out = new JsonObject();
        out.addProperty("course_id", id);
        out.add("course_title", course.get("course_title"));
        out.add("course_poster", course.get("course_poster"));
        out.add("course_summary", course.get("course_summary"));
        out.add("course_description", course.get("course_desc"));
        out.add("course_teacher", course.get("teacher_id"));
        out.addProperty("type_name_second", CatalogRoutes.str(type, "type_name"));
        out.addProperty("issue_status", course.has("issue_status") ? course.get("issue_status").getAsInt() : 1);
        out.addProperty("count_section", sections.size());
        out.add("count_sale", course.get("count_sale"));
        out.addProperty("count_media_length", length);
        out.addProperty("section_audition", audition);
        out.addProperty("have_status", CatalogRoutes.owns(req, id) ? 1 : 0);
        out.add("price_new", course.get("price_new"));
        out.add("price_old", course.get("price_old"));
        out.addProperty("give_status", give == null ? 0 : 1);
        out.addProperty("give_id", give == null ? "" : CatalogRoutes.str(give, "give_id"));
        if (full) {
            out.add("specification_list", specifications(req, id));
        }
        return out;
    }

    /**
     * Chapters with their sections; a live section (type 3 preview, 4 live) carries the start of
     * its live as teaser_time and living_time.
     */
    private static Object chapters(Request req) {
        JsonObject course = course(req);
        List<JsonObject> sections = CatalogRoutes.sections(req, course);
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonElement row : course.getAsJsonArray("chapters")) {
            JsonObject chapter = new JsonObject();
            JsonArray list = new JsonArray();
            int audition = 0;
            for (int i = 0; i < row.getAsJsonObject().getAsJsonArray("sections").size(); i++) {
                JsonObject section = sections.get(index++);
                JsonObject live = req.find("lives", "section_id", CatalogRoutes.str(section, "section_id"));
                if (live != null) {
                    String start = LiveRoutes.start(live).format(TIME);
                    section.addProperty("teaser_time", start);
                    section.addProperty("living_time", start);
                }
                audition += section.get("audition").getAsInt();
                list.add(section);
            }
            chapter.add("chapter_title", row.getAsJsonObject().get("chapter_title"));
            chapter.addProperty("count_audition", audition);
            chapter.add("section_list", list);
            out.add(chapter);
        }
        return out;
    }

    private static Object packageDetails(Request req, boolean full) {
        JsonObject bundle = bundle(req);
        String id = CatalogRoutes.str(bundle, "package_id");
        JsonObject type = CatalogRoutes.typeRow(req, CatalogRoutes.str(bundle, "type_id"));
        int length = 0;
        for (JsonObject course : CatalogRoutes.coursesOfPackage(req, bundle)) {
            length += CatalogRoutes.courseView(req, course).get("count_time").getAsInt();
        }
        JsonObject out = CatalogRoutes.bundleView(bundle);
        out.remove("course_ids");
        out.remove("subject_ids");
        out.addProperty("type_name_second", CatalogRoutes.str(type, "type_name"));
        out.addProperty("count_media_length", length);
        out.addProperty("have_status", Request.has(req.user, "package_ids", id) ? 1 : 0);
        out.addProperty("package_description", String.format("<p>%s</p><p>%s</p>",
                CatalogRoutes.str(bundle, "package_summary"), CatalogRoutes.str(bundle, "highlight_summary")));
        if (full) {
            out.add("specification_list", specifications(req, id));
        }
        return out;
    }
}
