package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The app shell: the tenant's info, config and texts, the latest app version, the token's user,
 * and that user's own courses, packages and question banks (the learning tab). An owned item
 * holds until today plus the user's expire_days for it, else a year.
 */
final class PlatformRoutes {

    private PlatformRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-general/endpoint/tenant-info/detail", req -> req.seed.get("tenant"));
        s.route("saas-general/endpoint/tenant-config/detail", req -> req.seed.get("tenant_config"));
        s.route("saas-general/endpoint/tenant-text/detail", req -> req.seed.get("tenant_text"));
        s.route("saas-general/endpoint/app-version/latest", req -> req.seed.get("app_version"));
        s.route("saas-user/endpoint/user-info/personal-info", req -> {
            JsonObject view = new JsonObject();
            for (String key : new String[]{"name", "invitation_code"}) {
                view.add(key, req.needUser().get(key));
            }
            return view;
        });
        s.route("saas-user/endpoint/user-course/list", req -> {
            JsonObject user = req.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("course_ids")) {
                JsonObject course = req.get("courses", "course_id", id.getAsString());
                JsonObject view = CatalogRoutes.courseView(req, course);
                int studied = 0;
                for (JsonObject section : CatalogRoutes.sections(req, course)) {
                    studied += section.get("study_status").getAsInt() == 2 ? 1 : 0;
                }
                view.addProperty("count_study", studied);
                view.addProperty("expire_time", expiry(user, id.getAsString()).toString() + " 23:59:59");
                out.add(view);
            }
            return out;
        });
        s.route("saas-user/endpoint/user-package/list", req -> {
            JsonObject user = req.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("package_ids")) {
                JsonObject view = CatalogRoutes.bundleView(req.get("packages", "package_id", id.getAsString()));
                view.addProperty("expire_time", expiry(user, id.getAsString()).toString() + " 23:59:59");
                out.add(view);
            }
            return out;
        });
        s.route("saas-user/endpoint/user-subject/list", req -> {
            JsonObject user = req.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement packageId : user.getAsJsonArray("package_ids")) {
                LocalDate expiry = expiry(user, packageId.getAsString());
                for (JsonElement id : req.get("packages", "package_id", packageId.getAsString()).getAsJsonArray("subject_ids")) {
                    JsonObject bank = req.get("question_banks", "subject_id", id.getAsString());
                    JsonObject view = new JsonObject();
                    view.add("subjectId", bank.get("subject_id"));
                    view.add("subjectName", bank.get("subject_name"));
                    view.add("count_question", bank.get("question_count"));
                    view.add("typeName", CatalogRoutes.typeRow(req, CatalogRoutes.str(bank, "type_id")).get("type_name"));
                    view.addProperty("expireTime", expiry + " 23:59:59");
                    view.addProperty("surplus", ChronoUnit.DAYS.between(LocalDate.now(), expiry));
                    out.add(view);
                }
            }
            return out;
        });
    }

    private static LocalDate expiry(JsonObject user, String id) {
        JsonObject days = user.getAsJsonObject("expire_days");
        return LocalDate.now().plusDays(days != null && days.has(id) ? days.get(id).getAsInt() : 365);
    }
}
