/*
 * Part of the server replacement (stubs/server): posts. A post's page (in the editor's form, or
 * in blocks) with its comments, likes, collects, votes and rewards; writing a plain post and
 * editing one; block posts written as a draft (text, voice and picture blocks) and then published;
 * uploaded pictures and voices; my posts, my notices and my collections. Kinds: posts and
 * post_scores and messages (shared with TopicRoutes), comments, post_likes, post_collects,
 * post_votes, drafts, post_files, article_collects (the articles' own).
 */
package stubserver;

import static stubserver.State.num;
import static stubserver.State.str;
import static stubserver.TopicRoutes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PostRoutes {
    /** Where uploaded files are served, by their id. */
    private static final String FILES = "https://api.industrynews.example/index.php?s=/api2/Topic/upfile/id/";
    /** The longest title a post may have. */
    private static final int TITLE = 30;
    /** A picture in an advanced post's content: the "img" of its upload. */
    private static final Pattern IMG = Pattern.compile("<img src=\"[^\"]*/id/(\\d+)\"/>");

    static void register(StubServer server) {
        State state = server.state;
        // Topic/postInfo: a post for the user; with is_new=1 its content in blocks (text, pictures,
        // voice), with its vote options, and the rewards in ext; otherwise as its editor shows it.
        server.route("api2/topic/postinfo", r -> {
            int uid = r.userId();
            JsonObject p = state.find("posts", r.intParam("id", 0));
            if (p == null) {
                return StubServer.fail(404, "帖子不存在");
            }
            int id = num(p, "id");
            JsonObject o = TopicRoutes.post(state, p);
            if (r.intParam("is_new", 0) != 1) {
                return StubServer.ok(o);
            }
            o.add("content", blocks(p));
            o.addProperty("article_content", str(p, "content"));
            o.addProperty("type", num(p, "post_type"));
            o.addProperty("topic_logo", str(state.find("topics", num(p, "tid")), "logo"));
            o.addProperty("is_like", of(state, "post_likes", id, uid).isEmpty() ? 0 : 1);
            o.addProperty("is_collect", of(state, "post_collects", id, uid).isEmpty() ? 0 : 1);
            o.addProperty("is_vote", of(state, "post_votes", id, uid).isEmpty() ? 0 : 1);
            o.addProperty("storecount", of(state, "post_collects", id, -1).size());
            o.addProperty("pcounts", of(state, "comments", id, -1).size());
            JsonArray options = new JsonArray();
            for (JsonElement e : p.has("options") ? p.getAsJsonArray("options") : new JsonArray()) {
                JsonObject option = e.getAsJsonObject().deepCopy();
                option.addProperty("num", state.where("post_votes",
                        v -> num(v, "post_id") == id && num(v, "option_id") == num(option, "id")).size());
                options.add(option);
            }
            o.add("option", options);
            JsonObject ext = new JsonObject();
            List<JsonObject> given = state.where("post_scores", s -> num(s, "post_id") == id);
            ext.addProperty("givers", given.stream().mapToInt(s -> num(s, "uid")).distinct().count());
            ext.addProperty("givetotal", given.stream().mapToInt(s -> num(s, "num")).sum());
            ext.addProperty("is_gived", given.stream().anyMatch(s -> num(s, "uid") == uid) ? 1 : 0);
            ext.addProperty("rest_score", uid < 0 ? 0 : num(state.find("users", uid), "score"));
            return StubServer.ok(o, ext);
        });
        // Topic/commentList: a post's comments, oldest first; a reply names whom it answers.
        server.route("api2/topic/commentlist", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : r.page(of(state, "comments", r.intParam("post_id", 0), -1))) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("user_id", c.get("user_id"));
                o.addProperty("username", user(state, num(c, "user_id"), "nickname"));
                o.addProperty("useravatar", user(state, num(c, "user_id"), "avatar"));
                JsonObject to = state.find("comments", num(c, "reply_id"));
                o.addProperty("comment", (to == null ? "" : "回复 " + user(state, num(to, "user_id"), "nickname") + "：")
                        + str(c, "comment"));
                o.add("create_time", c.get("ctime"));
                list.add(o);
            }
            return StubServer.ok(list);
        });
        // Topic/comment: a comment on a post, or (comment_id) a reply to one of its comments.
        server.route("api2/topic/comment", r -> {
            int uid = r.userId();
            JsonObject p = state.find("posts", r.intParam("post_id", 0));
            if (uid < 0 || p == null) {
                return StubServer.fail(uid < 0 ? 401 : 404, uid < 0 ? "请先登录" : "帖子不存在");
            }
            if (r.param("comment", "").trim().isEmpty()) {
                return StubServer.fail(400, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.add("post_id", p.get("id"));
            c.addProperty("user_id", uid);
            c.addProperty("comment", r.param("comment"));
            c.addProperty("reply_id", r.intParam("comment_id", 0));
            c.addProperty("ctime", now());
            state.add("comments", c);
            return score(state, uid, 2, "评论成功");
        });
        // Topic/deletecomment: deletes the user's comment, or with is_topic=1 the user's post.
        server.route("api2/topic/deletecomment", r -> {
            int uid = r.userId(), id = r.intParam("id", 0);
            boolean post = r.intParam("is_topic", 0) == 1;
            JsonObject o = state.find(post ? "posts" : "comments", id);
            if (o == null || num(o, "user_id") != uid) {
                return StubServer.fail(403, post ? "只能删除自己的帖子" : "只能删除自己的评论");
            }
            state.remove(post ? "posts" : "comments", x -> num(x, "id") == id);
            if (post) {
                state.remove("comments", c -> num(c, "post_id") == id);
            }
            return StubServer.envelope(200, "删除成功", null, null);
        });
        // Topic/admire and Topic/collect: likes (is_like) or collects (is_collect) a post, 0 undoes it.
        server.route("api2/topic/admire", r -> mark(state, r, "post_likes", "is_like", "点赞成功", "已取消点赞"));
        server.route("api2/topic/collect", r -> mark(state, r, "post_collects", "is_collect", "收藏成功", "已取消收藏"));
        // Topic/doVote: one vote per user in a vote post.
        server.route("api2/topic/dovote", r -> {
            int uid = r.userId(), id = r.intParam("topic_id", 0), option = r.intParam("option_id", 0);
            JsonObject p = state.find("posts", id);
            if (uid < 0) {
                return StubServer.fail(401, "请先登录");
            }
            boolean known = false;
            for (JsonElement e : p == null || !p.has("options") ? new JsonArray() : p.getAsJsonArray("options")) {
                known |= num(e, "id") == option;
            }
            if (!known) {
                return StubServer.fail(404, "投票选项不存在");
            }
            if (!of(state, "post_votes", id, uid).isEmpty()) {
                return StubServer.fail(400, "您已经投过票了");
            }
            JsonObject v = new JsonObject();
            v.addProperty("post_id", id);
            v.addProperty("uid", uid);
            v.addProperty("option_id", option);
            state.add("post_votes", v);
            return score(state, uid, 1, "投票成功");
        });
        // Topic/giveScore: the user gives the post's author some of their points.
        server.route("api2/topic/givescore", r -> {
            int uid = r.userId(), id = r.intParam("id", 0), n = r.intParam("num", 0);
            JsonObject p = state.find("posts", id), me = state.find("users", uid);
            if (me == null || p == null) {
                return StubServer.fail(me == null ? 401 : 404, me == null ? "请先登录" : "帖子不存在");
            }
            String refused = num(p, "user_id") == uid ? "不能给自己打赏" : n <= 0 ? "请输入打赏积分"
                    : num(me, "score") < n ? "积分不足" : null;
            if (refused != null) {
                return StubServer.fail(400, refused);
            }
            JsonObject author = state.find("users", num(p, "user_id"));
            author.addProperty("score", num(author, "score") + n);
            JsonObject s = new JsonObject();
            s.addProperty("post_id", id);
            s.addProperty("uid", uid);
            s.addProperty("num", n);
            state.add("post_scores", s);
            return score(state, uid, -n, "打赏成功");
        });
        // Topic/doPost: a plain post in a topic.
        server.route("api2/topic/dopost", r -> {
            int uid = r.userId();
            JsonObject topic = state.find("topics", r.intParam("tid", 0));
            if (uid < 0 || topic == null) {
                return StubServer.fail(uid < 0 ? 401 : 404, uid < 0 ? "请先登录" : "话题不存在");
            }
            if (r.param("title", "").trim().isEmpty() || r.param("content", "").trim().isEmpty()) {
                return StubServer.fail(400, "请填写标题和内容");
            }
            if (r.param("title").length() > TITLE) {
                return StubServer.fail(400, "标题不能超过" + TITLE + "个字");
            }
            JsonObject p = newPost(uid, num(topic, "id"));
            p.addProperty("title", r.param("title"));
            p.addProperty("content", r.param("content"));
            state.add("posts", p);
            return score(state, uid, 5, "发帖成功");
        });
        // Topic/post: the author saves an edited post: plain (0), vote (1, options "a#b") or
        // advanced (2, a caption and a picture per line).
        server.route("api2/topic/post", r -> {
            JsonObject p = state.find("posts", r.intParam("id", 0));
            if (p == null || num(p, "user_id") != r.userId()) {
                return StubServer.fail(403, "只能编辑自己的帖子");
            }
            if (r.param("title", "").length() > TITLE) {
                return StubServer.fail(400, "标题不能超过" + TITLE + "个字");
            }
            int type = r.intParam("post_type", 0);
            p.addProperty("title", r.param("title", ""));
            p.addProperty("post_type", type);
            p.addProperty("utime", now());
            p.remove("blocks");
            if (type == 2) {
                JsonArray blocks = new JsonArray(), pics = new JsonArray();
                List<String> captions = new ArrayList<>();
                for (String line : r.param("content", "").split("\n")) {
                    String caption = IMG.matcher(line).replaceAll("").trim();
                    if (!caption.isEmpty()) {
                        captions.add(caption);
                        blocks.add(block(caption, new JsonArray()));
                    }
                    JsonArray img = new JsonArray();
                    for (Matcher m = IMG.matcher(line); m.find();) {
                        img.add(image(state, Integer.parseInt(m.group(1))));
                    }
                    if (img.size() > 0) {
                        blocks.add(block("", img));
                        pics.addAll(img);
                    }
                }
                p.add("blocks", blocks);
                p.add("pics", pics);
                p.addProperty("content", String.join("\n", captions));
                p.addProperty("pics_remark", r.param("pics_remark", ""));
            } else {
                JsonArray pics = new JsonArray();
                for (String pic : r.param("pics", "").split(",")) {
                    if (!pic.trim().isEmpty()) {
                        pics.add(image(state, Integer.parseInt(pic.trim())));
                    }
                }
                p.add("pics", pics);
                p.addProperty("content", r.param("content", ""));
            }
            p.remove("options");
            if (type == 1) {
                JsonArray options = new JsonArray();
                for (String title : r.param("option", "").split("#")) {
                    JsonObject option = new JsonObject();
                    option.addProperty("id", options.size() + 1);
                    option.addProperty("title", title);
                    options.add(option);
                }
                p.add("options", options);
                state.remove("post_votes", v -> num(v, "post_id") == num(p, "id"));
            }
            JsonObject ext = new JsonObject();
            ext.addProperty("score", 0);
            return StubServer.envelope(200, "修改成功", null, ext);
        });
        // Topic/uploadImg: a picture for a post; "img" is how an advanced post's content embeds it.
        server.route("api2/topic/uploadimg", r -> {
            if (!r.files.containsKey("img") || r.files.get("img").length == 0) {
                return StubServer.fail(400, "上传失败");
            }
            JsonObject f = file(state, r.files.get("img"), "image/jpeg");
            JsonObject data = new JsonObject();
            data.add("id", f.get("id"));
            data.addProperty("name", "topic_" + f.get("id") + ".jpg");
            data.add("url", f.get("url"));
            data.addProperty("img", "<img src=\"" + str(f, "url") + "\"/>");
            return StubServer.envelope(200, "上传成功", data, null);
        });
        // Topic/upfile/id/<id>: an uploaded picture or voice.
        server.route("api2/topic/upfile", r -> {
            JsonObject f = state.find("post_files", r.intParam("id", 0));
            return f == null || !f.has("data") ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, str(f, "type"), Base64.getDecoder().decode(str(f, "data")));
        });
        // topic/report_topic: a block post's draft. id=0 makes one (for re-editing post_id, a copy
        // of its blocks) and answers its id; then by the params: title sets the title, is_delete
        // takes a picture (pic_id) out of the block at sort, pics adds pictures to the picture
        // block at sort (or a new one), content or a voice file sets the block at sort (or adds
        // one when sort is past the end); with only the id, the draft as it is.
        server.route("api2/topic/report_topic", r -> {
            int uid = r.userId();
            if (r.intParam("id", 0) == 0) {
                JsonObject post = state.find("posts", r.intParam("post_id", 0));
                if (uid < 0) {
                    return StubServer.fail(401, "请先登录");
                }
                JsonObject d = new JsonObject();
                d.addProperty("uid", uid);
                d.addProperty("tid", post == null ? r.intParam("tid", 0) : num(post, "tid"));
                d.addProperty("title", r.param("title", ""));
                d.addProperty("post_id", post == null ? 0 : num(post, "id"));
                d.add("blocks", post == null ? new JsonArray() : blocks(post));
                return StubServer.ok(draft(state.add("drafts", d)));
            }
            JsonObject d = state.find("drafts", r.intParam("id", 0));
            if (d == null) {
                return StubServer.fail(404, "草稿不存在");
            }
            JsonArray blocks = d.getAsJsonArray("blocks");
            int sort = r.intParam("sort", 0);
            JsonObject at = sort >= 0 && sort < blocks.size() ? blocks.get(sort).getAsJsonObject() : null;
            if (r.params.containsKey("title")) {
                d.addProperty("title", r.param("title"));
            } else if (r.intParam("is_delete", 0) == 1) {
                JsonArray img = at == null ? new JsonArray() : at.getAsJsonArray("img");
                int before = img.size();
                for (int i = img.size() - 1; i >= 0; i--) {
                    if (num(img.get(i), "id") == r.intParam("pic_id", 0)) {
                        img.remove(i);
                    }
                }
                if (img.size() == before) {
                    return StubServer.fail(404, "图片不存在");
                }
                if (img.size() == 0) {
                    blocks.remove(sort);
                }
            } else if (r.params.containsKey("pics")) {
                JsonArray img = at != null && str(at, "content").isEmpty() ? at.getAsJsonArray("img") : new JsonArray();
                for (String pic : r.param("pics").split(",")) {
                    if (!pic.trim().isEmpty()) {
                        img.add(image(state, Integer.parseInt(pic.trim())));
                    }
                }
                if (img.size() == 0) {
                    return StubServer.fail(400, "请选择图片");
                }
                if (at == null || !str(at, "content").isEmpty()) {
                    blocks.add(block("", img));
                }
            } else if (r.files.containsKey("voice") || !r.param("content", "").trim().isEmpty()) {
                JsonObject b = block(r.param("content", "").trim(), new JsonArray());
                if (r.files.containsKey("voice")) {
                    b.addProperty("content", "语音 " + r.intParam("time", 0) + "秒");
                    b.add("voice", file(state, r.files.get("voice"), "audio/amr").get("url"));
                }
                if (at != null) {
                    blocks.set(sort, b);
                } else {
                    blocks.add(b);
                }
            } else if (r.params.size() > 1) {
                return StubServer.fail(400, "请填写内容");
            }
            return StubServer.ok(draft(d));
        });
        // topic/edit_topic: re-editing post_id in draft id starts from the post as it is now.
        server.route("api2/topic/edit_topic", r -> {
            JsonObject d = state.find("drafts", r.intParam("id", 0)), p = state.find("posts", r.intParam("post_id", 0));
            if (d == null || p == null) {
                return StubServer.fail(404, "草稿不存在");
            }
            d.add("post_id", p.get("id"));
            d.add("title", p.get("title"));
            d.add("blocks", blocks(p));
            return StubServer.ok(draft(d));
        });
        // topic/delete_content: takes the block at sort out of the draft.
        server.route("api2/topic/delete_content", r -> {
            JsonObject d = state.find("drafts", r.intParam("id", 0));
            int sort = r.intParam("sort", -1);
            if (d == null || sort < 0 || sort >= d.getAsJsonArray("blocks").size()) {
                return StubServer.fail(404, "内容不存在");
            }
            d.getAsJsonArray("blocks").remove(sort);
            return StubServer.ok(draft(d));
        });
        // topic/report_topic_info: publishes the draft, as a new post in its topic or over post_id.
        server.route("api2/topic/report_topic_info", r -> {
            JsonObject d = state.find("drafts", r.intParam("id", 0));
            if (d == null || num(d, "uid") != r.userId()) {
                return StubServer.fail(404, "草稿不存在");
            }
            if (d.getAsJsonArray("blocks").size() == 0) {
                return StubServer.fail(400, "请添加内容");
            }
            JsonObject p = state.find("posts", r.intParam("post_id", 0));
            if (p == null) {
                p = state.add("posts", newPost(num(d, "uid"), num(d, "tid")));
            }
            List<String> texts = new ArrayList<>();
            JsonArray pics = new JsonArray();
            for (JsonElement b : d.getAsJsonArray("blocks")) {
                if (!str(b, "content").isEmpty() && !b.getAsJsonObject().has("voice")) {
                    texts.add(str(b, "content"));
                }
                pics.addAll(b.getAsJsonObject().getAsJsonArray("img"));
            }
            p.add("title", d.get("title"));
            p.add("blocks", d.getAsJsonArray("blocks").deepCopy());
            p.addProperty("content", String.join("\n", texts));
            p.add("pics", pics);
            p.add("draft_id", d.get("id"));
            p.addProperty("utime", now());
            JsonObject data = new JsonObject();
            data.add("id", p.get("id"));
            return StubServer.envelope(200, "发布成功", data, null);
        });
        // User/mytopic/user_id/<uid>[/page/<n>]: the user's posts, newest first.
        server.route("api2/user/mytopic", r -> {
            int uid = r.intParam("user_id", -1);
            List<JsonObject> mine = state.where("posts", p -> num(p, "user_id") == uid);
            mine.sort(Comparator.comparingInt(p -> -num(p, "utime")));
            JsonArray list = new JsonArray();
            for (JsonObject p : r.page(mine)) {
                list.add(TopicRoutes.post(state, p));
            }
            return StubServer.ok(list);
        });
        // User/noticeList: msg_type=2 the comments others left on the user's posts (and whether
        // the user replied); otherwise the user's system notices. Newest first.
        server.route("api2/user/noticelist", r -> {
            int uid = r.userId();
            List<JsonObject> rows = new ArrayList<>();
            if (r.intParam("msg_type", 0) != 2) {
                rows = state.where("messages", m -> num(m, "uid") == uid);
            } else {
                for (JsonObject c : state.where("comments", c -> num(c, "user_id") != uid)) {
                    JsonObject p = state.find("posts", num(c, "post_id"));
                    if (p == null || num(p, "user_id") != uid) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.add("id", c.get("id"));
                    o.addProperty("avatar", user(state, num(c, "user_id"), "avatar"));
                    o.addProperty("username", user(state, num(c, "user_id"), "nickname"));
                    o.addProperty("topic_name", str(state.find("topics", num(p, "tid")), "title"));
                    o.add("create_time", c.get("ctime"));
                    o.add("comment_content", c.get("comment"));
                    o.add("topic_content", p.get("title"));
                    o.add("topic_id", p.get("id"));
                    o.add("comment_id", c.get("id"));
                    o.addProperty("is_replay", state.where("comments",
                            x -> num(x, "user_id") == uid && num(x, "reply_id") == num(c, "id")).isEmpty() ? 0 : 1);
                    rows.add(o);
                }
            }
            rows.sort(Comparator.comparingInt(o -> -num(o, "create_time")));
            return StubServer.ok(r.page(rows));
        });
        // Topic/getmyarticle: the user's collected articles and picture-and-text posts.
        server.route("api2/topic/getmyarticle", r -> {
            int uid = r.userId();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : state.where("article_collects", c -> num(c, "user_id") == uid)) {
                JsonObject a = state.find("articles", num(c, "article_id"));
                if (a != null) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[] { "id", "title", "author_name", "comment_total", "create_time", "cover" }) {
                        o.add(k, a.get(k));
                    }
                    o.addProperty("from", "article");
                    rows.add(o);
                }
            }
            for (JsonObject p : collected(state, uid, 1)) {
                JsonObject o = new JsonObject();
                o.add("id", p.get("id"));
                o.addProperty("from", "topic");
                o.add("title", p.get("title"));
                o.addProperty("author_name", user(state, num(p, "user_id"), "nickname"));
                o.addProperty("comment_total", of(state, "comments", num(p, "id"), -1).size());
                o.add("create_time", p.get("ctime"));
                o.add("cover", p.get("pics"));
                rows.add(o);
            }
            return StubServer.ok(r.page(rows));
        });
        // Topic/myCollect: the user's collected discussion posts.
        server.route("api2/topic/mycollect", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : collected(state, r.userId(), 0)) {
                JsonObject o = new JsonObject();
                for (String k : new String[] { "id", "title", "is_honor" }) {
                    o.add(k, p.get(k));
                }
                o.add("cover", p.get("pics"));
                o.add("admire_count", p.get("likecount"));
                o.addProperty("audit_name", user(state, num(p, "user_id"), "nickname"));
                o.add("create_time", p.get("ctime"));
                rows.add(o);
            }
            return StubServer.ok(r.page(rows));
        });
    }

    /** A post's content in blocks: its own, or its text and then its pictures. */
    static JsonArray blocks(JsonObject p) {
        if (p.has("blocks")) {
            return p.getAsJsonArray("blocks").deepCopy();
        }
        JsonArray blocks = new JsonArray();
        if (!str(p, "content").isEmpty()) {
            blocks.add(block(str(p, "content"), new JsonArray()));
        }
        if (p.has("pics") && p.getAsJsonArray("pics").size() > 0) {
            blocks.add(block("", p.getAsJsonArray("pics").deepCopy()));
        }
        return blocks;
    }

    static JsonObject block(String content, JsonArray img) {
        JsonObject b = new JsonObject();
        b.addProperty("content", content);
        b.add("img", img);
        return b;
    }

    /** A draft as the composer reads it: id, title and its blocks as content. */
    static JsonObject draft(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        o.add("title", d.get("title"));
        o.add("content", d.get("blocks"));
        return o;
    }

    /** A picture by the id of its file: {id, img_url}. */
    static JsonObject image(State state, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("img_url", str(state.find("post_files", id), "url"));
        return o;
    }

    /** Keeps an uploaded file and gives it its URL. */
    static JsonObject file(State state, byte[] bytes, String type) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        state.add("post_files", f);
        f.addProperty("url", FILES + num(f, "id"));
        return f;
    }

    static JsonObject newPost(int uid, int tid) {
        JsonObject p = new JsonObject();
        p.addProperty("tid", tid);
        p.addProperty("user_id", uid);
        p.add("pics", new JsonArray());
        for (String k : new String[] { "is_top", "is_honor", "likecount", "topic_type", "post_type" }) {
            p.addProperty(k, 0);
        }
        p.addProperty("ctime", now());
        p.addProperty("utime", now());
        return p;
    }

    /** Records of a kind about a post (by "post_id"), of one user ("uid" or "user_id"), or of all when uid is -1. */
    static List<JsonObject> of(State state, String kind, int post, int uid) {
        return state.where(kind, x -> num(x, "post_id") == post
                && (uid == -1 || num(x, x.has("uid") ? "uid" : "user_id") == uid));
    }

    /** Likes (post_likes) or collects (post_collects) a post for the user, or undoes it (flag 0). */
    static StubServer.Reply mark(State state, Request r, String kind, String flag, String done, String undone) {
        int uid = r.userId(), id = r.intParam("topic_id", 0);
        JsonObject p = state.find("posts", id);
        if (uid < 0 || p == null) {
            return StubServer.fail(uid < 0 ? 401 : 404, uid < 0 ? "请先登录" : "帖子不存在");
        }
        boolean had = state.remove(kind, x -> num(x, "post_id") == id && num(x, "uid") == uid);
        boolean on = r.intParam(flag, 1) == 1;
        if (on) {
            JsonObject x = new JsonObject();
            x.addProperty("post_id", id);
            x.addProperty("uid", uid);
            state.add(kind, x);
        }
        if (kind.equals("post_likes")) {
            p.addProperty("likecount", num(p, "likecount") + (on ? 1 : 0) - (had ? 1 : 0));
        }
        return StubServer.envelope(200, on ? done : undone, null, null);
    }

    /** The posts of one topic_type the user collected, last collected first. */
    static List<JsonObject> collected(State state, int uid, int topicType) {
        List<JsonObject> posts = new ArrayList<>();
        List<JsonObject> marks = state.where("post_collects", c -> num(c, "uid") == uid);
        for (int i = marks.size() - 1; i >= 0; i--) {
            JsonObject p = state.find("posts", num(marks.get(i), "post_id"));
            if (p != null && num(p, "topic_type") == topicType) {
                posts.add(p);
            }
        }
        return posts;
    }

    /** Points the user earned (or spent) here: kept on the user and told in ext.score. */
    static StubServer.Reply score(State state, int uid, int n, String msg) {
        JsonObject user = state.find("users", uid);
        user.addProperty("score", num(user, "score") + n);
        JsonObject ext = new JsonObject();
        ext.addProperty("score", n);
        return StubServer.envelope(200, msg, null, ext);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
