// Stand-in for the servers the app talks to, for tests and local runs only: the music backend
// (www.audio-service.example), the search backend (music-app.example), the media portal home
// (www.media-portal.example), the YouTube Data API v3 (www.googleapis.com) and the image and audio
// files their answers point at. Every answer is computed from stubs/server/data.json.
package com.selvovio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, answering by Host header and path. The
 * JVM reaches it through -Djdk.net.hosts.file=stubs/server/hosts and a trust store holding the
 * certificate of the key store named by the system property standin.keystore.
 */
public final class StandInServers {

    /** JVM-wide marker, "true" while the servers run in this JVM. */
    public static final String MARKER = "standin.started";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = png();
    private static final byte[] MP3 = mp3();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;

    private final JsonObject data;
    /** Every image and audio URL named in the data; each is served as a placeholder file. */
    private final Set<String> files = new HashSet<>();

    private StandInServers(JsonObject data) {
        this.data = data;
        collectUrls(data);
    }

    /**
     * Starts both servers unless they already run in this JVM (or another process already holds
     * the ports). Safe to call many times, from any class loader.
     */
    public static void start() {
        call("startHere");
    }

    /** Stops both servers, so the app's hosts refuse connections until start() is called again. */
    public static void stop() {
        call("stopHere");
    }

    /** Start command: runs the servers until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in servers listening on 127.0.0.1:80 and 127.0.0.1:443");
        Thread.currentThread().join();
    }

    /**
     * Robolectric loads this class again in its sandbox class loader, so every call goes to the
     * copy in the system class loader, which owns the running servers. Without such a copy this
     * one is used.
     */
    private static void call(String method) {
        Class<?> home;
        try {
            home = Class.forName(StandInServers.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            home = StandInServers.class;
        }
        try {
            Method m = home.getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(null);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Stand-in servers: " + method + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void startHere() throws Exception {
        if (http != null || "true".equals(System.getProperty(MARKER))) {
            return;
        }
        JsonObject data;
        try (Reader in = Files.newBufferedReader(
                Paths.get(System.getProperty("standin.data", "stubs/server/data.json")), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        StandInServers standIn = new StandInServers(data);
        SSLContext ssl = sslContext();

        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer plain;
        HttpsServer secure;
        try {
            plain = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        } catch (BindException e) {
            if (inUse(e)) return;
            throw e;
        }
        try {
            secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        } catch (BindException e) {
            plain.stop(0);
            if (inUse(e)) return;
            throw e;
        }
        secure.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                // Each engine keeps the defaults of the provider that made it.
            }
        });
        plain.createContext("/", standIn::handle);
        secure.createContext("/", standIn::handle);
        ExecutorService workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-worker");
            t.setDaemon(true);
            return t;
        });
        plain.setExecutor(workers);
        secure.setExecutor(workers);
        // The servers' dispatcher threads take the daemon flag of the thread that starts them, so
        // they never keep the JVM alive.
        Thread starter = new Thread(() -> {
            plain.start();
            secure.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        http = plain;
        https = secure;
        pool = workers;
        System.setProperty(MARKER, "true");
    }

    private static synchronized void stopHere() {
        if (http == null) {
            return;
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        http = null;
        https = null;
        pool = null;
        System.clearProperty(MARKER);
    }

    private static boolean inUse(BindException e) {
        return e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("in use");
    }

    /**
     * The HTTPS context. Robolectric puts Conscrypt ahead of the JDK's providers before each test,
     * and the JDK's TLS fails on Conscrypt's key exchange, so each connection gets its engine from
     * whichever TLS provider comes first at that moment.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(
                System.getProperty("standin.keystore", "target/standin/standin-keys.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, password);
        return new SSLContext(new CurrentTls(kmf.getKeyManagers()), Security.getProvider("SunJSSE"), "TLS") {
        };
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }

            String url = (ex instanceof HttpsExchange ? "https://" : "http://") + host + path;
            if (files.contains(url) && path.endsWith(".png")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (files.contains(url) && path.endsWith(".mp3")) {
                send(ex, 200, "audio/mpeg", MP3);
                return;
            }
            JsonObject answer;
            try {
                answer = answer(host + path, params);
            } catch (ApiError e) {
                // Only code and message are set, while YouTube's error body also holds an errors
                // list with reason and domain, so a client that reads the reason finds nothing
                // here.
                JsonObject error = new JsonObject();
                error.addProperty("code", e.code);
                error.addProperty("message", e.getMessage());
                answer = new JsonObject();
                answer.add("error", error);
                sendJson(ex, e.code, answer);
                return;
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The JSON answer for host + path, or null for an unknown path. */
    private JsonObject answer(String route, Map<String, String> p) {
        switch (route) {
            case "www.audio-service.example/music/api/get_all_audio.php": {
                JsonObject o = products(songs(s -> true));
                JsonArray categories = new JsonArray();
                for (JsonElement e : arr("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject category = new JsonObject();
                    category.addProperty("cat_id", str(c, "cat_id"));
                    category.addProperty("category_name", str(c, "category_name"));
                    categories.add(category);
                }
                // The app reads the key with this spelling.
                o.add("cateogries", categories);
                return o;
            }
            case "www.audio-service.example/music/api/get_all_audio_by_cat.php":
                return products(songs(s -> str(s, "cat_id").equals(p.get("cat_id"))));
            case "www.audio-service.example/music/api/get_artist_detail.php":
                return products(artists(a -> str(a, "id").equals(p.get("artist_id"))));
            case "www.audio-service.example/music/api/get_all_artist.php":
                return products(artists(a -> true));
            case "music-app.example/api/search.php": {
                String text = p.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                return products(songs(s -> str(s, "audio_title").toLowerCase(Locale.ROOT).contains(text)
                        || artistName(str(s, "artist_id")).toLowerCase(Locale.ROOT).contains(text)));
            }
            case "www.media-portal.example/api/get_home.php":
                return home();
            // Every YouTube path is answered without checking part or key, while the real API
            // turns away a request that lacks the required part parameter or an API key.
            case "www.googleapis.com/youtube/v3/playlists":
                return playlists(p);
            case "www.googleapis.com/youtube/v3/playlistItems":
                return playlistItems(p);
            case "www.googleapis.com/youtube/v3/search":
                return search(p);
            case "www.googleapis.com/youtube/v3/videos":
                return videos(p);
            default:
                return null;
        }
    }

    private JsonObject home() {
        JsonObject o = new JsonObject();
        o.addProperty("banner_url", str(data, "banner_url"));
        JsonArray categories = new JsonArray();
        for (JsonElement e : arr("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("home") && c.get("home").getAsBoolean()) {
                JsonObject category = new JsonObject();
                category.addProperty("category_name", str(c, "category_name"));
                category.addProperty("cat_id", str(c, "cat_id"));
                category.addProperty("cat_image", str(c, "cat_image"));
                categories.add(category);
            }
        }
        o.add("cateogries", categories);
        JsonArray events = new JsonArray();
        for (JsonElement e : arr("events")) {
            JsonObject ev = e.getAsJsonObject();
            JsonObject event = new JsonObject();
            event.addProperty("title", str(ev, "title"));
            event.addProperty("event_date", str(ev, "event_date"));
            event.addProperty("location", str(ev, "location"));
            event.addProperty("image", str(ev, "image"));
            event.addProperty("artist", artistName(str(ev, "artist_id")));
            events.add(event);
        }
        o.add("upcoming_events", events);
        return o;
    }

    private JsonArray songs(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (!which.test(s)) continue;
            JsonObject song = new JsonObject();
            song.addProperty("id", str(s, "id"));
            song.addProperty("audio_title", str(s, "audio_title"));
            song.addProperty("cat_title", str(find("categories", "cat_id", str(s, "cat_id")), "category_name"));
            song.addProperty("artist", artistName(str(s, "artist_id")));
            song.addProperty("plays", str(s, "plays"));
            song.addProperty("image", str(s, "image"));
            song.addProperty("audio_file", str(s, "audio_file"));
            out.add(song);
        }
        return out;
    }

    private JsonArray artists(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("artists")) {
            JsonObject a = e.getAsJsonObject();
            if (!which.test(a)) continue;
            JsonObject artist = new JsonObject();
            artist.addProperty("id", str(a, "id"));
            artist.addProperty("name", str(a, "name"));
            artist.addProperty("about", str(a, "about"));
            artist.addProperty("image", str(a, "image"));
            out.add(artist);
        }
        return out;
    }

    private String artistName(String id) {
        return str(find("artists", "id", id), "name");
    }

    private static JsonObject products(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("products", items);
        return o;
    }

    private JsonObject playlists(Map<String, String> p) {
        List<JsonObject> items = new ArrayList<>();
        JsonObject channel = find("channels", "id", p.get("channelId"));
        if (channel != null) {
            for (JsonElement e : channel.getAsJsonArray("playlists")) {
                JsonObject pl = e.getAsJsonObject();
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", str(pl, "title"));
                snippet.add("thumbnails", thumbnails(str(pl, "thumbnail")));
                JsonObject details = new JsonObject();
                details.addProperty("itemCount", pl.getAsJsonArray("videos").size());
                JsonObject item = new JsonObject();
                item.addProperty("id", str(pl, "id"));
                item.add("snippet", snippet);
                item.add("contentDetails", details);
                items.add(item);
            }
        }
        return page(items, p);
    }

    private JsonObject playlistItems(Map<String, String> p) {
        JsonObject playlist = null;
        for (JsonElement c : arr("channels")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("playlists")) {
                if (str(e.getAsJsonObject(), "id").equals(p.get("playlistId"))) {
                    playlist = e.getAsJsonObject();
                }
            }
        }
        if (playlist == null) {
            throw new ApiError(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : playlist.getAsJsonArray("videos")) {
            JsonObject v = find("videos", "id", id.getAsString());
            if (v == null) continue;
            JsonObject resource = new JsonObject();
            resource.addProperty("videoId", str(v, "id"));
            JsonObject snippet = videoSnippet(v);
            snippet.add("resourceId", resource);
            JsonObject item = new JsonObject();
            item.add("snippet", snippet);
            items.add(item);
        }
        return page(items, p);
    }

    /** The channel's videos, newest first, whose title holds q when q is given. */
    private JsonObject search(Map<String, String> p) {
        String channelId = p.getOrDefault("channelId", "");
        String q = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ((channelId.isEmpty() || str(v, "channel_id").equals(channelId))
                    && str(v, "title").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(v);
            }
        }
        // Matches are always sorted newest first and any order parameter is ignored, whereas
        // YouTube's search.list sorts by relevance unless order asks otherwise. It also returns
        // channels and playlists unless type is video, but this search returns only videos.
        found.sort(Comparator.comparing((JsonObject v) -> Instant.parse(str(v, "publishedAt"))).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : found) {
            JsonObject id = new JsonObject();
            id.addProperty("videoId", str(v, "id"));
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("snippet", videoSnippet(v));
            items.add(item);
        }
        return page(items, p);
    }

    /** Durations of the asked videos in the order asked; empty and unknown ids are left out. */
    private JsonObject videos(Map<String, String> p) {
        JsonArray items = new JsonArray();
        for (String id : p.getOrDefault("id", "").split(",")) {
            JsonObject v = id.isEmpty() ? null : find("videos", "id", id);
            if (v == null) continue;
            JsonObject details = new JsonObject();
            details.addProperty("duration", str(v, "duration"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(v, "id"));
            item.add("contentDetails", details);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("pageInfo", pageInfo(items.size(), items.size()));
        o.add("items", items);
        return o;
    }

    private static JsonObject videoSnippet(JsonObject v) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", str(v, "publishedAt"));
        snippet.addProperty("title", str(v, "title"));
        snippet.add("thumbnails", thumbnails(str(v, "thumbnail")));
        return snippet;
    }

    private static JsonObject thumbnails(String url) {
        JsonObject medium = new JsonObject();
        medium.addProperty("url", url);
        // Only the medium size is given, whereas YouTube's thumbnails object also holds default
        // and high sizes.
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        return thumbnails;
    }

    /**
     * One page of items as YouTube pages them: maxResults (default 5, at most 50) from the offset
     * the pageToken names, with nextPageToken only while more remain.
     */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int max;
        int from;
        try {
            String maxResults = p.getOrDefault("maxResults", "");
            max = maxResults.isEmpty() ? 5 : Integer.parseInt(maxResults);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid value for maxResults.");
        }
        if (max < 0 || max > 50) {
            throw new ApiError(400, "Invalid value for maxResults.");
        }
        String token = p.getOrDefault("pageToken", "");
        try {
            from = token.isEmpty() ? 0
                    : Integer.parseInt(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8)
                            .substring("offset:".length()));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            throw new ApiError(400, "The request specifies an invalid page token.");
        }
        if (from < 0) {
            throw new ApiError(400, "The request specifies an invalid page token.");
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(from + max, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        // Only nextPageToken is ever set, while YouTube also returns prevPageToken on each page
        // after the first. YouTube's tokens are opaque, but these hold the next offset. For
        // example, from 0 with max 5 over 12 items gives the token for offset:5, then offset:10,
        // and the page from 10 carries none.
        if (from + max < all.size()) {
            o.addProperty("nextPageToken", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(("offset:" + (from + max)).getBytes(StandardCharsets.UTF_8)));
        }
        o.add("pageInfo", pageInfo(all.size(), max));
        o.add("items", items);
        return o;
    }

    private static JsonObject pageInfo(int totalResults, int resultsPerPage) {
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", totalResults);
        info.addProperty("resultsPerPage", resultsPerPage);
        return info;
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : arr(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    private void collectUrls(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                collectUrls(entry.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collectUrls(item);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("http://") || s.startsWith("https://")) {
                files.add(s);
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16 by 16 PNG in one colour. */
    private static byte[] png() {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < 16; y++) {
                    z.write(0); // filter type of the row
                    for (int x = 0; x < 16; x++) {
                        z.write(new byte[] {(byte) 0x3F, (byte) 0x51, (byte) 0xB5});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            // width 16, height 16, 8 bits, truecolour, deflate, no filter set, no interlace
            chunk(out, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        writeInt(out, body.length);
        out.write(name, 0, name.length);
        out.write(body, 0, body.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /**
     * About one second of silent MP3: 40 MPEG-1 Layer III frames, 32 kbit/s, 44.1 kHz, mono, each
     * a header followed by zeroed side information and data, which decodes to silence.
     */
    private static byte[] mp3() {
        int frameLength = 144 * 32000 / 44100;
        byte[] out = new byte[40 * frameLength];
        for (int i = 0; i < 40; i++) {
            out[i * frameLength] = (byte) 0xFF;
            out[i * frameLength + 1] = (byte) 0xFB;
            out[i * frameLength + 2] = (byte) 0x10;
            out[i * frameLength + 3] = (byte) 0xC4;
        }
        return out;
    }

    /** TLS of the provider that comes first at each call, made again when that provider changes. */
    private static final class CurrentTls extends SSLContextSpi {
        private final KeyManager[] keys;
        private SSLContext context;

        CurrentTls(KeyManager[] keys) {
            this.keys = keys;
        }

        private synchronized SSLContext current() {
            try {
                SSLContext first = SSLContext.getInstance("TLS");
                if (context == null || context.getProvider() != first.getProvider()) {
                    first.init(keys, null, null);
                    context = first;
                }
                return context;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) {
        }

        @Override
        protected SSLSocketFactory engineGetSocketFactory() {
            return current().getSocketFactory();
        }

        @Override
        protected SSLServerSocketFactory engineGetServerSocketFactory() {
            return current().getServerSocketFactory();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine() {
            return current().createSSLEngine();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine(String host, int port) {
            return current().createSSLEngine(host, port);
        }

        @Override
        protected SSLSessionContext engineGetServerSessionContext() {
            return current().getServerSessionContext();
        }

        @Override
        protected SSLSessionContext engineGetClientSessionContext() {
            return current().getClientSessionContext();
        }
    }

    /** A YouTube-style error answer with its HTTP status. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
