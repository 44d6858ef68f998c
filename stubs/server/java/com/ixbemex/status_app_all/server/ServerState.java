// Stand-in for the app's server: the in-memory state (seeded from /server-data.json) and every answer computed from it.
package com.ixbemex.status_app_all.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * All methods are synchronized: the HTTP thread changes the state while tests read it. ApiResponse
 * answers always come with HTTP 200 and carry their own code; a null answer means HTTP 400.
 */
final class ServerState {

    static final int PAGE_SIZE = 10;
    static final int RANDOM_COUNT = 4;
    static final int POINTS_PER_DOLLAR = 1000;
    /** The app adds this to a status id before Base64-encoding it as the view slug. */
    static final int VIEW_SLUG_OFFSET = 55463938;
    static final List<String> REACTIONS = List.of("like", "love", "woow", "angry", "sad", "haha");
    static final List<String> UPLOAD_KINDS = List.of("youtube", "video", "gif", "image", "quote");
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Lang { int id; String language; }
    static final class Cat { int id; String title; String image; }
    static final class User { int id; String name, username, password, token, image, type, code; boolean trusted; int points; }
    static final class Status {
        int id, category, language, userid;
        String title, description, kind, type, extension, tags, created, color;
        String thumbnail, original; // media file names, or absolute links (youtube)
        boolean featured, comment, review;
        Map<String, Integer> counts = new HashMap<>();
    }
    static final class Cmt { int id, status, userid; String content, created; }
    static final class Follow { int follower, user; }
    static final class Tx { int id, userid, points; String label, created; }
    static final class Wd { int id, userid, points; String method, account, state, created; }
    static final class Data {
        List<Lang> languages; List<Cat> categories; List<User> users; List<Status> statuses;
        List<Cmt> comments; List<Follow> follows; List<Tx> transactions; List<Wd> withdrawals;
        Map<String, String> samples;
    }
    record Media(String type, byte[] bytes) { }
    record FilePart(String fileName, String contentType, byte[] bytes) { }

    private final Data d;
    private final Map<String, Media> media = new HashMap<>();
    private final List<String> supportMessages = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>(); // {status id, message}
    private final Random random = new Random();
    private String base; // "http://127.0.0.1:<port>/"

    ServerState() {
        try (Reader in = new InputStreamReader(ServerState.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /server-data.json", e);
        }
        d.categories.forEach(c -> addSample(c.image));
        d.users.forEach(u -> addSample(u.image));
        for (Status s : d.statuses) {
            if (s.thumbnail == null) s.thumbnail = "status-" + s.id + "-thumb.jpg";
            if (s.original == null) s.original = "status-" + s.id + "." + s.extension;
            addSample(s.thumbnail);
            addSample(s.original);
        }
    }

    synchronized void setBase(String base) { this.base = base; }

    // ---- media ----

    private void addSample(String file) {
        String b64 = d.samples.get(extension(file));
        if (b64 != null) media.put(file, new Media(mimeOf(file), Base64.getDecoder().decode(b64)));
    }

    synchronized Media media(String file) { return media.get(file); }

    static String extension(String file) {
        int dot = file == null ? -1 : file.lastIndexOf('.');
        return dot < 0 ? "" : file.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String mimeOf(String file) {
        switch (extension(file)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    private String url(String file) {
        if (file == null) return null;
        return file.startsWith("http://") || file.startsWith("https://") ? file : base + "media/" + file;
    }

    // ---- lookups and JSON ----

    private User user(Integer id) {
        return id == null ? null : d.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private User authorized(Integer id, String key) {
        User u = user(id);
        return u != null && key != null && key.equals(u.token) ? u : null;
    }

    private Status status(Integer id) {
        return id == null ? null : d.statuses.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    private static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        return list.stream().mapToInt(id).max().orElse(0) + 1;
    }

    private static String now() { return LocalDateTime.now().format(CREATED); }

    private int commentCount(int statusId) {
        return (int) d.comments.stream().filter(c -> c.status == statusId).count();
    }

    /** The one place a status becomes JSON (StatusItem's keys; never local or viewType). */
    private JsonObject statusJson(Status s) {
        User owner = user(s.userid);
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("title", s.title);
        o.addProperty("description", s.description);
        o.addProperty("thumbnail", url(s.thumbnail));
        o.addProperty("original", url(s.original));
        o.addProperty("type", s.type);
        o.addProperty("extension", s.extension);
        o.addProperty("kind", s.kind);
        o.addProperty("color", s.color);
        o.addProperty("user", owner == null ? "" : owner.name);
        o.addProperty("userid", s.userid);
        o.addProperty("userimage", owner == null ? null : url(owner.image));
        o.addProperty("comment", s.comment);
        o.addProperty("comments", commentCount(s.id));
        o.addProperty("downloads", s.counts.getOrDefault("downloads", 0));
        o.addProperty("views", s.counts.getOrDefault("views", 0));
        o.addProperty("tags", s.tags);
        o.addProperty("review", s.review);
        o.addProperty("created", s.created);
        for (String r : REACTIONS) o.addProperty(r, s.counts.getOrDefault(r, 0));
        return o;
    }

    private JsonArray statusArray(Stream<Status> statuses) {
        JsonArray a = new JsonArray();
        statuses.forEach(s -> a.add(statusJson(s)));
        return a;
    }

    static JsonObject api(int code, String message, String... namesAndValues) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        JsonArray values = new JsonArray();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            JsonObject v = new JsonObject();
            v.addProperty("name", namesAndValues[i]);
            v.addProperty("value", namesAndValues[i + 1]);
            values.add(v);
        }
        o.add("values", values);
        return o;
    }

    // ---- status lists (review statuses are never listed) ----

    private static boolean inLanguage(Status s, String language) {
        return language == null || language.isEmpty() || language.equals("0") || language.equals(String.valueOf(s.language));
    }

    private Stream<Status> listed(Predicate<Status> filter) {
        return d.statuses.stream().filter(s -> !s.review).filter(filter);
    }

    private static final Comparator<Status> BY_ID_DESC = Comparator.comparingInt((Status s) -> s.id).reversed();
    private static final Comparator<Status> NEWEST = Comparator.comparing((Status s) -> s.created).reversed().thenComparing(BY_ID_DESC);

    private static Comparator<Status> order(String order) {
        if ("views".equals(order) || "downloads".equals(order)) {
            return Comparator.comparingInt((Status s) -> s.counts.getOrDefault(order, 0)).reversed().thenComparing(BY_ID_DESC);
        }
        return NEWEST;
    }

    /** Endpoints 2, 3 and 4: category null = every category. */
    synchronized JsonArray page(Integer page, String order, String language, Integer category, boolean featuredOnly) {
        int p = page == null ? 0 : page;
        if (p < 0) return new JsonArray();
        return statusArray(listed(s -> inLanguage(s, language)
                && (category == null || s.category == category) && (!featuredOnly || s.featured))
                .sorted(order(order)).skip((long) p * PAGE_SIZE).limit(PAGE_SIZE));
    }

    synchronized JsonArray random(String language) {
        List<Status> all = listed(s -> inLanguage(s, language)).collect(Collectors.toList());
        Collections.shuffle(all, random);
        return statusArray(all.stream().limit(RANDOM_COUNT));
    }

    synchronized JsonArray byUser(int user) {
        return statusArray(listed(s -> s.userid == user).sorted(NEWEST));
    }

    synchronized JsonArray search(String query, String language) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return new JsonArray();
        return statusArray(listed(s -> inLanguage(s, language) && Stream.of(s.title, s.description, s.tags)
                .anyMatch(t -> t != null && t.toLowerCase(Locale.ROOT).contains(q))).sorted(NEWEST));
    }

    synchronized JsonArray categories() {
        JsonArray a = new JsonArray();
        for (Cat c : d.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("title", c.title);
            o.addProperty("image", url(c.image));
            a.add(o);
        }
        return a;
    }

    /** Adds copies of a status under new ids: same category, language and media. */
    synchronized void copyStatus(int statusId, int copies) {
        Gson gson = new Gson();
        for (int i = 0; i < copies; i++) {
            Status copy = gson.fromJson(gson.toJson(status(statusId)), Status.class);
            copy.id = nextId(d.statuses, x -> x.id);
            d.statuses.add(copy);
        }
    }

    synchronized void keepLanguages(int count) {
        d.languages.subList(count, d.languages.size()).clear();
    }

    synchronized JsonArray languages() {
        JsonArray a = new JsonArray();
        for (Lang l : d.languages) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("language", l.language);
            a.add(o);
        }
        return a;
    }

    // ---- users ----

    private boolean followsNow(int follower, int user) {
        return d.follows.stream().anyMatch(f -> f.follower == follower && f.user == user);
    }

    synchronized JsonObject getUser(Integer user, Integer me) {
        User u = user(user);
        if (u == null) return api(404, "User not found");
        boolean follow = me != null && followsNow(me, u.id);
        return api(200, "", "trusted", String.valueOf(u.trusted), "follow", String.valueOf(follow));
    }

    synchronized JsonObject follow(Integer user, Integer follower, String key) {
        User f = authorized(follower, key);
        if (f == null) return api(403, "Log in again to follow");
        User u = user(user);
        if (u == null) return api(404, "User not found");
        if (u.id == f.id) return api(400, "You cannot follow yourself");
        if (d.follows.removeIf(x -> x.follower == f.id && x.user == u.id)) return api(202, "Unfollowed");
        Follow x = new Follow();
        x.follower = f.id;
        x.user = u.id;
        d.follows.add(x);
        return api(200, "Followed");
    }

    synchronized JsonObject login(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return api(400, "Fill every field");
        }
        User u = d.users.stream().filter(x -> x.username.equals(username)).findFirst().orElse(null);
        if (u == null || !u.password.equals(password)) return api(401, "Wrong username or password");
        return api(200, "Welcome " + u.name, "id", String.valueOf(u.id), "name", u.name, "token", u.token,
                "image", url(u.image), "type", u.type, "salt", "stand-in-salt-" + u.id, "username", u.username);
    }

    synchronized JsonObject earning(Integer user, String key) {
        User u = authorized(user, key);
        if (u == null) return api(403, "Log in again");
        return api(200, "", "earning", String.format(Locale.US, "%.2f $", u.points / (double) POINTS_PER_DOLLAR),
                "points", String.valueOf(u.points), "equals", POINTS_PER_DOLLAR + " points = 1 $", "code", u.code);
    }

    synchronized JsonArray transactions(Integer user, String key) {
        JsonArray a = new JsonArray();
        User u = authorized(user, key);
        if (u == null) return a;
        d.transactions.stream().filter(t -> t.userid == u.id)
                .sorted(Comparator.comparing((Tx t) -> t.created).thenComparingInt(t -> t.id).reversed())
                .forEach(t -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", t.id);
                    o.addProperty("label", t.label);
                    o.addProperty("points", t.points);
                    o.addProperty("created", t.created);
                    a.add(o);
                });
        return a;
    }

    synchronized JsonArray withdrawals(Integer user, String key) {
        JsonArray a = new JsonArray();
        User u = authorized(user, key);
        if (u == null) return a;
        d.withdrawals.stream().filter(w -> w.userid == u.id)
                .sorted(Comparator.comparing((Wd w) -> w.created).thenComparingInt(w -> w.id).reversed())
                .forEach(w -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", w.id);
                    o.addProperty("method", w.method);
                    o.addProperty("account", w.account);
                    o.addProperty("points", w.points);
                    o.addProperty("state", w.state);
                    o.addProperty("created", w.created);
                    a.add(o);
                });
        return a;
    }

    /** Asks for all the user's points: they drop to 0 and a negative transaction is recorded. */
    synchronized JsonObject requestWithdrawal(Integer user, String key, String method, String account) {
        User u = authorized(user, key);
        if (u == null) return api(403, "Log in again");
        if (method == null || method.trim().isEmpty() || account == null || account.trim().isEmpty()) {
            return api(400, "Fill every field");
        }
        if (u.points <= 0) return api(400, "Not enough points");
        Wd w = new Wd();
        w.id = nextId(d.withdrawals, x -> x.id);
        w.userid = u.id;
        w.method = method.trim();
        w.account = account.trim();
        w.points = u.points;
        w.state = "pending";
        w.created = now();
        d.withdrawals.add(w);
        Tx t = new Tx();
        t.id = nextId(d.transactions, x -> x.id);
        t.userid = u.id;
        t.label = "Withdrawal";
        t.points = -u.points;
        t.created = w.created;
        d.transactions.add(t);
        u.points = 0;
        return api(200, "Request sent");
    }

    synchronized JsonObject support(String subject, String title, String message) {
        if (message == null || message.trim().isEmpty()) return api(400, "Write a message");
        supportMessages.add(message);
        return api(200, "Message sent");
    }

    synchronized JsonObject report(Integer status, String message) {
        if (status(status) == null) return api(404, "Status not found");
        reports.add(new String[] {String.valueOf(status), message == null ? "" : message});
        return api(200, "Report sent");
    }

    // ---- comments ----

    synchronized JsonArray comments(Integer status) {
        JsonArray a = new JsonArray();
        if (status == null) return a;
        d.comments.stream().filter(c -> c.status == status)
                .sorted(Comparator.comparing((Cmt c) -> c.created).thenComparingInt(c -> c.id))
                .forEach(c -> {
                    User u = user(c.userid);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.id);
                    o.addProperty("user", u == null ? "" : u.name);
                    o.addProperty("content", c.content);
                    o.addProperty("image", u == null ? null : url(u.image));
                    o.addProperty("trusted", String.valueOf(u != null && u.trusted));
                    o.addProperty("created", c.created);
                    a.add(o);
                });
        return a;
    }

    /** comment is Base64 (possibly with line breaks) of the UTF-8 text. */
    synchronized JsonObject addComment(String user, Integer status, String comment) {
        User u;
        try {
            u = user(user == null ? null : Integer.valueOf(user.trim()));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) return api(403, "Log in to comment");
        Status s = status(status);
        if (s == null) return api(400, "Status not found");
        if (!s.comment) return api(403, "Comments are closed");
        String text;
        try {
            text = comment == null ? "" : new String(Base64.getMimeDecoder().decode(comment), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            text = "";
        }
        if (text.isEmpty()) return api(400, "Write a comment");
        Cmt c = new Cmt();
        c.id = nextId(d.comments, x -> x.id);
        c.status = s.id;
        c.userid = u.id;
        c.content = text;
        c.created = now();
        d.comments.add(c);
        return api(200, "Comment added", "id", String.valueOf(c.id), "content", text, "user", u.name,
                "trusted", String.valueOf(u.trusted), "image", url(u.image));
    }

    // ---- counters (null = HTTP 400) ----

    private Integer bump(Status s, String field, int delta) {
        if (s == null) return null;
        int n = Math.max(0, s.counts.getOrDefault(field, 0) + delta);
        s.counts.put(field, n);
        return n;
    }

    synchronized JsonElement share(Integer status) {
        Integer n = bump(status(status), "shares", 1);
        return n == null ? null : new JsonPrimitive(n);
    }

    synchronized JsonElement view(String slug) {
        Integer id;
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(slug == null ? "" : slug), StandardCharsets.UTF_8).trim();
            id = Integer.parseInt(decoded) - VIEW_SLUG_OFFSET;
        } catch (IllegalArgumentException e) { // also NumberFormatException
            return null;
        }
        Integer n = bump(status(id), "views", 1);
        return n == null ? null : new JsonPrimitive(n);
    }

    synchronized JsonElement react(String reaction, boolean add, Integer status) {
        if (!REACTIONS.contains(reaction)) return null;
        Integer n = bump(status(status), reaction, add ? 1 : -1);
        return n == null ? null : new JsonPrimitive(n);
    }

    // ---- upload ----

    synchronized JsonObject upload(Map<String, String> fields, FilePart file) {
        User u;
        try {
            u = authorized(Integer.valueOf(fields.getOrDefault("user", "").trim()), fields.get("key"));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) return api(403, "Log in again to upload");
        String kind = fields.getOrDefault("kind", "");
        String title = fields.getOrDefault("title", "").trim();
        String content = fields.getOrDefault("content", "").trim();
        if (!UPLOAD_KINDS.contains(kind)) return api(400, "Unknown kind");
        if (title.isEmpty()) return api(400, "Write a title");
        boolean needsFile = !kind.equals("youtube") && !kind.equals("quote");
        if (needsFile && (file == null || file.bytes().length == 0)) return api(400, "Choose a file");
        if (!needsFile && content.isEmpty()) return api(400, kind.equals("youtube") ? "Paste a YouTube link" : "Write the quote");

        Status s = new Status();
        s.id = nextId(d.statuses, x -> x.id);
        s.title = title;
        s.description = kind.equals("quote") ? content : "";
        s.kind = kind;
        s.userid = u.id;
        s.tags = "";
        s.created = now();
        s.color = "#607D8B";
        s.comment = true;
        s.review = true;
        for (String f : List.of("views", "downloads", "shares")) s.counts.put(f, 0);
        REACTIONS.forEach(r -> s.counts.put(r, 0));
        if (needsFile) {
            String ext = extension(file.fileName());
            if (kind.equals("gif")) ext = "gif";
            else if (ext.isEmpty() || mimeOf("x." + ext).equals("application/octet-stream")) ext = kind.equals("video") ? "mp4" : "jpg";
            String type = file.contentType() == null || file.contentType().isEmpty()
                    || file.contentType().equals("application/octet-stream") ? mimeOf("x." + ext) : file.contentType();
            s.extension = ext;
            s.type = type;
            s.original = "status-" + s.id + "." + ext;
            media.put(s.original, new Media(type, file.bytes()));
            if (kind.equals("video")) {
                s.thumbnail = "status-" + s.id + "-thumb.jpg";
                addSample(s.thumbnail);
            } else {
                s.thumbnail = s.original;
            }
        } else if (kind.equals("youtube")) {
            s.type = "video/youtube";
            s.extension = "";
            s.original = content;
            s.thumbnail = "status-" + s.id + "-thumb.jpg";
            addSample(s.thumbnail);
        } else {
            s.type = "text/plain";
            s.extension = "";
        }
        d.statuses.add(s);
        return api(200, "Uploaded, waiting for review", "id", String.valueOf(s.id));
    }

    // ---- read-only accessors for tests ----

    synchronized int count(int statusId, String field) {
        Status s = status(statusId);
        if (s == null) throw new IllegalArgumentException("no status " + statusId);
        return field.equals("comments") ? commentCount(statusId) : s.counts.getOrDefault(field, 0);
    }

    synchronized List<String> comments(int statusId) {
        return d.comments.stream().filter(c -> c.status == statusId)
                .sorted(Comparator.comparing((Cmt c) -> c.created).thenComparingInt(c -> c.id))
                .map(c -> c.content).collect(Collectors.toList());
    }

    synchronized boolean follows(int follower, int user) { return followsNow(follower, user); }

    synchronized int points(int user) {
        User u = user(user);
        if (u == null) throw new IllegalArgumentException("no user " + user);
        return u.points;
    }

    synchronized List<String> supportMessages() { return List.copyOf(supportMessages); }

    synchronized List<String> reports(int statusId) {
        return reports.stream().filter(r -> r[0].equals(String.valueOf(statusId))).map(r -> r[1]).collect(Collectors.toList());
    }

    /** Titles of the statuses waiting for review, oldest first. */
    synchronized List<String> underReview() {
        return d.statuses.stream().filter(s -> s.review).map(s -> s.title).collect(Collectors.toList());
    }
}
