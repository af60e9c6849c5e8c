/*
 * The server replacement: stands in for the app's content server, which can't be reached from
 * here. Plain JDK HttpServer/HttpsServer on 127.0.0.1:80 and :443 (stubs/hosts maps every host the
 * app names to this machine; the build makes the certificate). It answers the API routes
 * "/index.php?s=/api2/<Module>/<action>[/<key>/<value>...]" and "/index.php/Api2/...", the HTML pages
 * under "/index.php/Home/..." and "/index.php/Api2/...", and image files, from the data in State.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements AutoCloseable {
    /** A route's answer to one request. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** What goes back: a status, a content type and a body. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final Gson GSON = new Gson();
    private static final Path DIR = Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
    public final State state;
    private final Map<String, Route> routes = new HashMap<>();
    /** For tests: routes ("api2/module/action") that give this reply instead of their own, until cleared. */
    public final Map<String, Reply> replies = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    public StubServer() throws IOException {
        state = new State(DIR.resolve("seed.json"));
        StartRoutes.register(this);
        ArticleRoutes.register(this);
        BookRoutes.register(this);
        PostRoutes.register(this);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        TopicRoutes.register(this);
        DataRoutes.register(this);
    }

    /** Registers a route under "api2/<module>/<action>" or a page under "home/<module>/<action>" (any case). */
    public void route(String route, Route handler) {
        if (routes.put(route.toLowerCase(), handler) != null) {
            throw new IllegalStateException("route registered twice: " + route);
        }
    }

    /** The envelope the app's beans parse: {"code":200,"msg":"ok","data":...,"ext":...}. */
    public static Reply ok(Object data) {
        return envelope(200, "ok", data, null);
    }

    public static Reply ok(Object data, Object ext) {
        return envelope(200, "ok", data, ext);
    }

    public static Reply fail(int code, String msg) {
        return envelope(code, msg, null, null);
    }

    public static Reply envelope(int code, String msg, Object data, Object ext) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        if (ext != null) {
            o.add("ext", GSON.toJsonTree(ext));
        }
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** A reply with this HTTP status and JSON body, as a failing server sends. */
    public static Reply status(int status, String json) {
        return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts listening on 127.0.0.1:80 (HTTP) and :443 (HTTPS with the build's certificate). */
    public StubServer start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.http", 80)), 50);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.https", 443)), 50);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/test-tls/server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] { http, https }) {
            server.createContext("/", this::exchange);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        return this;
    }

    @Override
    public void close() {
        for (HttpServer server : new HttpServer[] { http, https }) {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = answer(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.matches("(?i).*\\.(png|jpe?g|gif|pdf)$")) {
            Path file = DIR.resolve("files").resolve(Paths.get(path).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                return new Reply(404, "text/plain", new byte[0]);
            }
            String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            return new Reply(200, ext.equals("pdf") ? "application/pdf" : "image/" + ext.replace("jpg", "jpeg"),
                    Files.readAllBytes(file));
        }
        Request request = new Request(state, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), path,
                ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
        if (replies.containsKey(request.route)) {
            return replies.get(request.route);
        }
        Route route = routes.get(request.route);
        if (route == null) {
            System.out.println("stubserver: no route for " + request.route + " (" + ex.getRequestURI() + ")");
            return new Reply(404, "text/plain", ("no route " + request.route).getBytes(StandardCharsets.UTF_8));
        }
        synchronized (state) {
            return route.handle(request);
        }
    }
}
