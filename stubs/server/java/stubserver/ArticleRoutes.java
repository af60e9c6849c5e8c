/*
 * Part of the server replacement (stubs/server): the routes of the article reader (an article, its
 * comments, likes and collects), the media accounts (their articles, follows, unread counts and
 * profiles), the Discover tab's catalogue pages (animations, experts, design institutes) with
 * their detail pages, the message form, and the search page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;

class ArticleRoutes {
    static void register(StubServer server) {
        State state = server.state;
        // Article/articleInfo: the article with its account's avatar, the reader's like and collect,
        // and in ext whether the reader follows the account ("1").
        server.route("api2/article/articleinfo", request -> {
            int user = request.userId();
            JsonObject a = state.find("articles", request.intParam("article_id", 0));
            if (a == null) {
                return StubServer.fail(404, "文章不存在");
            }
            JsonObject data = listed(state, a);
            JsonObject media = state.find("media", a.get("author_id").getAsInt());
            data.addProperty("avatar", media == null ? "" : media.get("avatar").getAsString());
            data.addProperty("is_admire", liked(a, user) ? 1 : 0);
            data.addProperty("is_collect", collects(state, user, a.get("id").getAsInt()).isEmpty() ? 0 : 1);
            JsonObject ext = new JsonObject();
            ext.addProperty("is_focus", follow(state, user, a.get("author_id").getAsInt()) == null ? "0" : "1");
            return StubServer.ok(data, ext);
        });
        // Article/commentList: one page of an article's comments, newest first; a reply names whom it answers.
        server.route("api2/article/commentlist", request -> {
            int user = request.userId(), article = request.intParam("article_id", 0);
            List<JsonObject> comments = state.where("article_comments", c -> c.get("article_id").getAsInt() == article);
            comments.sort(Comparator.comparingInt(c -> -c.get("id").getAsInt()));
            JsonArray data = new JsonArray();
            for (JsonObject c : request.page(comments)) {
                JsonObject author = state.find("users", c.get("user_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("id", c.get("id"));
                row.add("user_id", c.get("user_id"));
                row.add("username", author.get("nickname"));
                row.add("useravatar", author.get("avatar"));
                row.addProperty("comment", (c.has("reply_name") ? "回复 " + c.get("reply_name").getAsString() + "：" : "")
                        + c.get("comment").getAsString());
                row.add("create_time", c.get("create_time"));
                row.addProperty("admire_count", admirers(c).size());
                row.addProperty("is_admire", liked(c, user) ? 1 : 0);
                data.add(row);
            }
            return StubServer.ok(data);
        });
        // Article/comment: a comment, or with comment_id a reply to one.
        server.route("api2/article/comment", request -> {
            int user = request.userId();
            JsonObject a = state.find("articles", request.intParam("article_id", 0));
            String text = request.param("comment", "").trim();
            if (user == -1) {
                return StubServer.fail(401, "请先登录");
            }
            if (a == null || text.isEmpty()) {
                return StubServer.fail(400, a == null ? "文章不存在" : "请填写评论内容");
            }
            JsonObject comment = new JsonObject();
            comment.add("article_id", a.get("id"));
            comment.addProperty("user_id", user);
            comment.addProperty("comment", text);
            comment.addProperty("create_time", System.currentTimeMillis() / 1000);
            if (request.param("comment_id") != null) {
                JsonObject answered = state.find("article_comments", request.intParam("comment_id", 0));
                if (answered == null) {
                    return StubServer.fail(404, "评论不存在");
                }
                comment.add("reply_name", state.find("users", answered.get("user_id").getAsInt()).get("nickname"));
            }
            state.add("article_comments", comment);
            a.addProperty("comment_total", a.get("comment_total").getAsInt() + 1);
            return StubServer.envelope(200, comment.has("reply_name") ? "回复成功" : "评论成功", null, null);
        });
        // Article/doComment: the author deletes a comment.
        server.route("api2/article/docomment", request -> {
            int user = request.userId();
            JsonObject c = state.find("article_comments", request.intParam("comment_id", 0));
            if (c == null || c.get("user_id").getAsInt() != user) {
                return StubServer.fail(403, "只能删除自己的评论");
            }
            state.remove("article_comments", o -> o == c);
            JsonObject a = state.find("articles", c.get("article_id").getAsInt());
            a.addProperty("comment_total", a.get("comment_total").getAsInt() - 1);
            return StubServer.envelope(200, "删除成功", null, null);
        });
        // Article/createAdmire: like (is_cancel 0) or unlike (1) the article, or with comment_id a comment.
        server.route("api2/article/createadmire", request -> {
            int user = request.userId();
            JsonObject target = request.param("comment_id") != null
                    ? state.find("article_comments", request.intParam("comment_id", 0))
                    : state.find("articles", request.intParam("article_id", 0));
            if (user == -1 || target == null) {
                return StubServer.fail(user == -1 ? 401 : 404, user == -1 ? "请先登录" : "内容不存在");
            }
            boolean cancel = request.intParam("is_cancel", 0) == 1;
            if (cancel != liked(target, user)) {
                return StubServer.fail(400, cancel ? "您还没有点赞" : "您已经点过赞了");
            }
            if (cancel) {
                admirers(target).remove(new JsonPrimitive(user));
            } else {
                admirers(target).add(user);
            }
            return StubServer.envelope(200, cancel ? "已取消点赞" : "点赞成功", null, null);
        });
        // Article/collect: is_collect 1 keeps the article in the user's collection, 0 takes it out.
        server.route("api2/article/collect", request -> {
            int user = request.userId(), article = request.intParam("article_id", 0);
            if (user == -1 || state.find("articles", article) == null) {
                return StubServer.fail(user == -1 ? 401 : 404, user == -1 ? "请先登录" : "文章不存在");
            }
            state.remove("article_collects",
                    c -> c.get("user_id").getAsInt() == user && c.get("article_id").getAsInt() == article);
            if (request.intParam("is_collect", 0) != 1) {
                return StubServer.envelope(200, "已取消收藏", null, null);
            }
            JsonObject collect = new JsonObject();
            collect.addProperty("user_id", user);
            collect.addProperty("article_id", article);
            state.add("article_collects", collect);
            return StubServer.envelope(200, "收藏成功", null, null);
        });
        // Media/focus: follows the media account, or unfollows it when followed.
        server.route("api2/media/focus", request -> {
            int user = request.userId(), media = request.intParam("media_id", 0);
            if (user == -1 || state.find("media", media) == null) {
                return StubServer.fail(user == -1 ? 401 : 404, user == -1 ? "请先登录" : "化工号不存在");
            }
            JsonObject follow = follow(state, user, media);
            if (follow != null) {
                state.remove("media_follows", f -> f == follow);
                return StubServer.envelope(200, "已取消关注", null, null);
            }
            JsonObject added = new JsonObject();
            added.addProperty("user_id", user);
            added.addProperty("media_id", media);
            added.addProperty("read_time", System.currentTimeMillis() / 1000);
            state.add("media_follows", added);
            return StubServer.envelope(200, "关注成功", null, null);
        });
        // Media/click: the follower has opened the account, so its articles count as read.
        server.route("api2/media/click", request -> {
            JsonObject follow = follow(state, request.userId(), request.intParam("media_id", 0));
            if (follow != null) {
                follow.addProperty("read_time", System.currentTimeMillis() / 1000);
            }
            return StubServer.ok(null);
        });
        // Media/articleList: one page of the account's articles, newest first.
        server.route("api2/media/articlelist", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject a : request.page(articlesOf(state, request.intParam("media_id", 0)))) {
                data.add(listed(state, a));
            }
            return StubServer.ok(data);
        });
        // Media/getlist: the accounts the user follows, each with its newest title and time and
        // how many of its articles came after the user last opened it.
        server.route("api2/media/getlist", request -> {
            int user = request.userId();
            JsonArray data = new JsonArray();
            for (JsonObject f : state.where("media_follows", f -> f.get("user_id").getAsInt() == user)) {
                JsonObject m = state.find("media", f.get("media_id").getAsInt());
                List<JsonObject> articles = articlesOf(state, m.get("id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("id", f.get("id"));
                row.addProperty("media_id", m.get("id").getAsString());
                row.add("user_id", f.get("user_id"));
                for (String field : new String[] { "avatar", "category_id", "media_name", "tel", "category" }) {
                    row.add(field, m.get(field));
                }
                row.addProperty("last_time", articles.isEmpty() ? "0" : articles.get(0).get("create_time").getAsString());
                row.add("last_title", articles.isEmpty() ? new JsonPrimitive("") : articles.get(0).get("title"));
                row.addProperty("no_read_count", String.valueOf(articles.stream()
                        .filter(a -> a.get("create_time").getAsLong() > f.get("read_time").getAsLong()).count()));
                data.add(row);
            }
            return StubServer.ok(data);
        });
        // Media/getdetail: the account's profile.
        server.route("api2/media/getdetail", request -> {
            JsonObject m = state.find("media", request.intParam("media_id", 0));
            if (m == null) {
                return StubServer.fail(404, "化工号不存在");
            }
            JsonObject data = new JsonObject();
            for (String field : new String[] { "id", "avatar", "media_name", "summary", "tel" }) {
                data.add(field, m.get(field));
            }
            data.addProperty("media_id", m.get("id").getAsString());
            return StubServer.ok(data);
        });
        // Message/add: a signed-in user's message.
        server.route("api2/message/add", request -> {
            int user = request.userId();
            String content = request.param("content", "").trim();
            if (user == -1 || content.isEmpty()) {
                return StubServer.fail(400, user == -1 ? "请先登录" : "请填写留言内容");
            }
            JsonObject message = new JsonObject();
            message.addProperty("user_id", user);
            message.addProperty("content", content);
            message.addProperty("create_time", System.currentTimeMillis() / 1000);
            state.add("leave_messages", message);
            return StubServer.envelope(200, "留言成功", null, null);
        });
        // The Discover tab's catalogues: Home/<Module>/cate lists the categories, index3 (animations)
        // or index2 their entries, detail one entry; the links call the bridge named after the module.
        for (String module : new String[] { "animate", "proff", "company" }) {
            server.route("home/" + module + "/cate", request -> {
                StringBuilder page = new StringBuilder(HEAD);
                for (JsonObject c : state.where("found_cates", c -> c.get("module").getAsString().equals(module))) {
                    page.append(link(module + ".getlist(" + c.get("id") + ",'" + text(c, "title") + "')", text(c, "title")));
                }
                return StubServer.html(page.append("</ul></body></html>").toString());
            });
            server.route("home/" + module + (module.equals("animate") ? "/index3" : "/index2"), request -> {
                StringBuilder page = new StringBuilder(HEAD);
                for (JsonObject e : state.where(module + "s", e -> e.get("cate").getAsInt() == request.intParam("cate", 0))) {
                    page.append(link(module + ".getdetail(" + e.get("id") + ",'" + text(e, "title") + "'"
                            + (e.has("img_url") ? ",'" + text(e, "img_url") + "')" : ")"), text(e, "title")));
                }
                return StubServer.html(page.append("</ul></body></html>").toString());
            });
            server.route("home/" + module + "/detail", request -> detail(state, module, request));
        }
        // The share link of an animation (an expert's page as the topic screens open it, and the
        // application page, are TopicRoutes' Api2/Proff/detail and Api2/Proff/apply).
        server.route("home/animate/detail2", request -> detail(state, "animate", request));
        // Search/index: what matches the keyword among one kind (cur_tab, the codes of the banner
        // types); each entry calls the search screen's bridge for its kind.
        server.route("api2/search/index", request -> {
            String keyword = request.param("keyword", "");
            int uid = request.userId();
            StringBuilder page = new StringBuilder(HEAD);
            for (String[] kind : SEARCH) {
                if (!kind[0].equals(request.param("cur_tab", "1"))) {
                    continue;
                }
                for (JsonObject o : state.where(kind[1], o -> o.has(kind[2]) && text(o, kind[2]).contains(keyword))) {
                    // a topic circle and a media account give whether the user follows them, the rest their title
                    String second = kind[1].equals("topics") ? String.valueOf(TopicRoutes.focus(state, o.get("id").getAsInt(), uid))
                            : kind[1].equals("media") ? (follow(state, uid, o.get("id").getAsInt()) == null ? "0" : "1")
                            : "'" + text(o, kind[2]) + "'";
                    String id = kind[1].equals("media") ? "'" + o.get("id") + "'" : o.get("id").toString();
                    page.append(link(kind[3] + "(" + id + "," + second + ")", text(o, kind[2])));
                }
            }
            return StubServer.html(page.append("</ul></body></html>").toString());
        });
    }

    /** The search page's kinds: cur_tab, the records, the field searched and shown, the bridge method. */
    private static final String[][] SEARCH = { { "1", "articles", "title", "articles.article_detail" },
            { "2", "topics", "title", "topics1.topic_info" }, { "2", "posts", "title", "topics.topic_detail" },
            { "3", "media", "media_name", "medias.media_detail" }, { "4", "animates", "title", "animates.animate_detail" },
            { "5", "proffs", "title", "proffs.proff_detail" }, { "6", "companys", "title", "companys.company_detail" },
            { "7", "attachs", "title", "attachs.attach_detail" }, { "8", "books", "name", "books.company_detail" } };

    private static final String HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>";

    /** A catalogue entry's page; an expert's links to the expert's personal page. */
    private static StubServer.Reply detail(State state, String module, Request request) {
        JsonObject e = state.find(module + "s", request.intParam("id", 0));
        if (e == null) {
            return new StubServer.Reply(404, "text/plain", new byte[0]);
        }
        StringBuilder page = new StringBuilder(HEAD.replace("<ul>", "")).append("<h2>").append(text(e, "title")).append("</h2>");
        if (e.has("img_url")) {
            page.append("<img src=\"").append(text(e, "img_url")).append("\"/>");
        }
        page.append("<p>").append(text(e, "summary")).append("</p><ul>");
        if (e.has("uid")) {
            page.append(link("proff_detail.center(" + e.get("uid") + "," + request.userId() + ")", "个人主页"));
        }
        return StubServer.html(page.append("</ul></body></html>").toString());
    }

    /** An article as the lists show it, with its channel's name. */
    private static JsonObject listed(State state, JsonObject a) {
        JsonObject data = a.deepCopy();
        data.remove("admire_users");
        JsonObject category = state.find("categories", a.get("category_id").getAsInt());
        data.addProperty("category_name", category == null ? "" : text(category, "title"));
        return data;
    }

    private static List<JsonObject> articlesOf(State state, int media) {
        List<JsonObject> articles = state.where("articles", a -> a.get("author_id").getAsInt() == media);
        articles.sort(Comparator.comparingLong(a -> -a.get("create_time").getAsLong()));
        return articles;
    }

    private static JsonObject follow(State state, int user, int media) {
        List<JsonObject> found = state.where("media_follows",
                f -> f.get("user_id").getAsInt() == user && f.get("media_id").getAsInt() == media);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> collects(State state, int user, int article) {
        return state.where("article_collects",
                c -> c.get("user_id").getAsInt() == user && c.get("article_id").getAsInt() == article);
    }

    private static JsonArray admirers(JsonObject record) {
        if (!record.has("admire_users")) {
            record.add("admire_users", new JsonArray());
        }
        return record.getAsJsonArray("admire_users");
    }

    private static boolean liked(JsonObject record, int user) {
        for (JsonElement e : admirers(record)) {
            if (e.getAsInt() == user) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    private static String link(String call, String text) {
        return "<li><a href=\"javascript:void(0)\" onclick=\"" + call + "\">" + text + "</a></li>";
    }
}
