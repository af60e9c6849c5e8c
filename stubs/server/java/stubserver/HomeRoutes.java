/*
 * Part of the server replacement (stubs/server): the routes of the home and news tabs: banners, hot
 * articles, book categories, recommended books and materials, the news channels and each channel's
 * list page, and the website's QR login.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class HomeRoutes {
    static void register(StubServer server) {
        State state = server.state;
        // article/banner_list: the home carousel, in order.
        server.route("api2/article/banner_list", request -> StubServer.ok(state.list("banners")));
        // article/hot_article: the `size` most commented articles, each with its source as "creator".
        server.route("api2/article/hot_article", request -> {
            List<JsonObject> articles = state.where("articles", a -> true);
            articles.sort(Comparator.comparingInt(a -> -a.get("comment_total").getAsInt()));
            JsonArray data = new JsonArray();
            for (JsonObject a : first(articles, request.intParam("size", 10))) {
                JsonObject hot = a.deepCopy();
                hot.add("creator", a.get("author_name"));
                data.add(hot);
            }
            return StubServer.ok(data);
        });
        // book/book_assort: the first `size` book categories.
        server.route("api2/book/book_assort",
                request -> StubServer.ok(first(state.where("book_assorts", b -> true), request.intParam("size", 10))));
        // book/book_list: the first `size` recommended books.
        server.route("api2/book/book_list", request -> StubServer.ok(
                first(state.where("books", b -> b.get("is_recommend").getAsInt() == 1), request.intParam("size", 10))));
        // attach/recomm_attach: the `size` newest recommended materials.
        server.route("api2/attach/recomm_attach", request -> {
            List<JsonObject> attachs = state.where("attachs", a -> a.get("is_recomm").getAsInt() == 1);
            attachs.sort(Comparator.comparingInt(a -> -a.get("ctime").getAsInt()));
            return StubServer.ok(first(attachs, request.intParam("size", 10)));
        });
        // Category/index: the categories of one group (4: the news channels).
        server.route("api2/category/index", request -> {
            int group = request.intParam("group", 0);
            return StubServer.ok(state.where("categories", c -> c.get("group").getAsInt() == group));
        });
        // Index/index: a news channel's list page (NewsFragment's WebView): its articles, newest first
        // (an advert opens its link), the topic circles with the user's follows, and "follow more".
        server.route("api2/index/index", request -> {
            int category = request.intParam("category_id", 0);
            int user = request.userId();
            List<JsonObject> articles = state.where("articles", a -> a.get("category_id").getAsInt() == category);
            articles.sort(Comparator.comparingInt(a -> -a.get("create_time").getAsInt()));
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>");
            for (JsonObject a : articles) {
                String call = a.has("link") ? "web.web_url('" + a.get("link").getAsString() + "')"
                        : "article3.article_info(" + a.get("id").getAsInt() + ")";
                page.append(link(call, a.get("title").getAsString())).append(" <small>")
                        .append(a.get("author_name").getAsString()).append(" 评论 ").append(a.get("comment_total"))
                        .append("</small></li>");
            }
            page.append("</ul><h3>圈子</h3><ul>");
            for (JsonElement e : state.list("topics")) {
                JsonObject t = e.getAsJsonObject();
                int focus = TopicRoutes.focus(state, t.get("id").getAsInt(), user);
                page.append(link("article1.dolist(" + t.get("id").getAsInt() + "," + focus + ")", t.get("title").getAsString()))
                        .append("</li>");
            }
            page.append(link("mores.domore()", "关注更多圈子")).append("</li></ul></body></html>");
            return StubServer.html(page.toString());
        });
        // Qrlogin/login: the signed-in user confirms the web login that shows this code.
        server.route("api2/qrlogin/login", request -> {
            int user = request.userId();
            if (user == -1) {
                return StubServer.fail(401, "请先登录");
            }
            List<JsonObject> codes = state.where("qrlogins", q -> q.get("code").getAsString().equals(request.param("code")));
            if (codes.isEmpty() || codes.get(0).get("user_id").getAsInt() != 0) {
                return StubServer.fail(404, "二维码已失效，请刷新网页");
            }
            codes.get(0).addProperty("user_id", user);
            return StubServer.envelope(200, "网页登录成功", null, null);
        });
    }

    private static List<JsonObject> first(List<JsonObject> list, int size) {
        return list.subList(0, Math.max(0, Math.min(size, list.size())));
    }

    private static String link(String call, String text) {
        return "<li><a href=\"javascript:void(0)\" onclick=\"" + call + "\">" + text + "</a>";
    }
}
