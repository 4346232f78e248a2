/*
 * Stand-in for the servers the app fetches its lists from, which cannot be reached here:
 * - www.googleapis.com/youtube/v3/ (YouTube Data API v3: playlistItems, search for videos or, with
 *   type=channel, channels, videos; API keys with a quota, refused with YouTube's 403
 *   quotaExceeded reply once spent),
 * - cdn.example (the app's content host: new_release/<region>/<region>, top_tracks, charts,
 *   edit_choice, artist and genres lists paged as .../<id>/<id>_<nextPageToken>; radio streams
 *   and pictures),
 * - www.youtube.com/results (search result pages for videos, channels and playlists, the data
 *   in ytInitialData inside a <script>),
 * - i.ytimg.com and yt3.ggpht.com (video and channel pictures).
 * Every reply is computed from the request and the catalogue in catalogue.json beside this file;
 * pictures (PNG/JPEG) and radio streams (WAV) are generated. An unknown id gets a 404.
 * It is an HTTPS server on 127.0.0.1:443 with the certificate that build/stand-in.sh makes; the JVM
 * settings jdk.net.hosts.file and javax.net.ssl.trustStore send the app's host names here (README.md,
 * "Content stand-in"). Start it with ContentServer.start() or its main method.
 */
package com.music.hero.contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentServer {
    private static final Gson GSON = new Gson();
    private static final List<String> CDN_LISTS = Arrays.asList("top_tracks", "charts", "edit_choice", "artist", "genres");
    private static boolean started;
    private static JsonObject catalogue;
    /** Each catalogue list (videos, channels, playlists, artists, genres, radio) by id. */
    private static final Map<String, Map<String, JsonObject>> lists = new HashMap<>();
    private static Map<String, JsonObject> videos;
    private static Map<String, JsonObject> channels;
    private static Map<String, JsonObject> playlists;
    private static final Map<String, Integer> quotaUsed = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Content stand-in serving on https://" + address() + ":" + port());
    }

    /** The loopback address that the hosts file (-Djdk.net.hosts.file) gives the app's host names. */
    private static String address() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts == null ? "127.0.0.1" : new String(Files.readAllBytes(Paths.get(hosts)), StandardCharsets.UTF_8).trim().split("\\s+")[0];
    }

    private static int port() {
        return Integer.getInteger("contentserver.port", 443);
    }

    /**
     * Starts the server once per JVM. Settings (system properties): contentserver.catalogue,
     * contentserver.keystore, contentserver.storepass, contentserver.port. When the port is taken
     * (another class loader of this JVM, e.g. another Robolectric sandbox, started it) this returns.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        try (InputStream in = new FileInputStream(System.getProperty("contentserver.catalogue", "stubs/com/music/hero/contentserver/catalogue.json"))) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String list : Arrays.asList("videos", "channels", "playlists", "artists", "genres", "radio")) {
            lists.put(list, new LinkedHashMap<String, JsonObject>());
            for (JsonElement e : catalogue.getAsJsonArray(list)) {
                lists.get(list).put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
        }
        videos = lists.get("videos");
        channels = lists.get("channels");
        playlists = lists.get("playlists");
        char[] password = System.getProperty("contentserver.storepass", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("contentserver.keystore", "target/stand-in/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(address(), port()), 50);
        } catch (BindException e) {
            started = true;
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", ContentServer::handle);
        server.start();
        started = true;
    }

    /** One answer: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            if (host.equals("www.googleapis.com") && path.startsWith("/youtube/v3/")) {
                reply = youtubeApi(path.substring("/youtube/v3/".length()), query);
            } else if (host.equals("cdn.example")) {
                reply = contentHost(path.split("/"));
            } else if (host.equals("www.youtube.com") && path.equals("/results")) {
                reply = resultsPage(query.get("sp"), query.containsKey("search_query") ? query.get("search_query") : "");
            } else if (host.equals("i.ytimg.com") || host.equals("yt3.ggpht.com")) {
                reply = youtubePicture(host, path);
            } else {
                reply = notFound();
            }
        } catch (RuntimeException e) {
            // Any runtime failure becomes a 500 whose plain-text body is the exception's text,
            // where YouTube's API answers errors in JSON; a maxResults that is not a number and a
            // catalogue entry lacking a field read with get both fail this way.
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> params(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    // ---- Page tokens: YouTube's form, base64url of the fields {1: offset, 2: 0 next / 1 previous}.

    static String pageToken(int offset, boolean previous) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(0x08);
        for (; offset >= 0x80; offset >>>= 7) {
            bytes.write((offset & 0x7f) | 0x80);
        }
        bytes.write(offset);
        bytes.write(0x10);
        bytes.write(previous ? 1 : 0);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.toByteArray());
    }

    /** The offset a token stands for, or -1 for a token this server did not make. */
    static int pageOffset(String token) {
        try {
            byte[] bytes = Base64.getUrlDecoder().decode(token);
            int offset = 0;
            int i = 1;
            for (int shift = 0; bytes[0] == 0x08; shift += 7) {
                offset |= (bytes[i] & 0x7f) << shift;
                if ((bytes[i++] & 0x80) == 0) {
                    return bytes.length == i + 2 && bytes[i] == 0x10 ? offset : -1;
                }
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // not a token of ours
        }
        return -1;
    }

    /** One page of a list reply: items from the token's offset, with its page tokens and pageInfo. */
    private static Map<String, Object> page(String kind, List<Map<String, Object>> all, String token, int size) {
        int offset = token == null || token.isEmpty() ? 0 : pageOffset(token);
        if (offset < 0) {
            return null;
        }
        Map<String, Object> reply = obj("kind", kind, "etag", etag(kind + offset + all.size()));
        if (offset + size < all.size()) {
            reply.put("nextPageToken", pageToken(offset + size, false));
        }
        if (offset > 0) {
            reply.put("prevPageToken", pageToken(Math.max(0, offset - size), true));
        }
        reply.put("pageInfo", obj("totalResults", all.size(), "resultsPerPage", size));
        reply.put("items", all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
        return reply;
    }

    // ---- www.googleapis.com/youtube/v3/

    private static Reply youtubeApi(String endpoint, Map<String, String> query) {
        String key = query.get("key");
        JsonObject quotas = catalogue.getAsJsonObject("apiKeys");
        // A missing key gets the same 400 keyInvalid reply as an unknown one, whereas YouTube
        // answers a request that carries no key with a 403.
        if (key == null || !quotas.has(key)) {
            return apiError(400, "keyInvalid", "API key not valid. Please pass a valid API key.", "usageLimits");
        }
        // The costs follow YouTube's units, 100 for search and 1 for the lists, but quotaUsed
        // never resets while the JVM runs, unlike YouTube's daily reset. With a limit of 250, a
        // key allows two searches and then 50 list calls, and a refused call adds nothing.
        int cost = endpoint.equals("search") ? 100 : 1;
        synchronized (quotaUsed) {
            int used = quotaUsed.containsKey(key) ? quotaUsed.get(key) : 0;
            if (used + cost > quotas.get(key).getAsInt()) {
                return apiError(403, "quotaExceeded", "The request cannot be completed because you have exceeded your <a href=\"/youtube/v3/getting-started#quota\">quota</a>.", "youtube.quota");
            }
            quotaUsed.put(key, used + cost);
        }
        // maxResults is clamped into 0 to 50 (80 gives 50, -3 gives 0), where YouTube refuses a
        // value out of that range; a value that is not a number throws, giving a 500.
        int size = query.containsKey("maxResults") ? Math.max(0, Math.min(50, Integer.parseInt(query.get("maxResults")))) : 5;
        Map<String, Object> reply;
        if (endpoint.equals("playlistItems")) {
            String id = String.valueOf(query.get("playlistId"));
            if (playlistVideos(id) == null) {
                return apiError(404, "playlistNotFound", "The playlist identified with the request's <code>playlistId</code> parameter cannot be found.", "youtube.playlistItem");
            }
            reply = page("youtube#playlistItemListResponse", playlistItems(id), query.get("pageToken"), size);
        } else if (endpoint.equals("videos")) {
            List<String> parts = Arrays.asList(String.valueOf(query.get("part")).split(","));
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : String.valueOf(query.get("id")).split(",")) {
                if (videos.containsKey(id)) {
                    items.add(videoResource(videos.get(id), parts));
                }
            }
            reply = page("youtube#videoListResponse", items, null, Math.max(items.size(), 1));
        } else if (endpoint.equals("search") && "channel".equals(query.get("type"))) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject c : matches(channels.values(), String.valueOf(query.get("q")))) {
                String id = str(c, "id");
                Map<String, Object> thumbnails = obj("default", channelPicture(id, 88), "medium", channelPicture(id, 240), "high", channelPicture(id, 800));
                items.add(obj("kind", "youtube#searchResult", "etag", etag("c" + id), "id", obj("kind", "youtube#channel", "channelId", id),
                        "snippet", obj("channelId", id, "title", str(c, "title"), "description", str(c, "description"),
                                "thumbnails", thumbnails, "channelTitle", str(c, "title"))));
            }
            reply = page("youtube#searchListResponse", items, query.get("pageToken"), size);
        } else if (endpoint.equals("search")) {
            List<JsonObject> found = matches(videos.values(), String.valueOf(query.get("q")));
            // Only order=viewCount re-sorts, most viewed first; any other order that YouTube
            // supports, such as date, rating or title, leaves catalogue order.
            if ("viewCount".equals(query.get("order"))) {
                Collections.sort(found, (a, b) -> Long.compare(b.get("views").getAsLong(), a.get("views").getAsLong()));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject v : found) {
                items.add(obj("kind", "youtube#searchResult", "etag", etag("s" + v.get("id")), "id", obj("kind", "youtube#video", "videoId", str(v, "id")),
                        "snippet", snippet(v, false)));
            }
            reply = page("youtube#searchListResponse", items, query.get("pageToken"), size);
        } else {
            return apiError(404, "notFound", "Not Found", "global");
        }
        return reply == null ? apiError(400, "invalidPageToken", "The request specifies an invalid page token.", "youtube.parameter") : json(200, reply);
    }

    private static Reply apiError(int code, String reason, String message, String domain) {
        return json(code, obj("error", obj("code", code, "message", message,
                "errors", Collections.singletonList(obj("message", message, "domain", domain, "reason", reason)))));
    }

    /** A playlist's video ids: a catalogue playlist, or "UU..." for the uploads of channel "UC...". */
    private static List<String> playlistVideos(String id) {
        if (playlists.containsKey(id)) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : playlists.get(id).getAsJsonArray("videos")) {
                ids.add(e.getAsString());
            }
            return ids;
        }
        if (!id.startsWith("UU") || !channels.containsKey("UC" + id.substring(2))) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            if (str(v, "channelId").equals("UC" + id.substring(2))) {
                ids.add(str(v, "id"));
            }
        }
        return ids;
    }

    private static String playlistOwner(String id) {
        return playlists.containsKey(id) ? str(playlists.get(id), "channelId") : "UC" + id.substring(2);
    }

    private static List<Map<String, Object>> playlistItems(String playlistId) {
        JsonObject owner = channels.get(playlistOwner(playlistId));
        List<Map<String, Object>> items = new ArrayList<>();
        for (String videoId : playlistVideos(playlistId)) {
            JsonObject v = videos.get(videoId);
            Map<String, Object> snippet = snippet(v, true);
            snippet.put("channelId", str(owner, "id"));
            snippet.put("channelTitle", str(owner, "title"));
            snippet.put("playlistId", playlistId);
            snippet.put("position", items.size());
            snippet.put("resourceId", obj("kind", "youtube#video", "videoId", videoId));
            snippet.put("videoOwnerChannelTitle", str(channels.get(str(v, "channelId")), "title"));
            snippet.put("videoOwnerChannelId", str(v, "channelId"));
            String itemId = Base64.getUrlEncoder().withoutPadding().encodeToString((playlistId + "." + videoId).getBytes(StandardCharsets.UTF_8));
            items.add(obj("kind", "youtube#playlistItem", "etag", etag(itemId), "id", itemId, "snippet", snippet));
        }
        return items;
    }

    private static Map<String, Object> snippet(JsonObject v, boolean standard) {
        String id = str(v, "id");
        Map<String, Object> thumbnails = obj("default", picture(id, "default", 120, 90), "medium", picture(id, "mqdefault", 320, 180),
                "high", picture(id, "hqdefault", 480, 360));
        if (standard) {
            thumbnails.put("standard", picture(id, "sddefault", 640, 480));
        }
        return obj("publishedAt", str(v, "published"), "channelId", str(v, "channelId"), "title", str(v, "title"),
                "description", str(v, "description"), "thumbnails", thumbnails, "channelTitle", str(channels.get(str(v, "channelId")), "title"));
    }

    private static Map<String, Object> picture(String videoId, String name, int width, int height) {
        return obj("url", "https://i.ytimg.com/vi/" + videoId + "/" + name + ".jpg", "width", width, "height", height);
    }

    private static Map<String, Object> channelPicture(String channelId, int side) {
        return obj("url", "https://yt3.ggpht.com/" + channelId + "=s" + side, "width", side, "height", side);
    }

    private static Map<String, Object> videoResource(JsonObject v, List<String> parts) {
        Map<String, Object> video = obj("kind", "youtube#video", "etag", etag("v" + v.get("id")), "id", str(v, "id"));
        if (parts.contains("snippet")) {
            Map<String, Object> snippet = snippet(v, true);
            // Every video is put in category 10, whatever its catalogue entry holds.
            snippet.put("categoryId", "10");
            video.put("snippet", snippet);
        }
        if (parts.contains("contentDetails")) {
            // Only the duration comes from the catalogue; dimension, definition and caption are
            // the same fixed values for every video.
            video.put("contentDetails", obj("duration", str(v, "duration"), "dimension", "2d", "definition", "hd", "caption", "false"));
        }
        if (parts.contains("statistics")) {
            long views = v.get("views").getAsLong();
            // likeCount is derived, not stored: views / 60 in whole numbers, so 6000 views give
            // 100 likes and 59 give 0; favoriteCount is always 0.
            video.put("statistics", obj("viewCount", String.valueOf(views), "likeCount", String.valueOf(views / 60), "favoriteCount", "0"));
        }
        return video;
    }

    /** The entries whose text (title, description, channel name) holds every word of the query. */
    private static List<JsonObject> matches(Iterable<JsonObject> entries, String query) {
        // Unlike YouTube's ranked search, a hit needs each lower-cased word of the query as a
        // substring, in any order: "blue sky" finds the title "Skyline Blues". A query with no
        // letters or digits finds nothing, and hits keep catalogue order.
        List<String> words = new ArrayList<>();
        for (String word : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : entries) {
            String text = (str(e, "title") + " " + str(e, "description") + " "
                    + (e.has("channelId") ? str(channels.get(str(e, "channelId")), "title") : "")).toLowerCase(Locale.ROOT);
            boolean all = !words.isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(e);
            }
        }
        return found;
    }

    // ---- cdn.example

    private static Reply contentHost(String[] path) {
        if (path.length != 4) {
            return notFound();
        }
        String kind = path[1];
        String id = path[2];
        String file = path[3];
        if (kind.equals("radio") && id.equals("stream") && known("radio", file)) {
            return new Reply(200, "audio/wav", tone(file));
        }
        if (id.equals("image") && file.endsWith(".png")) {
            String name = file.substring(0, file.length() - 4);
            String list = kind.equals("artist") ? "artists" : kind;
            return Arrays.asList("radio", "genres", "artists").contains(list) && known(list, name) ? new Reply(200, "image/png", image(name, 256, 256, "png")) : notFound();
        }
        String token = file.equals(id) ? "" : file.startsWith(id + "_") ? file.substring(id.length() + 1) : null;
        Map<String, Object> reply = null;
        int size = catalogue.get("cdnPageSize").getAsInt();
        if (token == null) {
            return notFound();
        } else if (kind.equals("new_release") && catalogue.getAsJsonObject("regions").has(id)) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement e : catalogue.getAsJsonObject("regions").getAsJsonObject(id).getAsJsonArray("newRelease")) {
                items.add(videoResource(videos.get(e.getAsString()), Arrays.asList("snippet", "contentDetails", "statistics")));
            }
            reply = page("youtube#videoListResponse", items, token, size);
        } else if (CDN_LISTS.contains(kind) && playlistVideos(id) != null) {
            reply = page("youtube#playlistItemListResponse", playlistItems(id), token, size);
        }
        return reply == null ? notFound() : json(200, reply);
    }

    private static boolean known(String list, String id) {
        return lists.get(list).containsKey(id);
    }

    // ---- www.youtube.com/results

    /** A results page for one filter: videos (EgIQAVAU), channels (EgIQAlAU) or playlists (EgIQA1AU). */
    private static Reply resultsPage(String filter, String query) {
        List<Object> items = new ArrayList<>();
        if ("EgIQAlAU".equals(filter)) {
            for (JsonObject c : matches(channels.values(), query)) {
                items.add(obj("channelRenderer", channelRenderer(c)));
            }
        } else if ("EgIQA1AU".equals(filter)) {
            for (JsonObject p : matches(playlists.values(), query)) {
                List<String> ids = playlistVideos(str(p, "id"));
                items.add(obj("playlistRenderer", obj("playlistId", str(p, "id"), "title", obj("simpleText", str(p, "title")),
                        "thumbnails", Collections.singletonList(obj("thumbnails", Collections.singletonList(picture(ids.get(0), "hqdefault", 480, 270)))),
                        "videoCount", String.valueOf(ids.size()), "videoCountText", runs(String.valueOf(ids.size()), " videos"),
                        "shortBylineText", runs(str(channels.get(str(p, "channelId")), "title")))));
            }
        } else {
            for (JsonObject v : matches(videos.values(), query)) {
                items.add(obj("videoRenderer", obj("videoId", str(v, "id"),
                        "thumbnail", obj("thumbnails", Collections.singletonList(picture(str(v, "id"), "hqdefault", 480, 360))),
                        "title", runs(str(v, "title")), "descriptionSnippet", runs(str(v, "description")),
                        "ownerText", runs(str(channels.get(str(v, "channelId")), "title")),
                        "lengthText", obj("simpleText", clock(str(v, "duration"))),
                        "viewCountText", obj("simpleText", String.format(Locale.US, "%,d views", v.get("views").getAsLong())))));
            }
        }
        List<Object> sections = new ArrayList<>();
        if (items.isEmpty()) {
            items.add(obj("backgroundPromoRenderer", obj("title", runs("No results found"), "bodyText", runs("Try different keywords or remove search filters"))));
            sections.add(obj("itemSectionRenderer", obj("contents", items, "trackingParams", etag(query))));
        } else {
            // YouTube always offers more results, so a page with results ends in a continuation.
            sections.add(obj("itemSectionRenderer", obj("contents", items, "trackingParams", etag(query))));
            sections.add(obj("continuationItemRenderer", obj("trigger", "CONTINUATION_TRIGGER_ON_ITEM_SHOWN",
                    "continuationEndpoint", obj("continuationCommand", obj("token", pageToken(items.size(), false), "request", "CONTINUATION_REQUEST_TYPE_SEARCH")))));
        }
        Map<String, Object> data = obj("estimatedResults", String.valueOf(items.size()), "contents", obj("twoColumnSearchResultsRenderer",
                obj("primaryContents", obj("sectionListRenderer", obj("contents", sections)))));
        String html = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"utf-8\"><title>" + query.replace("&", "&amp;").replace("<", "&lt;")
                + " - YouTube</title></head><body><script nonce=\"stand-in\">var ytInitialData = " + GSON.toJson(data) + ";</script></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> channelRenderer(JsonObject c) {
        String id = str(c, "id");
        Map<String, Object> renderer = obj("channelId", id, "title", obj("simpleText", str(c, "title")),
                "thumbnail", obj("thumbnails", Collections.singletonList(channelPicture(id, 176))),
                "descriptionSnippet", runs(str(c, "description")),
                "videoCountText", runs(String.valueOf(playlistVideos("UU" + id.substring(2)).size()), " videos"),
                "subscriberCountText", obj("simpleText", String.format(Locale.US, "%,d subscribers", c.get("subscribers").getAsLong())));
        if (c.get("verified").getAsBoolean()) {
            renderer.put("ownerBadges", Collections.singletonList(obj("metadataBadgeRenderer",
                    obj("icon", obj("iconType", "CHECK_CIRCLE_THICK"), "style", "BADGE_STYLE_TYPE_VERIFIED", "tooltip", "Verified"))));
        }
        return renderer;
    }

    private static Map<String, Object> runs(String... texts) {
        List<Object> runs = new ArrayList<>();
        for (String text : texts) {
            runs.add(obj("text", text));
        }
        return obj("runs", runs);
    }

    /** An ISO 8601 duration as a results page shows it: PT3M5S gives 3:05, PT1H2M10S 1:02:10. */
    private static String clock(String iso) {
        Matcher m = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matcher(iso);
        if (!m.matches()) {
            return "";
        }
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, min, s) : String.format(Locale.US, "%d:%02d", min, s);
    }

    // ---- i.ytimg.com/vi/<video>/<size>.jpg and yt3.ggpht.com/<channel>=s<size>

    private static Reply youtubePicture(String host, String path) {
        // Only these four names are served; other pictures i.ytimg.com has for a video, such as
        // 0.jpg or maxresdefault.jpg, give a 404 here.
        Matcher video = Pattern.compile("/vi/([^/]+)/(default|mqdefault|hqdefault|sddefault)\\.jpg").matcher(path);
        Matcher channel = Pattern.compile("/(UC[^=/]+)=s(\\d{1,4})").matcher(path);
        if (host.equals("i.ytimg.com") && video.matches() && videos.containsKey(video.group(1))) {
            int[] size = {120, 90, 320, 180, 480, 360, 640, 480};
            int i = Arrays.asList("default", "mqdefault", "hqdefault", "sddefault").indexOf(video.group(2)) * 2;
            return new Reply(200, "image/jpeg", image(video.group(1), size[i], size[i + 1], "jpg"));
        }
        if (host.equals("yt3.ggpht.com") && channel.matches() && channels.containsKey(channel.group(1))) {
            int side = Math.max(1, Integer.parseInt(channel.group(2)));
            return new Reply(200, "image/jpeg", image(channel.group(1), side, side, "jpg"));
        }
        return notFound();
    }

    /** A picture of the given size: a vertical gradient in a colour taken from the name. */
    private static byte[] image(String name, int width, int height, String format) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        int r = 64 + (hash & 0x7f);
        int g = 64 + ((hash >> 8) & 0x7f);
        int b = 64 + ((hash >> 16) & 0x7f);
        for (int y = 0; y < height; y++) {
            double shade = 1.0 - 0.6 * y / height;
            int rgb = ((int) (r * shade) << 16) | ((int) (g * shade) << 8) | (int) (b * shade);
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A 5 s WAV (16 kHz, 16-bit mono): a tone whose pitch is taken from the station id. */
    private static byte[] tone(String name) {
        int rate = 16000;
        int samples = rate * 5;
        double frequency = 220 * Math.pow(2, Math.floorMod(name.hashCode(), 24) / 12.0);
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * frequency * i / rate)));
        }
        return wav.array();
    }

    // ---- helpers

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static String etag(String seed) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(Integer.toHexString(seed.hashCode()).getBytes(StandardCharsets.US_ASCII));
    }
}
