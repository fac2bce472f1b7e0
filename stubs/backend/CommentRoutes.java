package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on courses (and sections) and their replies, both kept newest first. A comment's likes
 * are the ids of the users who gave them; the token user cannot like his own comment.
 */
final class CommentRoutes {

    private CommentRoutes() {
    }

    static void register(StubServer s) {
        s.route("saas-general/endpoint/comment-info/pager-by-course", req -> {
            String courseId = req.get("courses", "course_id", req.need("course_id")).get("course_id").getAsString();
            String sectionId = req.param("section_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : req.list("comments")) {
                if (courseId.equals(CatalogRoutes.str(row, "course_id"))
                        && (sectionId == null || sectionId.equals(CatalogRoutes.str(row, "section_id")))) {
                    rows.add(view(req, row.getAsJsonObject()));
                }
            }
            return req.page(rows);
        });
        s.route("saas-general/endpoint/comment-info/like", req -> {
            String userId = req.needUser().get("user_id").getAsString();
            JsonObject comment = comment(req);
            if (userId.equals(CatalogRoutes.str(comment, "user_id"))) {
                throw Request.fail(400, "不可点赞自己");
            }
            if (Request.has(comment, "like_user_ids", userId)) {
                throw Request.fail(400, "已经点过赞了");
            }
            comment.getAsJsonArray("like_user_ids").add(userId);
            return null;
        });
        s.route("saas-general/endpoint/comment-info/like-cancel", req -> {
            String userId = req.needUser().get("user_id").getAsString();
            if (!comment(req).getAsJsonArray("like_user_ids").remove(new JsonPrimitive(userId))) {
                throw Request.fail(400, "尚未点赞");
            }
            return null;
        });
        s.route("saas-general/endpoint/comment-info/publish-for-course", req -> {
            JsonObject user = req.needUser();
            JsonObject course = req.get("courses", "course_id", req.need("course_id"));
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", "m" + (req.list("comments").size() + 1));
            comment.add("course_id", course.get("course_id"));
            comment.addProperty("section_id", req.param("section_id"));
            comment.add("user_id", user.get("user_id"));
            comment.add("user_name", user.get("name"));
            comment.addProperty("content", content(req));
            comment.add("like_user_ids", new JsonArray());
            comment.add("replies", new JsonArray());
            req.list("comments").asList().add(0, comment);
            return null;
        });
        s.route("saas-general/endpoint/comment-reply/pager-by-comment",
                req -> req.page(comment(req).getAsJsonArray("replies").asList()));
        s.route("saas-general/endpoint/comment-reply/publish-reply", req -> {
            JsonObject user = req.needUser();
            JsonObject comment = comment(req);
            JsonArray replies = comment.getAsJsonArray("replies");
            JsonObject reply = new JsonObject();
            reply.add("user_name", user.get("name"));
            reply.addProperty("content", content(req));
            replies.asList().add(0, reply);
            return null;
        });
    }

    private static JsonObject comment(Request req) {
        return req.get("comments", "comment_id", req.need("comment_id"));
    }

    /** The text to publish; 400 when it is empty. */
    static String content(Request req) {
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw Request.fail(400, "内容不能为空");
        }
        return content;
    }

    /**
     * The comment with count_like, count_reply, its two newest replies as recent_reply and is_like
     * for the token user: 1010 not liked, 2010 liked, 3010 his own.
     */
    private static JsonObject view(Request req, JsonObject comment) {
        JsonObject view = comment.deepCopy();
        JsonArray replies = view.getAsJsonArray("replies");
        String userId = req.user == null ? null : req.user.get("user_id").getAsString();
        view.addProperty("count_like", view.remove("like_user_ids").getAsJsonArray().size());
        view.addProperty("is_like", userId == null ? 1010 : userId.equals(CatalogRoutes.str(comment, "user_id")) ? 3010
                : Request.has(comment, "like_user_ids", userId) ? 2010 : 1010);
        view.addProperty("count_reply", replies.size());
        view.remove("replies");
        JsonArray recent = new JsonArray();
        for (int i = 0; i < Math.min(2, replies.size()); i++) {
            recent.add(replies.get(i));
        }
        view.add("recent_reply", recent);
        return view;
    }
}
