package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The community: a news item (each read counts a view), questions with their answers (kept newest
 * first; thumbs are the ids of the users who gave them; only the asker adopts, one answer per
 * question), and teachers' watch points.
 */
final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-general/endpoint/news-info/detail", req -> {
            JsonObject news = req.get("news", "news_id", req.need("news_id"));
            news.addProperty("count_view", news.get("count_view").getAsInt() + 1);
            return dated(news);
        });
        s.route("saas-general/endpoint/question-info/pager", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : req.list("questions")) {
                rows.add(questionView(row.getAsJsonObject()));
            }
            rows.sort(Comparator.comparing((JsonObject q) -> q.get("publish_time").getAsString()).reversed());
            return req.page(rows);
        });
        s.route("saas-general/endpoint/question-info/detail",
                req -> questionView(req.get("questions", "question_id", req.need("question_id"))));
        s.route("saas-general/endpoint/question-answer/pager", req -> {
            String userId = req.user == null ? null : CatalogRoutes.str(req.user, "user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : req.get("questions", "question_id", req.need("question_id")).getAsJsonArray("answers")) {
                JsonObject view = row.getAsJsonObject().deepCopy();
                JsonArray thumbs = view.remove("thumb_user_ids").getAsJsonArray();
                view.addProperty("count_thumb", thumbs.size());
                view.addProperty("thumb_status", Request.has(row.getAsJsonObject(), "thumb_user_ids", userId) ? 1 : 0);
                view.add("adopt_status", view.remove("adopted"));
                rows.add(view);
            }
            return req.page(rows);
        });
        s.route("saas-general/endpoint/question-answer/adopt", req -> {
            String userId = CatalogRoutes.str(req.needUser(), "user_id");
            JsonObject question = questionOfAnswer(req);
            if (!userId.equals(CatalogRoutes.str(question, "user_id"))) {
                throw Request.fail(403, "只有提问者可以采纳");
            }
            for (JsonElement answer : question.getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().get("adopted").getAsInt() == 1) {
                    throw Request.fail(400, "已经采纳过回答");
                }
            }
            answer(question, req).addProperty("adopted", 1);
            return null;
        });
        s.route("saas-general/endpoint/question-answer/thumb", req -> {
            String userId = CatalogRoutes.str(req.needUser(), "user_id");
            JsonObject answer = answer(questionOfAnswer(req), req);
            if (Request.has(answer, "thumb_user_ids", userId)) {
                throw Request.fail(400, "已经点过赞了");
            }
            answer.getAsJsonArray("thumb_user_ids").add(userId);
            return null;
        });
        s.route("saas-general/endpoint/question-answer/thumb-cancel", req -> {
            String userId = CatalogRoutes.str(req.needUser(), "user_id");
            if (!answer(questionOfAnswer(req), req).getAsJsonArray("thumb_user_ids").remove(new JsonPrimitive(userId))) {
                throw Request.fail(400, "尚未点赞");
            }
            return null;
        });
        s.route("saas-general/endpoint/question-answer/publish", req -> {
            JsonObject user = req.needUser();
            JsonObject question = req.get("questions", "question_id", req.need("question_id"));
            String content = CommentRoutes.content(req);
            JsonArray answers = question.getAsJsonArray("answers");
            JsonObject answer = new JsonObject();
            answer.addProperty("answer_id", CatalogRoutes.str(question, "question_id") + "-" + (answers.size() + 1));
            answer.add("user_name", user.get("name"));
            answer.addProperty("answer_content", content);
            answer.add("thumb_user_ids", new JsonArray());
            answer.addProperty("adopted", 0);
            answers.asList().add(0, answer);
            return null;
        });
        s.route("saas-general/endpoint/watch-point/pager", req -> {
            String teacherId = req.param("teacher_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : req.list("watch_points")) {
                if (teacherId == null || teacherId.equals(CatalogRoutes.str(row, "teacher_id"))) {
                    rows.add(watchView(req, row.getAsJsonObject()));
                }
            }
            return req.page(rows);
        });
    }

    /** A copy of the row with publish_time, day_offset days from today. */
    static JsonObject dated(JsonObject row) {
        JsonObject view = row.deepCopy();
        view.addProperty("publish_time", LocalDate.now().plusDays(view.get("day_offset").getAsInt()).toString());
        return view;
    }

    /** A copy of the watch point with its teacher's photo. */
    static JsonObject watchView(Request req, JsonObject watch) {
        JsonObject view = watch.deepCopy();
        view.add("teacher_photo", req.get("teachers", "teacher_id", CatalogRoutes.str(watch, "teacher_id")).get("teacher_photo"));
        return view;
    }

    /** The question with its publish date and count_answer in place of its answers. */
    private static JsonObject questionView(JsonObject question) {
        JsonObject view = dated(question);
        view.addProperty("count_answer", view.remove("answers").getAsJsonArray().size());
        return view;
    }

    /** The question holding the answer of answer_id; 400 when there is none. */
    private static JsonObject questionOfAnswer(Request req) {
        String answerId = req.need("answer_id");
        for (JsonElement question : req.list("questions")) {
            for (JsonElement answer : question.getAsJsonObject().getAsJsonArray("answers")) {
                if (answerId.equals(CatalogRoutes.str(answer, "answer_id"))) {
                    return question.getAsJsonObject();
                }
            }
        }
        throw Request.fail(400, "不存在的 answer_id：" + answerId);
    }

    private static JsonObject answer(JsonObject question, Request req) {
        for (JsonElement answer : question.getAsJsonArray("answers")) {
            if (req.param("answer_id").equals(CatalogRoutes.str(answer, "answer_id"))) {
                return answer.getAsJsonObject();
            }
        }
        return null;
    }
}
