package backend;

import com.google.gson.JsonObject;

/**
 * Course sections to play (video, audio, live replay, live) and the user's study of them. A
 * section opens for the owner of its course, or for anyone when it is a trial (audition) one.
 * Every video has HLS variants beside its file: "video/c1/1-1.mp4" gives "video/c1/1-1_hd.m3u8",
 * "_sd" and "_ld".
 */
final class SectionRoutes {

    private SectionRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-system/endpoint/course-section/detail-video", SectionRoutes::media);
        s.route("saas-system/endpoint/course-section/detail-audio", SectionRoutes::media);
        s.route("saas-system/endpoint/course-section/detail-record", req -> {
            JsonObject details = details(req, section(req));
            JsonObject live = req.get("lives", "section_id", CatalogRoutes.str(details, "section_id"));
            details.addProperty("teaser_id", CatalogRoutes.str(live, "teaser_id"));
            details.add("media_path", LiveRoutes.replay(live).get(0));
            return details;
        });
        s.route("saas-system/endpoint/course-section/detail-live", req -> {
            JsonObject details = details(req, section(req));
            JsonObject live = req.get("lives", "section_id", CatalogRoutes.str(details, "section_id"));
            details.addProperty("teaser_id", CatalogRoutes.str(live, "teaser_id"));
            return details;
        });
        s.route("saas-user/endpoint/user-study/begin", req -> {
            JsonObject user = req.needUser();
            String sectionId = CatalogRoutes.str(section(req), "section_id");
            JsonObject study = user.getAsJsonObject("study");
            if (!study.has(sectionId)) {
                study.addProperty(sectionId, 1);
            }
            return null;
        });
    }

    /**
     * The section of param section_id in the course of param course_id; 400 when there is none,
     * 403 when the user may not open it.
     */
    private static JsonObject section(Request req) {
        JsonObject course = req.get("courses", "course_id", req.need("course_id"));
        String sectionId = req.need("section_id");
        for (JsonObject section : CatalogRoutes.sections(req, course)) {
            if (sectionId.equals(CatalogRoutes.str(section, "section_id"))) {
                if (section.get("audition").getAsInt() != 1 && !CatalogRoutes.owns(req, CatalogRoutes.str(course, "course_id"))) {
                    throw Request.fail(403, "未购买该课程，暂无观看权限");
                }
                return section;
            }
        }
        throw Request.fail(400, "课程中没有小节：" + sectionId);
    }

    /** The keys the details of every section share. */
    private static JsonObject details(Request req, JsonObject section) {
        JsonObject course = req.get("courses", "course_id", CatalogRoutes.str(section, "course_id"));
        JsonObject details = new JsonObject();
        for (String key : new String[]{"section_id", "section_title", "chapter_title", "study_status"}) {
            details.add(key, section.get(key));
        }
        details.addProperty("course_title", CatalogRoutes.str(course, "course_title"));
        details.addProperty("media_poster", CatalogRoutes.str(course, "course_poster"));
        details.addProperty("type_name", CatalogRoutes.str(CatalogRoutes.typeRow(req, CatalogRoutes.str(course, "type_id")), "type_name"));
        return details;
    }

    /** A video or audio section: its file and, for a video, its HLS variants. */
    private static Object media(Request req) {
        JsonObject section = section(req);
        JsonObject details = details(req, section);
        String path = CatalogRoutes.str(section, "media_path");
        details.addProperty("media_path", path);
        if (section.get("section_type").getAsInt() == 1) {
            String base = path.substring(0, path.lastIndexOf('.'));
            details.addProperty("media_m3u8_hd", base + "_hd.m3u8");
            details.addProperty("media_m3u8_sd", base + "_sd.m3u8");
            details.addProperty("media_m3u8_ld", base + "_ld.m3u8");
        }
        return details;
    }
}
