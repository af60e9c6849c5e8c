/*
 * Part of the server replacement (stubs/server): the topic forum. Topics by category and who
 * follows them, a topic's posts (a list, or the web list page of its picture-and-text articles),
 * recommended books and experts, moderators and their statistics, moderator applications, the
 * topic directory page, the Topic tab's banners, follows and fans, a book's team and a post's
 * scores. Kinds: topic_categories, topics, topic_follows, posts, comments (read only), books,
 * experts, topic_moderators, moderator_logs, user_activity, forumer_applications, topic_banners,
 * messages, user_follows, post_scores.
 */
package stubserver;

import static stubserver.State.num;
import static stubserver.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

class TopicRoutes {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void register(StubServer server) {
        State state = server.state;
        // Topic/topicList: is_focus=1 gives the topics the user follows (paged); otherwise every
        // topic grouped by category, each marked with whether the user follows it.
        server.route("api2/topic/topiclist", r -> {
            int uid = r.userId();
            if ("1".equals(r.param("is_focus"))) {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject f : state.where("topic_follows", f -> num(f, "uid") == uid)) {
                    mine.add(topic(state, state.find("topics", num(f, "tid")), uid));
                }
                return StubServer.ok(r.page(mine));
            }
            JsonArray groups = new JsonArray();
            for (JsonElement c : state.list("topic_categories")) {
                JsonArray topics = new JsonArray();
                for (JsonObject t : state.where("topics", t -> num(t, "category_id") == num(c, "id"))) {
                    topics.add(topic(state, t, uid));
                }
                if (topics.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("category_name", str(c, "title"));
                    group.add("topic", topics);
                    groups.add(group);
                }
            }
            return StubServer.ok(groups);
        });
        // Topic/focus: follows (is_focus=1) or unfollows (0) a topic for the user.
        server.route("api2/topic/focus", r -> {
            int uid = r.userId(), tid = r.intParam("topic_id", 0);
            if (uid < 0) {
                return StubServer.fail(401, "请先登录");
            }
            if (state.find("topics", tid) == null) {
                return StubServer.fail(404, "话题不存在");
            }
            boolean follow = r.intParam("is_focus", 1) == 1;
            state.remove("topic_follows", f -> num(f, "uid") == uid && num(f, "tid") == tid);
            if (follow) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("tid", tid);
                state.add("topic_follows", f);
            }
            return StubServer.envelope(200, follow ? "关注成功" : "已取消关注", null, null);
        });
        // UserAttach/getTechnology: the Topic tab's banners.
        server.route("api2/userattach/gettechnology", r -> StubServer.ok(state.list("topic_banners")));
        // user/messageRead: marks all the user's messages read.
        server.route("api2/user/messageread", r -> {
            int uid = r.userId();
            if (uid < 0) {
                return StubServer.fail(401, "请先登录");
            }
            for (JsonObject m : state.where("messages", m -> num(m, "uid") == uid)) {
                m.addProperty("is_read", 1);
            }
            return StubServer.ok(null);
        });
        // Topic/topicInfo: one topic for the user, with the state of the user's moderator
        // application (0 under review, 1 approved, -1 none).
        server.route("api2/topic/topicinfo", r -> {
            int uid = r.userId();
            JsonObject t = state.find("topics", r.intParam("id", 0));
            if (t == null) {
                return StubServer.fail(404, "话题不存在");
            }
            JsonObject o = topic(state, t, uid);
            List<JsonObject> applied = state.where("forumer_applications",
                    a -> num(a, "uid") == uid && num(a, "tid") == num(t, "id"));
            o.addProperty("apply_status", applied.isEmpty() ? -1 : num(applied.get(0), "status"));
            return StubServer.ok(o);
        });
        // Topic/postList: a topic's posts of one topic_type (0 discussion, 1 picture-and-text),
        // pinned first, then newest; with display=1 the web list page of its articles.
        server.route("api2/topic/postlist", r -> {
            int tid = r.intParam("tid", 0), type = r.intParam("topic_type", 0);
            List<JsonObject> posts = state.where("posts", p -> num(p, "tid") == tid && num(p, "topic_type") == type);
            posts.sort(Comparator.comparingInt((JsonObject p) -> -num(p, "is_top")).thenComparingInt(p -> -num(p, "utime")));
            if ("1".equals(r.param("display"))) {
                StringBuilder page = new StringBuilder("<h3>图文资讯</h3><ul>");
                for (JsonObject p : posts) {
                    page.append("<li><a href=\"javascript:void(0)\" onclick=\"topic_article.article_info(")
                            .append(num(p, "id")).append(")\">").append(esc(str(p, "title"))).append("</a> ")
                            .append(esc(user(state, num(p, "user_id"), "nickname"))).append("</li>");
                }
                return StubServer.html(html("图文资讯", page.append("</ul>")));
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : r.page(posts)) {
                list.add(post(state, p));
            }
            return StubServer.ok(list);
        });
        // Topic/booklist: the books recommended for a topic.
        server.route("api2/topic/booklist", r -> {
            JsonArray books = new JsonArray();
            for (JsonObject b : r.page(state.where("books", b -> b.has("tid") && num(b, "tid") == r.intParam("tid", 0)))) {
                JsonObject book = b.deepCopy();
                JsonArray cover = new JsonArray();
                cover.add(b.get("cover"));
                book.add("cover", cover);
                books.add(book);
            }
            return StubServer.ok(books);
        });
        // Proff/proff_list: a topic's experts.
        server.route("api2/proff/proff_list", r -> StubServer.ok(r.page(
                state.where("experts", e -> num(e, "tid") == r.intParam("tid", 0)))));
        // Api2/Proff/detail/id/<id>/token/<token>: an expert's page; the link opens the
        // expert's personal page.
        server.route("api2/proff/detail", r -> {
            JsonObject e = state.find("experts", r.intParam("id", 0));
            if (e == null) {
                return StubServer.html(html("专家", new StringBuilder("<p>专家不存在</p>")));
            }
            StringBuilder page = new StringBuilder("<h3>").append(esc(str(e, "name"))).append("</h3><p>")
                    .append(esc(str(e, "province"))).append("</p><p>").append(esc(str(e, "summary")))
                    .append("</p><p>").append(num(e, "connect_num")).append("人约谈</p>");
            if (num(e, "uid") > 0) {
                page.append("<a href=\"javascript:void(0)\" onclick=\"proff_detail.center(").append(num(e, "uid"))
                        .append(",").append(r.userId()).append(")\">个人主页</a>");
            }
            return StubServer.html(html(str(e, "name"), page));
        });
        // Api2/Proff/apply?token=<token>&type=2: applying to be an expert, for the signed-in user;
        // the link opens the scanner for the application form on the PC site.
        server.route("api2/proff/apply", r -> {
            int uid = state.userId(r.param("token"), -1);
            StringBuilder page = new StringBuilder(uid < 0 ? "<p>请先登录</p>" : "<p>申请人：" + esc(user(state, uid, "nickname"))
                    + "</p><a href=\"javascript:void(0)\" onclick=\"apply.page_next()\">扫码填写申请表</a>");
            return StubServer.html(html("申请成为专家", page));
        });
        // Topic/moderator: a topic's moderators and sub-moderators.
        server.route("api2/topic/moderator", r -> {
            JsonObject data = new JsonObject();
            data.add("moderator", new JsonArray());
            data.add("small_moderator", new JsonArray());
            for (JsonObject m : state.where("topic_moderators", m -> num(m, "tid") == r.intParam("tid", 0))) {
                JsonObject o = person(state, num(m, "uid"));
                o.add("user_id", o.remove("uid"));
                data.getAsJsonArray(num(m, "type") == 1 ? "moderator" : "small_moderator").add(o);
            }
            return StubServer.ok(data);
        });
        // user/census: a moderator's totals.
        server.route("api2/user/census", r -> {
            int uid = r.intParam("uid", 0);
            JsonObject a = state.find("user_activity", uid);
            if (a == null) {
                return StubServer.fail(404, "用户不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("post_count", state.where("posts", p -> num(p, "user_id") == uid).size());
            o.addProperty("replies_count", state.where("comments", c -> num(c, "user_id") == uid).size());
            o.addProperty("time", num(a, "online_minutes"));
            o.addProperty("operation_count", state.where("moderator_logs", l -> num(l, "uid") == uid).size());
            o.addProperty("last_login_time", str(a, "last_login_time"));
            o.addProperty("ctime", str(a, "ctime"));
            return StubServer.ok(o);
        });
        // user/statistic: a moderator's replies, posts and moderating actions per month, newest first.
        server.route("api2/user/statistic", r -> {
            int uid = r.intParam("uid", 0);
            TreeMap<String, JsonObject> months = new TreeMap<>(Comparator.reverseOrder());
            String[][] counted = { { "comments", "user_id", "comment_count" }, { "posts", "user_id", "topic_count" },
                    { "moderator_logs", "uid", "operation_count" } };
            for (String[] c : counted) {
                for (JsonObject o : state.where(c[0], o -> num(o, c[1]) == uid)) {
                    String month = DateTimeFormatter.ofPattern("yyyy年MM月")
                            .format(Instant.ofEpochSecond(num(o, "ctime")).atZone(ZONE));
                    JsonObject count = months.computeIfAbsent(month, m -> new JsonObject());
                    for (String[] k : counted) {
                        if (!count.has(k[2])) {
                            count.addProperty(k[2], 0);
                        }
                    }
                    count.addProperty(c[2], num(count, c[2]) + 1);
                }
            }
            JsonArray rows = new JsonArray();
            for (String month : months.keySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("title", month);
                row.add("count", months.get(month));
                rows.add(row);
            }
            return StubServer.ok(rows);
        });
        // Topic/applyForumer: a moderator application, kept under review.
        server.route("api2/topic/applyforumer", r -> {
            int uid = r.userId(), tid = r.intParam("tid", 0);
            if (uid < 0) {
                return StubServer.fail(401, "请先登录");
            }
            if (r.param("remark", "").trim().isEmpty()) {
                return StubServer.fail(400, "请填写申请理由");
            }
            if (!state.where("forumer_applications", a -> num(a, "uid") == uid && num(a, "tid") == tid).isEmpty()) {
                return StubServer.fail(400, "您已申请过该话题的版主");
            }
            JsonObject a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("tid", tid);
            for (String k : new String[] { "remark", "qq", "mobile" }) {
                a.addProperty(k, r.param(k, ""));
            }
            a.addProperty("status", 0);
            state.add("forumer_applications", a);
            return StubServer.envelope(200, "申请已提交，请等待审核", null, null);
        });
        // home/Topic/getlist.html?token=<token>[&id=<category>]: the topic directory page.
        server.route("home/topic/getlist", r -> {
            int uid = state.userId(r.param("token"), -1), only = r.intParam("id", -1);
            StringBuilder page = new StringBuilder();
            for (JsonElement c : state.list("topic_categories")) {
                if (only != -1 && num(c, "id") != only) {
                    continue;
                }
                page.append("<h4>").append(esc(str(c, "title"))).append("</h4><ul>");
                for (JsonObject t : state.where("topics", t -> num(t, "category_id") == num(c, "id"))) {
                    page.append("<li><a href=\"javascript:void(0)\" onclick=\"topiclist.startTopic(").append(num(t, "id"))
                            .append(",").append(focus(state, num(t, "id"), uid)).append(")\">")
                            .append(esc(str(t, "title"))).append("</a></li>");
                }
                page.append("</ul>");
            }
            return StubServer.html(html("发现话题", page));
        });
        // UserFocus/getFocusList: whom a user follows (type 1) or who follows them (type 2).
        server.route("api2/userfocus/getfocuslist", r -> {
            int uid = r.intParam("uid", 0);
            boolean fans = r.intParam("type", 1) == 2;
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject f : state.where("user_follows", f -> num(f, fans ? "focus_uid" : "uid") == uid)) {
                people.add(person(state, num(f, fans ? "uid" : "focus_uid")));
            }
            return StubServer.ok(r.page(people));
        });
        // Topic/Scoredetail: who gave a post points, and how many.
        server.route("api2/topic/scoredetail", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : state.where("post_scores", s -> num(s, "post_id") == r.intParam("id", 0))) {
                JsonObject o = person(state, num(s, "uid"));
                o.addProperty("num", String.valueOf(num(s, "num")));
                list.add(o);
            }
            return StubServer.ok(list);
        });
    }

    /** A topic as the lists show it: counts of follows, posts, and today's posts and comments. */
    static JsonObject topic(State state, JsonObject t, int uid) {
        int tid = num(t, "id");
        long today = LocalDate.now(ZONE).atStartOfDay(ZONE).toEpochSecond();
        JsonObject o = t.deepCopy();
        o.addProperty("focus_count", state.where("topic_follows", f -> num(f, "tid") == tid).size());
        o.addProperty("post_count", state.where("posts", p -> num(p, "tid") == tid).size());
        o.addProperty("today_post_count", state.where("posts", p -> num(p, "tid") == tid && num(p, "ctime") >= today).size());
        o.addProperty("today_post_comment", state.where("comments", c -> num(c, "ctime") >= today
                && state.find("posts", num(c, "post_id")) != null && num(state.find("posts", num(c, "post_id")), "tid") == tid).size());
        o.addProperty("is_focus", focus(state, tid, uid));
        return o;
    }

    /** 1 when the user follows the topic, else 0. */
    static int focus(State state, int tid, int uid) {
        return state.where("topic_follows", f -> num(f, "tid") == tid && num(f, "uid") == uid).isEmpty() ? 0 : 1;
    }

    /** A post as the lists show it: with its author's name and avatar and its topic's title. */
    static JsonObject post(State state, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("user_name", user(state, num(p, "user_id"), "nickname"));
        o.addProperty("avatar", user(state, num(p, "user_id"), "avatar"));
        o.addProperty("topic_title", str(state.find("topics", num(p, "tid")), "title"));
        return o;
    }

    /** A user as the people lists show them: uid, username, avatar. */
    static JsonObject person(State state, int uid) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("username", user(state, uid, "nickname"));
        o.addProperty("avatar", user(state, uid, "avatar"));
        return o;
    }

    static String user(State state, int uid, String field) {
        return str(state.find("users", uid), field);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }
}
