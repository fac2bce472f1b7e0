package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Lives. A seed live starts at today + day_offset at time, or start_min minutes from now; its
 * status (1 not started, 2 live now, 3 finished) follows from the clock and its duration in seconds.
 */
final class LiveRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-live/endpoint/live/list", req -> groups(req, l -> status(l) == 2 || isToday(l)));
        s.route("saas-live/endpoint/live/list-by-user", req -> groups(req, mine(req).and(l -> status(l) == 2 || isToday(l))));
        s.route("saas-live/endpoint/live/list-by-teacher", req -> {
            String teacherId = req.get("teachers", "teacher_id", req.need("teacher_id")).get("teacher_id").getAsString();
            return groups(req, l -> teacherId.equals(CatalogRoutes.str(course(req, l), "teacher_id")));
        });
        s.route("saas-live/endpoint/live/list-by-type-id", req -> {
            String typeId = req.need("type_id");
            CatalogRoutes.typeRow(req, typeId);
            return groups(req, l -> ofType(req, l, typeId));
        });
        s.route("saas-live/endpoint/live/day", req -> {
            LocalDate day = date(req);
            return groups(req, l -> onDay(l, day));
        });
        s.route("saas-live/endpoint/live/day-by-user", req -> {
            LocalDate day = date(req);
            return groups(req, mine(req).and(l -> onDay(l, day)));
        });
        s.route("saas-live/endpoint/live/day-by-type-id", req -> {
            String typeId = req.need("type_id");
            LocalDate day = date(req);
            CatalogRoutes.typeRow(req, typeId);
            return groups(req, l -> ofType(req, l, typeId) && onDay(l, day));
        });
        s.route("saas-live/endpoint/live/live-time", req -> days(req, l -> true));
        s.route("saas-live/endpoint/live/live-time-by-user", req -> days(req, mine(req)));
        s.route("saas-live/endpoint/live/live-time-by-type-id", req -> {
            String typeId = req.need("type_id");
            CatalogRoutes.typeRow(req, typeId);
            return days(req, l -> ofType(req, l, typeId));
        });
        s.route("saas-live/endpoint/live/get-live-teaser-detail-by-section",
                req -> view(req, req.get("lives", "section_id", req.need("section_id"))));
        s.route("saas-live/endpoint/live/get-live-status", req -> status(live(req)));
        s.route("saas-live/endpoint/live/share-info", req -> view(req, live(req)));
        s.route("saas-live/endpoint/live/teaser-info", req -> {
            JsonObject view = view(req, req.get("lives", "teaser_id", req.need("teaser_id")));
            view.addProperty("user_role", CatalogRoutes.owns(req, view.get("course_id").getAsString()) ? 1 : 0);
            return view;
        });
        s.route("saas-live/endpoint/live/pull-stream-address", req -> {
            JsonObject live = watchable(req, req.get("lives", "teaser_id", req.need("teaser_id")), 403);
            JsonObject out = new JsonObject();
            out.add("room_id", live.get("room_id"));
            out.add("user_id", req.seed.getAsJsonObject("tenant_config").get("cc_user_id"));
            return out;
        });
        s.route("saas-live/endpoint/live/record-info",
                req -> replay(watchable(req, req.get("lives", "teaser_id", req.need("teaser_id")), 400)));
        s.route("saas-live/endpoint/live/user-list", req -> members(req, roomLives(req, req.need("room_id"))));
        s.route("live/api/live/isLive", req -> {
            int best = 3;
            for (JsonObject live : roomLives(req, req.need("roomId"))) {
                best = Math.min(best, status(live) == 2 ? 0 : status(live));
            }
            JsonObject out = new JsonObject();
            out.addProperty("state", best == 0 ? "living" : best == 1 ? "waiting" : "ended");
            return out;
        });
    }

    static LocalDateTime start(JsonObject live) {
        if (live.has("start_min")) {
            return LocalDateTime.now().plusMinutes(live.get("start_min").getAsInt()).withSecond(0).withNano(0);
        }
        return LocalDate.now().plusDays(live.get("day_offset").getAsInt())
                .atTime(LocalTime.parse(live.get("time").getAsString()));
    }

    static int status(JsonObject live) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = start(live);
        return now.isBefore(start) ? 1 : now.isBefore(start.plusSeconds(live.get("duration").getAsInt())) ? 2 : 3;
    }

    /** The parts of the live's replay; 400 until it has ended with them. */
    static JsonArray replay(JsonObject live) {
        if (status(live) != 3 || !live.has("record_paths")) {
            throw Request.fail(400, "直播尚未结束，暂无回放");
        }
        return live.getAsJsonArray("record_paths");
    }

    private static boolean isToday(JsonObject live) {
        return onDay(live, LocalDate.now());
    }

    private static boolean onDay(JsonObject live, LocalDate day) {
        return start(live).toLocalDate().equals(day);
    }

    static JsonObject course(Request req, JsonObject live) {
        return req.get("courses", "course_id", live.get("course_id").getAsString());
    }

    private static boolean ofType(Request req, JsonObject live, String typeId) {
        return CatalogRoutes.inType(req, CatalogRoutes.str(course(req, live), "type_id"), typeId);
    }

    /** Filter of the lives of the signed-in user's courses; 401 without a user. */
    private static Predicate<JsonObject> mine(Request req) {
        req.needUser();
        return live -> CatalogRoutes.owns(req, live.get("course_id").getAsString());
    }

    /** The live by teaser_id, else by section_id. */
    private static JsonObject live(Request req) {
        String teaserId = req.param("teaser_id");
        return teaserId != null ? req.get("lives", "teaser_id", teaserId)
                : req.get("lives", "section_id", req.need("section_id"));
    }

    /** The live when the user may watch it: 401 without a user, failCode when not bought. */
    private static JsonObject watchable(Request req, JsonObject live, int failCode) {
        req.needUser();
        if (!CatalogRoutes.owns(req, live.get("course_id").getAsString())) {
            throw Request.fail(failCode, "未购买该课程，暂无观看权限");
        }
        return live;
    }

    private static LocalDate date(Request req) {
        try {
            return LocalDate.parse(req.need("date"));
        } catch (DateTimeParseException e) {
            throw Request.fail(400, "日期格式应为 yyyy-MM-dd");
        }
    }

    private static List<JsonObject> roomLives(Request req, String roomId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : req.list("lives")) {
            if (roomId.equals(row.getAsJsonObject().get("room_id").getAsString())) {
                out.add(row.getAsJsonObject());
            }
        }
        if (out.isEmpty()) {
            throw Request.fail(400, "不存在的直播间：" + roomId);
        }
        return out;
    }

    /** The teachers and the students (users owning the course) of a room's lives. */
    private static JsonArray members(Request req, List<JsonObject> lives) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject live : lives) {
            JsonObject teacher = req.get("teachers", "teacher_id", CatalogRoutes.str(course(req, live), "teacher_id"));
            String teacherId = teacher.get("teacher_id").getAsString();
            if (!seen.contains(teacherId)) {
                seen.add(teacherId);
                out.add(member(teacher.get("teacher_name").getAsString()));
            }
            for (JsonElement row : req.list("users")) {
                JsonObject user = row.getAsJsonObject();
                String userId = user.get("user_id").getAsString();
                Request asUser = new Request(req.params, req.seed, user);
                if (!seen.contains(userId) && CatalogRoutes.owns(asUser, live.get("course_id").getAsString())) {
                    seen.add(userId);
                    out.add(member(user.get("name").getAsString()));
                }
            }
        }
        return out;
    }

    private static JsonObject member(String name) {
        JsonObject member = new JsonObject();
        member.addProperty("user_name", name);
        return member;
    }

    /** The live with the keys of every live bean: course, section, teacher, times and status. */
    static JsonObject view(Request req, JsonObject live) {
        JsonObject course = course(req, live);
        JsonObject teacher = req.get("teachers", "teacher_id", CatalogRoutes.str(course, "teacher_id"));
        JsonObject view = live.deepCopy();
        for (String key : new String[]{"record_paths", "day_offset", "time", "start_min"}) {
            view.remove(key);
        }
        String start = start(live).format(TIME);
        view.addProperty("start_time", start);
        view.addProperty("teaser_time", start);
        view.addProperty("teaser_status", status(live));
        view.addProperty("course_title", CatalogRoutes.str(course, "course_title"));
        view.addProperty("course_poster", CatalogRoutes.str(course, "course_poster"));
        view.addProperty("count_sale", course.get("count_sale").getAsInt());
        List<JsonObject> sections = CatalogRoutes.sections(req, course);
        view.addProperty("count_section", sections.size());
        for (JsonObject section : sections) {
            if (section.get("section_id").getAsString().equals(live.get("section_id").getAsString())) {
                view.addProperty("section_title", section.get("section_title").getAsString());
            }
        }
        view.addProperty("type_name", CatalogRoutes.str(CatalogRoutes.typeRow(req, CatalogRoutes.str(course, "type_id")), "type_name"));
        for (String key : new String[]{"teacher_id", "teacher_name", "teacher_photo", "teacher_summary"}) {
            view.add(key, teacher.get(key));
        }
        view.add("teacher_poster", teacher.get("teacher_photo"));
        return view;
    }

    /**
     * {"live_list":[live now], "teaser_list":[not started, soonest first],
     * "record_list":[finished, latest first]} of the lives that pass the filter.
     */
    private static JsonObject groups(Request req, Predicate<JsonObject> filter) {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonElement row : req.list("lives")) {
            if (filter.test(row.getAsJsonObject())) {
                lives.add(row.getAsJsonObject());
            }
        }
        lives.sort(Comparator.comparing(LiveRoutes::start));
        JsonArray living = new JsonArray();
        JsonArray teasers = new JsonArray();
        JsonArray records = new JsonArray();
        List<JsonObject> finished = new ArrayList<>();
        for (JsonObject live : lives) {
            int status = status(live);
            JsonObject view = view(req, live);
            if (status == 1) {
                teasers.add(view);
            } else if (status == 2) {
                living.add(view);
            } else {
                finished.add(0, view);
            }
        }
        finished.forEach(records::add);
        JsonObject out = new JsonObject();
        out.add("live_list", living);
        out.add("teaser_list", teasers);
        out.add("record_list", records);
        return out;
    }

    /** The "yyyy-MM-dd" days of the month of param date ("yyyy-MM" or "yyyy-MM-dd") with lives. */
    private static List<String> days(Request req, Predicate<JsonObject> filter) {
        String date = req.need("date");
        YearMonth month;
        try {
            month = YearMonth.parse(date.length() > 7 ? date.substring(0, 7) : date);
        } catch (DateTimeParseException e) {
            throw Request.fail(400, "日期格式应为 yyyy-MM");
        }
        TreeSet<String> days = new TreeSet<>();
        for (JsonElement row : req.list("lives")) {
            LocalDate day = start(row.getAsJsonObject()).toLocalDate();
            if (YearMonth.from(day).equals(month) && filter.test(row.getAsJsonObject())) {
                days.add(day.toString());
            }
        }
        return new ArrayList<>(days);
    }
}
