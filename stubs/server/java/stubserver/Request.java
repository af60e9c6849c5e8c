/*
 * Part of the server replacement (stubs/server): one request, with its route and its parameters
 * from the query, the path's key/value pairs, and a form or multipart body.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

public class Request {
    /** The route, lower case: "api2/user/userinfo", "home/animate/detail". */
    public final String route;
    /** The host the request was sent to. */
    public final String host;
    public final String method;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    final State state;

    Request(State state, String method, String host, String path, String query, String contentType, InputStream body)
            throws IOException {
        this.state = state;
        this.method = method;
        this.host = host;
        parseForm(query);
        String s = params.remove("s");
        // "/index.php?s=/api2/Module/action/k/v" or "/index.php/Api2/Module/action/k/v"
        String rest = s != null ? s : path.replaceFirst("^.*?/index\\.php", "");
        List<String> parts = Arrays.asList(rest.replaceAll("^/+|/+$", "").replaceAll("\\.html$", "").split("/"));
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < parts.size() && i < 3; i++) {
            r.append(i > 0 ? "/" : "").append(parts.get(i).trim().toLowerCase());
        }
        route = r.toString();
        for (int i = 3; i + 1 < parts.size(); i += 2) {
            params.put(parts.get(i), decode(parts.get(i + 1)));
        }
        byte[] data = body.readAllBytes();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(data, contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (data.length > 0) {
            parseForm(new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                params.put(decode(pair), "");
            }
        }
    }

    private void parseMultipart(byte[] data, String boundary) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** One page of a list: the request's page (from 1), page_size to a page (10 unless given). */
    public List<JsonObject> page(List<JsonObject> list) {
        return page(list, intParam("page_size", 10));
    }

    /** One page of a list: the request's page (from 1), `size` to a page. */
    public List<JsonObject> page(List<JsonObject> list, int size) {
        int from = Math.max(0, (intParam("page", 1) - 1) * size);
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** The signed-in user's id, by the token it carries (or else its uid), or -1. */
    public int userId() {
        return state.userId(param("token"), intParam("uid", intParam("user_id", -1)));
    }
}
