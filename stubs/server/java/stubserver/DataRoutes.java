/*
 * Part of the server replacement (stubs/server): the materials library and each user's cloud disk.
 * Materials ("attachs") sit in a two-level category tree ("attach_assorts", a child's pid is its
 * parent); those with a "slide" picture make the data tab's slides. A user's disk ("disks", id =
 * the user's id, with its quota in bytes) holds folders ("disk_folders") and kept materials
 * ("disk_files": one material in one folder; pid 0 is the top); the space used is the sum of the
 * kept materials' sizes.
 */
package stubserver;

import static stubserver.State.num;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.ToIntFunction;

class DataRoutes {
    static void register(StubServer server) {
        State state = server.state;
        // UserAttach/getslide: the slides; a slide's id is its material's.
        server.route("api2/userattach/getslide", request -> {
            JsonArray slides = new JsonArray();
            for (JsonObject m : state.where("attachs", m -> m.has("slide"))) {
                JsonObject slide = new JsonObject();
                slide.add("id", m.get("id"));
                slide.add("image", m.get("slide"));
                slide.add("title", m.get("title"));
                slides.add(slide);
            }
            return StubServer.ok(slides);
        });
        // attach/attach_assort: the top categories, each with its children ("son").
        server.route("api2/attach/attach_assort", request -> {
            JsonArray tree = new JsonArray();
            for (JsonObject top : state.where("attach_assorts", a -> num(a, "pid") == 0)) {
                JsonArray sons = new JsonArray();
                for (JsonObject son : state.where("attach_assorts", a -> num(a, "pid") == num(top, "id"))) {
                    sons.add(idTitle(son.get("id").getAsString(), son));
                }
                JsonObject o = idTitle(top.get("id").getAsString(), top);
                o.add("son", sons);
                tree.add(o);
            }
            return StubServer.ok(tree);
        });
        // Pages of DataListActivity; their links call its bridge attach.getdetail(id, title).
        server.route("api2/userattach/sub_attach", request ->
                page("今日推荐", state.where("attachs", m -> num(m, "is_recomm") == 1)));
        server.route("api2/userattach/get_attach", request -> {
            String f = request.param("fassort_id", ""), a = request.param("assort_id", "");
            int uid = request.intParam("user_id", -1);
            boolean all = request.intParam("getAll", 1) == 1;
            return page(all ? "全部资料" : "我的资料", state.where("attachs", m -> all
                    ? (f.isEmpty() || f.equals("" + num(m, "fassort_id"))) && (a.isEmpty() || a.equals("" + num(m, "assort_id")))
                    : num(m, "user_id") == uid));
        });
        server.route("api2/userattach/help", request -> StubServer.html("<html><head><meta charset=\"utf-8\">"
                + "<title>帮助</title></head><body><h3>资料库帮助</h3><p>今日推荐：每天精选的资料。</p>"
                + "<p>全部资料：按一级分类、二级分类筛选全部资料。</p><p>资料详情里可以下载阅读，也可以存入我的网盘。</p>"
                + "<p>我的网盘：新建、重命名、移动、删除文件夹和资料，按时间或数量排序，搜索网盘里的资料。</p></body></html>"));
        // UserAttach/getinfo: one material, with is_store 1 when the user keeps it in the disk.
        server.route("api2/userattach/getinfo", request -> {
            JsonObject m = state.find("attachs", request.intParam("id", 0));
            if (m == null) {
                return StubServer.fail(404, "资料不存在");
            }
            JsonObject info = m.deepCopy();
            info.addProperty("cover", cover(m));
            info.addProperty("ctime", date(num(m, "ctime")));
            info.addProperty("size", mb(num(m, "size")));
            info.addProperty("is_store", kept(state, request.userId(), num(m, "id")).isEmpty() ? 0 : 1);
            return StubServer.ok(info);
        });
        // UserAttach/store: keeps a material at the top of the user's disk, within the quota.
        server.route("api2/userattach/store", request -> {
            int uid = request.userId();
            JsonObject m = state.find("attachs", request.intParam("id", 0));
            if (uid == -1) {
                return StubServer.fail(401, "请先登录");
            } else if (m == null) {
                return StubServer.fail(404, "资料不存在");
            } else if (!kept(state, uid, num(m, "id")).isEmpty()) {
                return StubServer.fail(400, "已存入网盘");
            } else if (used(state, uid) + num(m, "size") > num(disk(state, uid), "quota")) {
                return StubServer.fail(400, "网盘空间不足");
            }
            JsonObject file = new JsonObject();
            file.addProperty("uid", uid);
            file.addProperty("pid", 0);
            file.add("attach_id", m.get("id"));
            file.addProperty("ctime", System.currentTimeMillis() / 1000);
            state.add("disk_files", file);
            return StubServer.envelope(200, "已存入网盘", null, null);
        });
        // disk/getdisk: opens the user's disk (made on the first call).
        server.route("api2/disk/getdisk", request -> {
            int uid = request.userId();
            return uid == -1 ? StubServer.fail(401, "请先登录") : StubServer.ok(disk(state, uid));
        });
        // disk/get_folder: one folder's folders then materials, by time (type 2) or by count
        // (type 1: a folder's entries, a material's downloads), most first; ext has the quota.
        server.route("api2/disk/get_folder", request -> {
            int uid = request.userId(), pid = request.intParam("pid", 0);
            if (uid == -1) {
                return StubServer.fail(401, "请先登录");
            }
            boolean byCount = request.intParam("type", 2) == 1;
            List<JsonObject> folders = state.where("disk_folders", o -> num(o, "uid") == uid && num(o, "pid") == pid);
            List<JsonObject> files = state.where("disk_files", o -> num(o, "uid") == uid && num(o, "pid") == pid);
            sort(folders, byCount, o -> children(state, uid, num(o, "id")));
            sort(files, byCount, o -> num(state.find("attachs", num(o, "attach_id")), "downloads"));
            JsonArray data = new JsonArray();
            for (JsonObject o : folders) {
                data.add(entry(o.get("id").getAsString(), o, 1, ""));
            }
            for (JsonObject o : files) {
                JsonObject m = state.find("attachs", num(o, "attach_id"));
                data.add(entry(m.get("id").getAsString(), m, 2, cover(m)));
            }
            long used = used(state, uid), quota = num(disk(state, uid), "quota");
            JsonObject ext = new JsonObject();
            ext.addProperty("size", mb(used));
            ext.addProperty("rest_size", mb(quota - used));
            ext.addProperty("rate", (float) used / quota);
            return StubServer.ok(data, ext);
        });
        server.route("api2/disk/set_folder", request -> {
            if (request.userId() == -1 || request.param("title", "").isEmpty()) {
                return StubServer.fail(400, "请填写文件夹名称");
            }
            JsonObject folder = new JsonObject();
            folder.addProperty("uid", request.userId());
            folder.addProperty("pid", request.intParam("pid", 0));
            folder.addProperty("title", request.param("title"));
            folder.addProperty("ctime", System.currentTimeMillis() / 1000);
            return StubServer.ok(state.add("disk_folders", folder));
        });
        server.route("api2/disk/edit_folder", request -> {
            JsonObject folder = state.find("disk_folders", request.intParam("id", 0));
            if (folder == null || request.param("title", "").isEmpty()) {
                return StubServer.fail(400, folder == null ? "文件夹不存在" : "请填写文件夹名称");
            }
            folder.addProperty("title", request.param("title"));
            return StubServer.ok(null);
        });
        // disk/delete_folder: the folder with everything in it.
        server.route("api2/disk/delete_folder", request -> {
            JsonObject folder = state.find("disk_folders", request.intParam("id", 0));
            if (folder == null) {
                return StubServer.fail(404, "文件夹不存在");
            }
            Set<Integer> gone = new HashSet<>();
            gone.add(num(folder, "id"));
            for (int size = 0; size != gone.size();) {
                size = gone.size();
                for (JsonObject o : state.where("disk_folders", o -> gone.contains(num(o, "pid")))) {
                    gone.add(num(o, "id"));
                }
            }
            int uid = num(folder, "uid");
            state.remove("disk_folders", o -> gone.contains(num(o, "id")));
            state.remove("disk_files", o -> num(o, "uid") == uid && gone.contains(num(o, "pid")));
            return StubServer.ok(null);
        });
        server.route("api2/disk/delete_file", request -> state.remove("disk_files", file(request))
                ? StubServer.ok(null) : StubServer.fail(404, "文件不存在"));
        // disk/move_folderlist: the folders a folder or material can go into (not the one moved).
        server.route("api2/disk/move_folderlist", request -> {
            int uid = request.userId(), pid = request.intParam("pid", 0), id = request.intParam("id", 0);
            JsonArray data = new JsonArray();
            for (JsonObject o : state.where("disk_folders", o -> num(o, "uid") == uid && num(o, "pid") == pid
                    && num(o, "id") != id)) {
                data.add(idTitle(o.get("id").getAsString(), o));
            }
            return StubServer.ok(data);
        });
        server.route("api2/disk/move_folder", request -> {
            int uid = request.userId(), pid = request.intParam("pid", 0), id = request.intParam("id", 0);
            JsonObject folder = state.find("disk_folders", id);
            if (folder == null || num(folder, "uid") != uid) {
                return StubServer.fail(404, "文件夹不存在");
            }
            for (JsonObject p = state.find("disk_folders", pid); p != null; p = state.find("disk_folders", num(p, "pid"))) {
                if (num(p, "id") == id) {
                    return StubServer.fail(400, "不能移动到自身或其子文件夹");
                }
            }
            folder.addProperty("pid", pid);
            return StubServer.ok(null);
        });
        server.route("api2/disk/move_attach", request -> {
            List<JsonObject> found = state.where("disk_files", file(request));
            if (found.isEmpty()) {
                return StubServer.fail(404, "文件不存在");
            }
            found.get(0).addProperty("pid", request.intParam("pid", 0));
            return StubServer.ok(null);
        });
        // disk/search: the user's kept materials whose title holds the words, newest first, 10 a page.
        server.route("api2/disk/search", request -> {
            int uid = request.userId(), page = request.intParam("page", 1);
            String words = request.param("title", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : state.where("disk_files", o -> num(o, "uid") == uid)) {
                JsonObject m = state.find("attachs", num(o, "attach_id"));
                if (m.get("title").getAsString().contains(words)) {
                    found.add(m);
                }
            }
            found.sort(Comparator.comparingInt((JsonObject m) -> -num(m, "ctime")));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * 10; i >= 0 && i < found.size() && i < page * 10; i++) {
                JsonObject m = found.get(i);
                JsonObject o = idTitle(m.get("id").getAsString(), m);
                o.addProperty("cover", cover(m));
                data.add(o);
            }
            return StubServer.ok(data);
        });
    }

    private static JsonObject idTitle(String id, JsonObject from) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("title", from.get("title"));
        return o;
    }

    private static JsonObject entry(String id, JsonObject from, int dirType, String cover) {
        JsonObject o = idTitle(id, from);
        o.addProperty("dir_type", dirType);
        o.addProperty("cover", cover);
        o.addProperty("type", false);
        return o;
    }

    /** A list page of materials whose links call the app's bridge "attach". */
    private static StubServer.Reply page(String title, List<JsonObject> materials) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><ul>");
        for (JsonObject m : materials) {
            html.append("<li><a href=\"javascript:void(0)\" onclick=\"attach.getdetail(").append(num(m, "id"))
                    .append(", '").append(m.get("title").getAsString()).append("')\">")
                    .append(m.get("title").getAsString()).append("</a> ").append(m.get("username").getAsString())
                    .append(" ").append(date(num(m, "ctime"))).append(" 下载 ").append(num(m, "downloads"))
                    .append("</li>");
        }
        if (materials.isEmpty()) {
            html.append("<li>暂无资料</li>");
        }
        return StubServer.html(html.append("</ul></body></html>").toString());
    }

    private static void sort(List<JsonObject> list, boolean byCount, ToIntFunction<JsonObject> count) {
        ToIntFunction<JsonObject> key = byCount ? count : o -> num(o, "ctime");
        list.sort(Comparator.comparingInt(key).reversed());
    }

    private static int children(State state, int uid, int folder) {
        return state.where("disk_folders", o -> num(o, "uid") == uid && num(o, "pid") == folder).size()
                + state.where("disk_files", o -> num(o, "uid") == uid && num(o, "pid") == folder).size();
    }

    /** The disk_files record the request names: material id, folder yid, the user's. */
    private static java.util.function.Predicate<JsonObject> file(Request request) {
        int uid = request.userId(), yid = request.intParam("yid", 0), id = request.intParam("id", 0);
        return o -> num(o, "uid") == uid && num(o, "pid") == yid && num(o, "attach_id") == id;
    }

    private static List<JsonObject> kept(State state, int uid, int attachId) {
        return state.where("disk_files", o -> num(o, "uid") == uid && num(o, "attach_id") == attachId);
    }

    private static JsonObject disk(State state, int uid) {
        JsonObject disk = state.find("disks", uid);
        if (disk == null) {
            disk = new JsonObject();
            disk.addProperty("id", uid);
            disk.addProperty("quota", 104857600);
            state.add("disks", disk);
        }
        return disk;
    }

    private static long used(State state, int uid) {
        long used = 0;
        for (JsonObject o : state.where("disk_files", o -> num(o, "uid") == uid)) {
            used += num(state.find("attachs", num(o, "attach_id")), "size");
        }
        return used;
    }

    private static String mb(long bytes) {
        return String.format("%.1fMB", bytes / 1048576.0);
    }

    private static String cover(JsonObject m) {
        return m.has("cover") ? m.getAsJsonObject("cover").get("img_url").getAsString() : "";
    }

    private static String date(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }
}
