/*
 * Part of the server replacement (stubs/server): the routes of the books. The book tab's channels
 * (the book categories as "technology" classes) and each channel's page, the featured books, the
 * topic categories, search, a category's books, a book's page with its comments, likes, shelf and
 * creative team, its table of contents and chapters, voice recordings, the user's rack, buying with
 * coins, the pay page and the share page. The paywall: the first two chapters of a book are free,
 * the others keep their text from a user who hasn't bought it (its creator need not), and a book
 * is sold only when the user's coins cover its price. The pay page takes no payment: recharging
 * never adds coins.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class BookRoutes {
    /** Items on one page of a list. */
    static final int PAGE = 5;
    /** Chapters anyone may read. */
    static final int FREE_CHAPTERS = 2;
    private static final String WEB = "https://api.industrynews.example/index.php/Api2/";

    static void register(StubServer server) {
        final State state = server.state;
        // Classify/index: the channels (top-level book categories, each with its subcategories); success is code 0.
        server.route("api2/classify/index", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : state.where("book_assorts", c -> pid(c) == 0)) {
                JsonObject channel = channel(c);
                JsonArray child = new JsonArray();
                for (JsonObject s : state.where("book_assorts", s -> pid(s) == c.get("id").getAsInt())) {
                    child.add(channel(s));
                }
                channel.add("child", child);
                data.add(channel);
            }
            return StubServer.envelope(0, "ok", data, null);
        });
        // Classify/technology[/class_id/<id>]: a channel's page (all channels without an id).
        server.route("api2/classify/technology", request -> {
            int id = request.intParam("class_id", 0);
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>图书</h3><ul>");
            for (JsonObject b : state.where("books", b -> id == 0 || inClass(state, b.get("assort_id").getAsInt(), id))) {
                page.append(link("books.book_detail", b.get("id"), b.get("name").getAsString()));
            }
            page.append("</ul><h3>文章</h3><ul>");
            for (JsonObject l : inClass(state, "class_articles", id)) {
                JsonObject a = state.find("articles", l.get("article_id").getAsInt());
                page.append("<li><a href=\"javascript:void(0)\" onclick=\"article3.article_info(").append(a.get("id"))
                        .append(")\">").append(a.get("title").getAsString()).append("</a></li>");
            }
            page.append("</ul><h3>专家</h3><ul>");
            for (JsonObject p : inClass(state, "proffs", id)) {
                page.append(link("proff.getdetail", p.get("id"), p.get("title").getAsString()));
            }
            page.append("</ul><h3>企业</h3><ul>");
            for (JsonObject c : inClass(state, "companys", id)) {
                page.append(link("company.getdetail", c.get("id"), c.get("title").getAsString()));
            }
            return StubServer.html(page.append("</ul></body></html>").toString());
        });
        // book/banner: the featured books; each item's id is the book's.
        server.route("api2/book/banner", request -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : state.list("book_banners")) {
                JsonObject banner = new JsonObject();
                banner.add("id", e.getAsJsonObject().get("bid"));
                banner.add("cover", covers(e.getAsJsonObject()));
                data.add(banner);
            }
            return StubServer.ok(data);
        });
        // book/book_category: the topic categories with their icons.
        server.route("api2/book/book_category", request -> StubServer.ok(state.list("topic_categories")));
        // book/search: hot books (hot 1, most read first), a user's own books (type 3) or by keyword; by page.
        server.route("api2/book/search", request -> {
            int uid = request.intParam("uid", -1);
            String keyword = request.param("keyword", "");
            List<JsonObject> books = state.where("books", b -> (request.intParam("type", 0) != 3 || owner(b) == uid)
                    && b.get("name").getAsString().contains(keyword));
            if (request.intParam("hot", 0) == 1) {
                books.sort(Comparator.comparingInt(b -> -b.get("read").getAsInt()));
            }
            JsonArray data = new JsonArray();
            for (JsonObject b : request.page(books, PAGE)) {
                data.add(item(b));
            }
            return StubServer.ok(data);
        });
        // book/assort_booklist: the books of one category, by page (cover as one object).
        server.route("api2/book/assort_booklist", request -> {
            int assort = request.intParam("assort_id", -1);
            JsonArray data = new JsonArray();
            for (JsonObject b : request.page(state.where("books", b -> b.get("assort_id").getAsInt() == assort), PAGE)) {
                JsonObject book = item(b);
                book.add("cover", b.get("cover"));
                data.add(book);
            }
            return StubServer.ok(data);
        });
        // book/book_detail: a book's page for the user; each look counts as a read.
        server.route("api2/book/book_detail", request -> {
            JsonObject b = state.find("books", request.intParam("id", -1));
            if (b == null) {
                return StubServer.fail(404, "图书不存在");
            }
            int uid = request.userId(), bid = b.get("id").getAsInt();
            b.addProperty("read", b.get("read").getAsInt() + 1);
            JsonObject data = item(b);
            for (String field : new String[] { "author", "audit_time", "read", "tid_title" }) {
                data.add(field, b.get(field));
            }
            data.add("category_title", state.find("book_assorts", b.get("assort_id").getAsInt()).get("title"));
            data.addProperty("creator", owner(b));
            data.addProperty("shelf_count", byBook(state, "book_shelves", bid).size());
            data.addProperty("order_count", byBook(state, "book_orders", bid).size());
            List<JsonObject> comments = byBook(state, "book_comments", bid);
            data.addProperty("score", (int) Math.round(comments.stream().mapToInt(c -> c.get("score").getAsInt()).average().orElse(0)));
            data.addProperty("is_bought", bought(state, uid, b) ? 1 : 0);
            data.addProperty("is_shelf", mine(state, "book_shelves", uid, bid).isEmpty() ? 0 : 1);
            return StubServer.ok(data);
        });
        // book/comm_list: a book's comments, newest first, by page, with their floors and likes.
        server.route("api2/book/comm_list", request -> {
            int uid = request.userId();
            List<JsonObject> comments = byBook(state, "book_comments", request.intParam("bid", -1));
            int floors = comments.size();
            Collections.reverse(comments);
            JsonArray data = new JsonArray();
            for (JsonObject c : request.page(comments, PAGE)) {
                JsonObject user = state.find("users", c.get("uid").getAsInt()), row = new JsonObject();
                row.add("id", c.get("id"));
                row.add("puid", c.get("uid"));
                row.add("pusername", user.get("nickname"));
                row.add("pavatar", user.get("avatar"));
                row.addProperty("ctime", c.get("ctime").getAsString());
                row.add("pcomment", c.get("content"));
                row.add("score", c.get("score"));
                JsonObject parent = state.find("book_comments", c.get("pid").getAsInt());
                row.add("busername", parent == null ? null : state.find("users", parent.get("uid").getAsInt()).get("nickname"));
                row.add("bcomment", parent == null ? null : parent.get("content"));
                int cid = c.get("id").getAsInt();
                row.addProperty("likecount", state.where("book_admires", a -> a.get("cid").getAsInt() == cid).size());
                row.addProperty("is_admire", state.where("book_admires", a -> a.get("cid").getAsInt() == cid
                        && a.get("uid").getAsInt() == uid).isEmpty() ? 0 : 1);
                row.addProperty("floor_id", (floors - comments.indexOf(c)) + "楼");
                data.add(row);
            }
            return StubServer.ok(data);
        });
        // book/comment: a signed-in user's comment with a score of 1 to 5 (status 1: a reply to pid).
        server.route("api2/book/comment", request -> {
            int uid = request.userId(), score = request.intParam("score", 0);
            if (uid == -1) {
                return StubServer.fail(401, "请先登录");
            }
            if (state.find("books", request.intParam("bid", -1)) == null || request.param("content", "").trim().isEmpty()
                    || score < 1 || score > 5) {
                return StubServer.fail(400, "请填写评论内容和评分");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("bid", request.intParam("bid", -1));
            comment.addProperty("uid", uid);
            comment.addProperty("content", request.param("content"));
            comment.addProperty("score", score);
            comment.addProperty("pid", request.intParam("status", 0) == 1 ? request.intParam("pid", 0) : 0);
            comment.addProperty("ctime", System.currentTimeMillis() / 1000);
            state.add("book_comments", comment);
            return StubServer.envelope(200, "评论成功", null, null);
        });
        // book/admire: a signed-in user likes a comment once.
        server.route("api2/book/admire", request -> {
            int uid = request.userId(), cid = request.intParam("cid", -1);
            if (uid == -1 || state.find("book_comments", cid) == null) {
                return StubServer.fail(401, "请先登录");
            }
            if (!state.where("book_admires", a -> a.get("cid").getAsInt() == cid && a.get("uid").getAsInt() == uid).isEmpty()) {
                return StubServer.fail(400, "您已经赞过了");
            }
            JsonObject admire = new JsonObject();
            admire.addProperty("uid", uid);
            admire.addProperty("cid", cid);
            state.add("book_admires", admire);
            return StubServer.envelope(200, "点赞成功", null, null);
        });
        // book/book_collection: puts a book on the user's shelf (is_shelf 1) or takes it off (0).
        server.route("api2/book/book_collection", request -> {
            int uid = request.userId(), bid = request.intParam("bid", -1);
            if (uid == -1 || state.find("books", bid) == null) {
                return StubServer.fail(401, "请先登录");
            }
            state.remove("book_shelves", s -> s.get("uid").getAsInt() == uid && s.get("bid").getAsInt() == bid);
            if (request.intParam("is_shelf", 0) == 0) {
                return StubServer.envelope(200, "已移出书架", null, null);
            }
            JsonObject shelf = new JsonObject();
            shelf.addProperty("uid", uid);
            shelf.addProperty("bid", bid);
            state.add("book_shelves", shelf);
            return StubServer.envelope(200, "已加入书架", null, null);
        });
        // book/teams: the people who made a book.
        server.route("api2/book/teams", request -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : byBook(state, "book_teams", request.intParam("bid", -1))) {
                JsonObject user = state.find("users", t.get("uid").getAsInt()), member = new JsonObject();
                member.add("uid", user.get("id"));
                member.add("username", user.get("nickname"));
                member.add("avatar", user.get("avatar"));
                data.add(member);
            }
            return StubServer.ok(data);
        });
        // book/book_menu: the chapters of a book in order; ext is its price.
        server.route("api2/book/book_menu", request -> {
            JsonObject b = state.find("books", request.intParam("bid", -1));
            if (b == null) {
                return StubServer.fail(404, "图书不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonObject c : byBook(state, "book_chapters", b.get("id").getAsInt())) {
                JsonObject chapter = new JsonObject();
                chapter.add("id", c.get("id"));
                chapter.add("title", c.get("title"));
                data.add(chapter);
            }
            return StubServer.ok(data, b.get("price").getAsString());
        });
        // book/content: a chapter; past the free ones its text only for a user who has the book.
        server.route("api2/book/content", request -> {
            JsonObject b = state.find("books", request.intParam("bid", -1));
            List<JsonObject> chapters = byBook(state, "book_chapters", request.intParam("bid", -1));
            JsonObject c = state.find("book_chapters", request.intParam("mid", -1));
            if (b == null || !chapters.contains(c)) {
                return StubServer.fail(404, "章节不存在");
            }
            JsonObject data = new JsonObject();
            data.add("title", c.get("title"));
            if (chapters.indexOf(c) < FREE_CHAPTERS || bought(state, request.userId(), b)) {
                data.add("content", c.get("content"));
                return StubServer.ok(data);
            }
            data.addProperty("content", "");
            return StubServer.envelope(200, "购买本书后阅读", data, null);
        });
        // book/voice_list: a book's voice recordings, newest first.
        server.route("api2/book/voice_list", request -> {
            List<JsonObject> voices = byBook(state, "book_voices", request.intParam("bid", -1));
            JsonArray data = new JsonArray();
            for (int i = voices.size() - 1; i >= 0; i--) {
                JsonObject v = voices.get(i), user = state.find("users", v.get("uid").getAsInt()), row = new JsonObject();
                row.add("username", user.get("nickname"));
                row.add("avatar", user.get("avatar"));
                row.add("time", v.get("time"));
                row.addProperty("path", WEB + "Book/voiceFile/id/" + v.get("id").getAsInt());
                data.add(row);
            }
            return StubServer.ok(data);
        });
        // book/book_voice: the book's creator uploads a narration (file "voice", its length "time").
        server.route("api2/book/book_voice", request -> {
            JsonObject b = state.find("books", request.intParam("bid", -1));
            if (b == null || owner(b) != request.userId() || !request.files.containsKey("voice")) {
                return StubServer.fail(403, "只有本书作者可以录制");
            }
            JsonObject voice = new JsonObject();
            voice.add("bid", b.get("id"));
            voice.addProperty("uid", owner(b));
            voice.addProperty("time", request.intParam("time", 0));
            voice.addProperty("amr", Base64.getEncoder().encodeToString(request.files.get("voice")));
            voice.addProperty("ctime", System.currentTimeMillis() / 1000);
            state.add("book_voices", voice);
            return StubServer.envelope(200, "上传成功", null, null);
        });
        server.route("api2/book/voicefile", request -> {
            JsonObject voice = state.find("book_voices", request.intParam("id", -1));
            return voice == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, "audio/amr", Base64.getDecoder().decode(voice.get("amr").getAsString()));
        });
        // book/book_shelf: the user's bought books (tid 1) or shelf (tid 0), by page.
        server.route("api2/book/book_shelf", request -> {
            int uid = request.userId();
            String kind = request.intParam("tid", 0) == 1 ? "book_orders" : "book_shelves";
            JsonArray data = new JsonArray();
            for (JsonObject r : request.page(state.where(kind, r -> r.get("uid").getAsInt() == uid), PAGE)) {
                JsonObject book = item(state.find("books", r.get("bid").getAsInt()));
                book.add("bid", r.get("bid"));
                data.add(book);
            }
            return StubServer.ok(data);
        });
        // book/book_buy: sells the book when the user's coins cover its price, and takes them.
        server.route("api2/book/book_buy", request -> {
            JsonObject user = state.find("users", request.userId()), b = state.find("books", request.intParam("bid", -1));
            if (user == null || b == null) {
                return StubServer.fail(401, "请先登录");
            }
            if (bought(state, user.get("id").getAsInt(), b)) {
                return StubServer.fail(400, "您已拥有本书");
            }
            double price = Double.parseDouble(b.get("price").getAsString()), coins = user.get("score").getAsDouble();
            if (coins < price) {
                return StubServer.fail(402, "柒币余额不足，请先充值");
            }
            user.addProperty("score", (int) Math.round(coins - price));
            JsonObject order = new JsonObject();
            order.add("uid", user.get("id"));
            order.add("bid", b.get("id"));
            order.add("price", b.get("price"));
            order.addProperty("ctime", System.currentTimeMillis() / 1000);
            state.add("book_orders", order);
            return StubServer.envelope(200, "购买成功", null, null);
        });
        // Home/Pay/prepaid/token/<token>[/coins/<n>]: the pay page. No payment channel: an order stays unpaid.
        server.route("home/pay/prepaid", request -> {
            JsonObject user = state.find("users", request.userId());
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            if (user == null) {
                return StubServer.html(page.append("<p>请先登录</p></body></html>").toString());
            }
            String self = "/index.php/Home/Pay/prepaid/token/" + request.param("token");
            page.append("<p>").append(user.get("nickname").getAsString()).append(" 柒币余额：").append(user.get("score"))
                    .append("</p>");
            if (request.param("coins") != null) {
                page.append("<p>订单未支付：支付通道未开通，柒币余额未变。</p>");
            }
            page.append("<ul>");
            for (int coins : new int[] { 60, 300, 680 }) {
                page.append("<li><a href=\"").append(self).append("/coins/").append(coins).append("\">充值").append(coins)
                        .append("柒币 ￥").append(coins / 10).append("</a></li>");
            }
            page.append("</ul><a href=\"javascript:void(0)\" onclick=\"book.book_back()\">返回</a></body></html>");
            return StubServer.html(page.toString());
        });
        // BookShare/book_cover/id/<bid>.html: the page a shared book links to.
        server.route("api2/bookshare/book_cover", request -> {
            JsonObject b = state.find("books", request.intParam("id", -1));
            if (b == null) {
                return new StubServer.Reply(404, "text/plain", new byte[0]);
            }
            return StubServer.html("<html><head><meta charset=\"utf-8\"></head><body><img src=\""
                    + b.getAsJsonObject("cover").get("img_url").getAsString() + "\"><h2>" + b.get("name").getAsString()
                    + "</h2><p>" + b.get("author").getAsString() + "</p><p>" + b.get("summary").getAsString()
                    + "</p></body></html>");
        });
    }

    private static int pid(JsonObject assort) {
        return assort.has("pid") ? assort.get("pid").getAsInt() : 0;
    }

    private static JsonObject channel(JsonObject assort) {
        JsonObject channel = new JsonObject();
        channel.add("id", assort.get("id"));
        channel.addProperty("pid", pid(assort));
        channel.add("title", assort.get("title"));
        return channel;
    }

    /** Whether a category is the class or one of its subcategories. */
    private static boolean inClass(State state, int assort, int classId) {
        return assort == classId || pid(state.find("book_assorts", assort)) == classId;
    }

    /** The records of a kind tagged with the class (all of them for class 0). */
    private static List<JsonObject> inClass(State state, String kind, int classId) {
        return state.where(kind, r -> classId == 0 || r.get("class_id").getAsInt() == classId);
    }

    private static String link(String call, JsonElement id, String text) {
        return "<li><a href=\"javascript:void(0)\" onclick=\"" + call + "(" + id + ",'" + text + "')\">" + text + "</a></li>";
    }

    /** The user who put the book up. */
    private static int owner(JsonObject book) {
        return book.get("uid").getAsInt();
    }

    /** Whether the user may read all of the book: bought it, or put it up. */
    private static boolean bought(State state, int uid, JsonObject book) {
        return uid != -1 && (owner(book) == uid || !mine(state, "book_orders", uid, book.get("id").getAsInt()).isEmpty());
    }

    private static List<JsonObject> byBook(State state, String kind, int bid) {
        return state.where(kind, r -> r.get("bid").getAsInt() == bid);
    }

    private static List<JsonObject> mine(State state, String kind, int uid, int bid) {
        return state.where(kind, r -> r.get("uid").getAsInt() == uid && r.get("bid").getAsInt() == bid);
    }

    private static JsonArray covers(JsonObject record) {
        JsonArray covers = new JsonArray();
        covers.add(record.get("cover"));
        return covers;
    }

    /** A book in a list: id, name, summary, price and its covers. */
    private static JsonObject item(JsonObject b) {
        JsonObject book = new JsonObject();
        for (String field : new String[] { "id", "name", "summary", "price" }) {
            book.add(field, b.get(field));
        }
        book.add("cover", covers(b));
        return book;
    }
}
