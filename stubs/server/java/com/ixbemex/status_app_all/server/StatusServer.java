// Stand-in for the app's server: serves every StatusApi endpoint over HTTP with JSON, plus the media under /media/.
package com.ixbemex.status_app_all.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routing and HTTP only; the answers come from {@link ServerState}, the privacy policy page from
 * /privacy_policy.html beside the seed data. GET endpoints read the query, POST endpoints form
 * fields (status/upload: multipart). Unknown paths answer 404; an answer the
 * state refuses to compute (a counter for an unknown status, a bad slug) answers HTTP 400.
 */
public final class StatusServer {

    private static final Pattern REACTION = Pattern.compile("reaction/([a-z]+)/(add|delete)");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final List<String> TEXT_PARTS = List.of("user", "key", "kind", "title", "content");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ServerState state = new ServerState();
    private final Map<String, Function<Request, JsonElement>> routes = new HashMap<>();
    private volatile boolean failing;

    /** What a route sees: the query or form parameters. */
    private static final class Request {
        final Map<String, String> params;
        Request(Map<String, String> params) { this.params = params; }
        String s(String name) { return params.get(name); }
        Integer i(String name) {
            try {
                String v = params.get(name);
                return v == null ? null : Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private StatusServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state.setBase("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        get("category/all", r -> state.categories());
        get("status/category/featured", r -> r.i("category") == null ? null
                : state.page(r.i("page"), r.s("order"), r.s("language"), r.i("category"), true));
        get("status/category", r -> r.i("category") == null ? null
                : state.page(r.i("page"), r.s("order"), r.s("language"), r.i("category"), false));
        get("status/all", r -> state.page(r.i("page"), r.s("order"), r.s("language"), null, false));
        get("status/random", r -> state.random(r.s("language")));
        get("status/user", r -> r.i("user") == null ? null : state.byUser(r.i("user")));
        get("status/search", r -> state.search(r.s("query"), r.s("language")));
        get("language/all", r -> state.languages());
        get("user/get", r -> state.getUser(r.i("user"), r.i("me")));
        post("user/follow", r -> state.follow(r.i("user"), r.i("follower"), r.s("key")));
        get("user/earning", r -> state.earning(r.i("user"), r.s("key")));
        get("user/transactions", r -> state.transactions(r.i("user"), r.s("key")));
        post("support/add", r -> state.support(r.s("subject"), r.s("title"), r.s("message")));
        post("status/report", r -> state.report(r.i("status"), r.s("message")));
        get("comment/list", r -> state.comments(r.i("status")));
        post("comment/add", r -> state.addComment(r.s("user"), r.i("status"), r.s("comment")));
        post("status/share", r -> state.share(r.i("status")));
        post("status/view", r -> state.view(r.s("slug")));
        post("user/login", r -> state.login(r.s("username"), r.s("password")));
        get("user/withdrawals", r -> state.withdrawals(r.i("user"), r.s("key")));
        post("user/withdrawal/add", r -> state.requestWithdrawal(r.i("user"), r.s("key"), r.s("method"), r.s("account")));
        http.createContext("/", this::handle);
    }

    private void get(String path, Function<Request, JsonElement> route) { routes.put("GET " + path, route); }

    private void post(String path, Function<Request, JsonElement> route) { routes.put("POST " + path, route); }

    /** Binds 127.0.0.1 on an ephemeral port with fresh state loaded from /server-data.json. */
    public static StatusServer start() {
        return start(0);
    }

    static StatusServer start(int port) {
        try {
            StatusServer server = new StatusServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** "http://127.0.0.1:<port>/api/", the base URL for ApiClient.setBaseUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** While true, every /api/ request answers HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    // ---- read-only views of the state, for tests ----

    /** views, downloads, shares, comments or a reaction (like, love, woow, angry, sad, haha). */
    public int count(int statusId, String field) { return state.count(statusId, field); }

    /** The plain texts of the status's comments, oldest first. */
    public List<String> comments(int statusId) { return state.comments(statusId); }

    public boolean follows(int follower, int user) { return state.follows(follower, user); }

    public int points(int user) { return state.points(user); }

    public List<String> supportMessages() { return state.supportMessages(); }

    public List<String> reports(int statusId) { return state.reports(statusId); }

    /** Titles of uploaded statuses waiting for review. */
    public List<String> underReview() { return state.underReview(); }

    /** Adds copies of a status, for tests that need more than one page of its category. */
    public void copyStatus(int statusId, int copies) { state.copyStatus(statusId, copies); }

    /** Drops every language after the first count (for tests of the language menu). */
    public void keepLanguages(int count) { state.keepLanguages(count); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/media/") && method.equals("GET")) {
                ServerState.Media m = state.media(path.substring("/media/".length()));
                if (m == null) send(ex, 404, "application/json; charset=utf-8", bytes("{\"code\":404,\"message\":\"Not found\"}"));
                else send(ex, 200, m.type(), m.bytes());
                return;
            }
            if (path.equals("/privacy_policy.html") && method.equals("GET")) {
                try (InputStream page = StatusServer.class.getResourceAsStream("/privacy_policy.html")) {
                    send(ex, 200, "text/html; charset=utf-8", page.readAllBytes());
                }
                return;
            }
            if (!path.startsWith("/api/")) {
                json(ex, 404, ServerState.api(404, "Not found"));
                return;
            }
            if (failing) {
                json(ex, 500, ServerState.api(500, "Server error"));
                return;
            }
            String route = path.substring("/api/".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            JsonElement answer;
            Matcher reaction = REACTION.matcher(route);
            if (method.equals("POST") && route.equals("status/upload")) {
                answer = upload(contentType, body);
            } else if (method.equals("POST") && reaction.matches()) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                answer = state.react(reaction.group(1), reaction.group(2).equals("add"), new Request(params).i("status"));
            } else {
                Function<Request, JsonElement> handler = routes.get(method + " " + route);
                if (handler == null) {
                    json(ex, 404, ServerState.api(404, "Not found"));
                    return;
                }
                if (method.equals("POST")) params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                answer = handler.apply(new Request(params));
            }
            if (answer == null) json(ex, 400, ServerState.api(400, "Bad request"));
            else json(ex, 200, answer);
        } catch (RuntimeException e) {
            json(ex, 500, ServerState.api(500, "Server error"));
        } finally {
            ex.close();
        }
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", bytes(GSON.toJson(body)));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    /** application/x-www-form-urlencoded, also used for the query string. */
    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** multipart/form-data: parts with a filename are the file, the others text fields. */
    private JsonElement upload(String contentType, byte[] body) {
        String type = contentType == null ? "" : contentType;
        Matcher b = BOUNDARY.matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !b.find()) {
            return ServerState.api(400, "Expected multipart/form-data");
        }
        byte[] delimiter = ("--" + (b.group(1) != null ? b.group(1) : b.group(2))).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        ServerState.FilePart file = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, bytes("\r\n\r\n"), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2)); // CRLF before the delimiter
            String name = null, fileName = null, partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = DISPOSITION_NAME.matcher(line.substring(line.indexOf(':') + 1));
                    if (n.find()) name = n.group(1);
                    Matcher f = DISPOSITION_FILE.matcher(line);
                    if (f.find()) fileName = f.group(1);
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (fileName == null && name != null && TEXT_PARTS.contains(name)) fields.put(name, new String(content, StandardCharsets.UTF_8));
            else file = new ServerState.FilePart(fileName == null ? "" : fileName, partType, content);
            pos = next;
        }
        return state.upload(fields, file);
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Start command: serves until killed; the optional argument is the port (default: any free one). */
    public static void main(String[] args) {
        StatusServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.url());
    }
}
