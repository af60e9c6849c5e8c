/*
 * Part of the server replacement (stubs/server): the account routes. Login by SMS code (no SMS
 * gateway: the code is printed on the server's log) or by a WeChat/QQ identity (a first-time one
 * answers 10000 until a phone is bound), the user menu's profile, daily sign-in coins, avatar,
 * nickname and password, a user's personal page with follows, and feedback.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Random;

class AccountRoutes {
    /** Coins for a daily sign-in and for a new account. */
    static final int SIGN_COINS = 5, NEW_ACCOUNT_COINS = 10;
    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        final State state = server.state;
        // User/sendCode: a new 6-digit code for the phone, printed on the log.
        server.route("api2/user/sendcode", request -> {
            String mobile = request.param("mobile", "");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            state.remove("sms_codes", c -> c.get("mobile").getAsString().equals(mobile));
            JsonObject record = new JsonObject();
            record.addProperty("mobile", mobile);
            record.addProperty("code", code);
            state.add("sms_codes", record);
            System.out.println("stubserver: SMS code for " + mobile + ": " + code);
            return StubServer.envelope(200, "验证码已发送", null, null);
        });
        server.route("api2/user/verifycode", request -> codeMatches(state, request)
                ? StubServer.envelope(200, "验证成功", null, null) : StubServer.fail(400, "验证码错误"));
        // User/CodeLogin: the phone's code signs its user in (a new phone makes a new account).
        server.route("api2/user/codelogin", request -> {
            if (!codeMatches(state, request)) {
                return StubServer.fail(400, "验证码错误");
            }
            String mobile = request.param("mobile");
            state.remove("sms_codes", c -> c.get("mobile").getAsString().equals(mobile));
            JsonObject user = byMobile(state, mobile);
            return login(state, user != null ? user : newUser(state, mobile, "用户" + mobile.substring(7), ""),
                    user == null);
        });
        // user/newthirdLogin: a known WeChat/QQ identity signs in; a new one needs a phone (10000).
        server.route("api2/user/newthirdlogin", request -> {
            String key = request.param("platform", "") + "_openid", openId = request.param("open_id", "");
            List<JsonObject> bound = state.where("users", u -> u.has(key) && u.get(key).getAsString().equals(openId));
            if (!bound.isEmpty()) {
                return login(state, bound.get(0), false);
            }
            String mobile = request.param("mobile", "");
            if (mobile.isEmpty()) {
                return StubServer.envelope(10000, "请绑定手机号", null, null);
            }
            JsonObject user = byMobile(state, mobile);
            boolean created = user == null;
            if (created) {
                user = newUser(state, mobile, request.param("nick_name", "用户" + mobile.substring(7)),
                        request.param("avatar", ""));
            }
            user.addProperty(key, openId);
            return login(state, user, created);
        });
        // User/changePasswd: a new password for the phone's account, with that phone's code.
        server.route("api2/user/changepasswd", request -> {
            JsonObject user = byMobile(state, request.param("mobile", ""));
            if (user == null) {
                return StubServer.fail(404, "该手机号未注册");
            }
            if (!codeMatches(state, request)) {
                return StubServer.fail(400, "验证码错误");
            }
            state.remove("sms_codes", c -> c.get("mobile").getAsString().equals(request.param("mobile")));
            user.addProperty("password", request.param("password", ""));
            return StubServer.envelope(200, "密码修改成功", null, null);
        });
        // User/userInfo: the menu's profile; ext tells today's sign-in and the coins it gave.
        server.route("api2/user/userinfo", request -> {
            JsonObject user = state.find("users", request.intParam("user_id", -1));
            if (user == null) {
                return StubServer.fail(404, "用户不存在");
            }
            JsonObject data = profile(user);
            data.addProperty("score", user.get("score").getAsInt());
            data.addProperty("token", state.issueToken(user.get("id").getAsInt()));
            JsonObject sign = signedToday(state, user.get("id").getAsInt());
            JsonObject ext = new JsonObject();
            ext.addProperty("is_sign", sign == null ? 0 : 1);
            ext.addProperty("score", sign == null ? 0 : sign.get("score").getAsInt());
            return StubServer.ok(data, ext);
        });
        // User/doSign: coins once a day.
        server.route("api2/user/dosign", request -> {
            int uid = request.intParam("uid", -1);
            JsonObject user = state.find("users", uid);
            if (user == null) {
                return StubServer.fail(404, "用户不存在");
            }
            if (signedToday(state, uid) != null) {
                return StubServer.fail(400, "今天已经签到过了");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("uid", uid);
            sign.addProperty("date", LocalDate.now().toString());
            sign.addProperty("score", SIGN_COINS);
            state.add("user_signs", sign);
            user.addProperty("score", user.get("score").getAsInt() + SIGN_COINS);
            JsonObject data = new JsonObject(), ext = new JsonObject();
            data.addProperty("score", user.get("score").getAsInt());
            ext.addProperty("score", SIGN_COINS);
            return StubServer.envelope(200, "签到成功", data, ext);
        });
        // User/addinfo, User/get_device_type: kept on the user.
        server.route("api2/user/addinfo", request -> keep(state, request.intParam("user_id", -1), "alias",
                request.param("alias"), "registration_id", request.param("registrationId")));
        server.route("api2/user/get_device_type", request -> keep(state, request.intParam("uid", -1), "device",
                request.param("device")));
        // User/setAvatar: the uploaded picture becomes the avatar, served by User/avatarFile.
        server.route("api2/user/setavatar", request -> {
            JsonObject user = state.find("users", request.intParam("user_id", -1));
            if (user == null || !request.files.containsKey("img")) {
                return StubServer.fail(400, "上传失败");
            }
            JsonObject file = new JsonObject();
            file.addProperty("uid", user.get("id").getAsInt());
            file.addProperty("png", Base64.getEncoder().encodeToString(request.files.get("img")));
            state.add("avatar_files", file);
            String url = "https://api.industrynews.example/index.php/Api2/User/avatarFile/id/" + file.get("id");
            user.addProperty("avatar", url);
            JsonObject data = new JsonObject();
            data.addProperty("avatar", url);
            return StubServer.envelope(200, "上传成功", data, null);
        });
        server.route("api2/user/avatarfile", request -> {
            JsonObject file = state.find("avatar_files", request.intParam("id", -1));
            return file == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, "image/png", Base64.getDecoder().decode(file.get("png").getAsString()));
        });
        server.route("api2/user/setnick", request -> keep(state, request.intParam("user_id", -1), "nickname",
                request.param("user_name")));
        // User/getinfo: buid's profile with follow counts, and whether uid follows buid.
        server.route("api2/user/getinfo", request -> {
            int uid = request.intParam("uid", -1), buid = request.intParam("buid", -1);
            JsonObject user = state.find("users", buid);
            if (user == null) {
                return StubServer.fail(404, "用户不存在");
            }
            JsonObject data = profile(user);
            data.addProperty("focus_count", state.where("user_follows", f -> f.get("uid").getAsInt() == buid).size());
            data.addProperty("fans_count", state.where("user_follows", f -> f.get("focus_uid").getAsInt() == buid).size());
            data.addProperty("is_focus", follows(state, uid, buid).isEmpty() ? 0 : 1);
            return StubServer.ok(data);
        });
        // UserFocus/add_focus: uid follows buid (is_cancel 1: stops following).
        server.route("api2/userfocus/add_focus", request -> {
            int uid = request.intParam("uid", -1), buid = request.intParam("buid", -1);
            if (state.find("users", uid) == null || state.find("users", buid) == null) {
                return StubServer.fail(404, "用户不存在");
            }
            if (request.intParam("is_cancel", 0) == 1) {
                state.remove("user_follows", f -> f.get("uid").getAsInt() == uid && f.get("focus_uid").getAsInt() == buid);
                return StubServer.envelope(200, "已取消关注", null, null);
            }
            if (follows(state, uid, buid).isEmpty()) {
                JsonObject follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("focus_uid", buid);
                state.add("user_follows", follow);
            }
            return StubServer.envelope(200, "关注成功", null, null);
        });
        // user/getpost: the personal page's list of buid's posts, articles (essay posts) and books.
        server.route("api2/user/getpost", request -> {
            int buid = request.intParam("buid", -1);
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            section(page, "帖子", "topics.topic_detail", state.where("posts", p -> owned(p, buid) && !essay(p)));
            section(page, "文章", "articles.article_detail", state.where("posts", p -> owned(p, buid) && essay(p)));
            section(page, "书籍", "books.book_detail", state.where("books", b -> owned(b, buid)));
            return StubServer.html(page.append("</body></html>").toString());
        });
        // topic/feedback: the feedback topic's card.
        server.route("api2/topic/feedback", request -> {
            JsonArray topics = new JsonArray();
            for (JsonObject t : state.where("topics", t -> t.has("is_feedback") && t.get("is_feedback").getAsInt() == 1)) {
                JsonObject card = new JsonObject(), counted = TopicRoutes.topic(state, t, request.userId());
                for (String field : new String[] { "id", "title", "logo", "focus_count", "post_count",
                        "today_post_count", "today_post_comment" }) {
                    card.add(field, counted.get(field));
                }
                topics.add(card);
            }
            return StubServer.ok(topics);
        });
        // User/feedBack: a voice note for the feedback.
        server.route("api2/user/feedback", request -> {
            if (state.find("users", request.intParam("user_id", -1)) == null || !request.files.containsKey("voice")) {
                return StubServer.fail(400, "反馈失败");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", request.intParam("user_id", -1));
            feedback.addProperty("voice_bytes", request.files.get("voice").length);
            feedback.addProperty("date", LocalDate.now().toString());
            state.add("feedbacks", feedback);
            return StubServer.envelope(200, "感谢您的反馈", null, null);
        });
    }

    private static boolean codeMatches(State state, Request request) {
        String mobile = request.param("mobile", ""), code = request.param("code", "");
        return !state.where("sms_codes", c -> c.get("mobile").getAsString().equals(mobile)
                && c.get("code").getAsString().equals(code)).isEmpty();
    }

    private static JsonObject byMobile(State state, String mobile) {
        List<JsonObject> users = state.where("users", u -> u.get("mobile").getAsString().equals(mobile));
        return users.isEmpty() ? null : users.get(0);
    }

    private static JsonObject newUser(State state, String mobile, String nickname, String avatar) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("nickname", nickname);
        user.addProperty("avatar", avatar);
        user.addProperty("score", NEW_ACCOUNT_COINS);
        user.addProperty("money", 0);
        user.addProperty("password", "");
        user.addProperty("is_proff", 0);
        return state.add("users", user);
    }

    /** The login answer: the user with a new token, and ext.score the coins a new account got. */
    private static StubServer.Reply login(State state, JsonObject user, boolean created) {
        JsonObject data = profile(user);
        data.add("mobile", user.get("mobile"));
        data.add("is_proff", user.get("is_proff"));
        data.addProperty("token", state.issueToken(user.get("id").getAsInt()));
        JsonObject ext = new JsonObject();
        ext.addProperty("score", created ? NEW_ACCOUNT_COINS : 0);
        return StubServer.envelope(200, "登录成功", data, ext);
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("id", user.get("id"));
        data.add("username", user.get("nickname"));
        data.add("avatar", user.get("avatar"));
        return data;
    }

    private static JsonObject signedToday(State state, int uid) {
        List<JsonObject> signs = state.where("user_signs", s -> s.get("uid").getAsInt() == uid
                && s.get("date").getAsString().equals(LocalDate.now().toString()));
        return signs.isEmpty() ? null : signs.get(0);
    }

    private static List<JsonObject> follows(State state, int uid, int buid) {
        return state.where("user_follows", f -> f.get("uid").getAsInt() == uid && f.get("focus_uid").getAsInt() == buid);
    }

    /** Sets fields of a user (name, value, name, value...) and answers 200. */
    private static StubServer.Reply keep(State state, int uid, String... fields) {
        JsonObject user = state.find("users", uid);
        if (user == null) {
            return StubServer.fail(404, "用户不存在");
        }
        for (int i = 0; i < fields.length; i += 2) {
            user.addProperty(fields[i], fields[i + 1]);
        }
        return StubServer.envelope(200, "操作成功", null, null);
    }

    /** Whether a post (by its author, user_id) or a book (by its creator, uid) is the user's. */
    private static boolean owned(JsonObject record, int uid) {
        String owner = record.has("user_id") ? "user_id" : "uid";
        return record.has(owner) && record.get(owner).getAsInt() == uid;
    }

    private static boolean essay(JsonObject post) {
        return post.has("topic_type") && post.get("topic_type").getAsInt() == 1;
    }

    private static void section(StringBuilder page, String title, String call, List<JsonObject> records) {
        page.append("<h3>").append(title).append("</h3><ul>");
        for (JsonObject r : records) {
            String name = r.get(r.has("title") ? "title" : "name").getAsString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
            page.append("<li><a href=\"javascript:void(0)\" onclick=\"").append(call).append('(').append(r.get("id"))
                    .append(",'").append(name.replace("'", "\\'")).append("')\">").append(name).append("</a></li>");
        }
        page.append(records.isEmpty() ? "<li>暂无</li>" : "").append("</ul>");
    }
}
