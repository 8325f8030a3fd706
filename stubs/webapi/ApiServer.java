/* Stand-in for the app's web API (network/CreateService), which cannot be had here: a small working
 * server on loopback that answers the actions the app sends from the catalog in stubs/catalog.json
 * and from what the app writes at run time (accounts, favorites, ratings, push ids), and serves the
 * catalog's images as plain placeholder PNGs. Start it with `java ... webapi.ApiServer [port]`, or
 * in-process with start(0); point the app at baseUrl() through ServiceGenerator.BASE_URL_SETTING. */
package webapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {
    public static final Path CATALOG = Paths.get("stubs", "catalog.json");
    static final int PAGE_SIZE = 10;
    private final JsonObject catalog;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Set<String>>> favorites = new ConcurrentHashMap<>();
    private final Set<String> rated = ConcurrentHashMap.newKeySet();
    private final Map<String, String> pushIds = new ConcurrentHashMap<>();
    private HttpServer server;

    public ApiServer(Path catalogFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogFile)) {
            catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(CATALOG);
        api.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.baseUrl());
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String path : new String[] {"/indianactress/index.php", "/tamil.actress.album/v4/index.php", "/tamil.actress.album/v5/index.php"}) {
            server.createContext(path, this::api);
        }
        server.createContext("/img", this::image);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The push id last stored for a device ("null" when the device sent no id). */
    public String regidOf(String appid) {
        return pushIds.get(String.valueOf(appid));
    }

    /** Subscriptions are billing, which is not here: every device is unpaid. */
    protected boolean noAds(String appid) {
        return false;
    }

    private void api(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException badBody) {
            send(exchange, 400, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String action = text(request, "action");
        if (request.has("isUpdate_regid") && request.get("isUpdate_regid").getAsBoolean()) {
            pushIds.put(String.valueOf(text(request, "appid")), String.valueOf(text(request, "regid")));
        }
        if (action == null && request.has("regid")) {
            send(exchange, 200, "application/json", "\"ok\"".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object result;
        try {
            result = answer(action, request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (result == null) {
            send(exchange, 400, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("result", result);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String action, JsonObject request) {
        if (action == null) {
            return null;
        }
        String appid = String.valueOf(text(request, "appid"));
        switch (action) {
            case "main_tab_sections":
                return tabs("main_tabs");
            case "detail_photos_tabs":
                return tabs("detail_tabs");
            case "main_page": {
                Map<String, Object> page = page(albums(text(request, "type"), text(request, "category")), request);
                page.put("app_rated", rated.contains(appid));
                page.put("no_ads", noAds(appid));
                return page;
            }
            case "detail_page":
                return markSaved(page("gallery_view".equals(text(request, "type"))
                        ? titledList(text(request, "titleid")) : photos(text(request, "aid"), text(request, "type")), request), request);
            case "album": {
                JsonObject album = album(text(request, "aid"));
                Map<String, Object> result = new HashMap<>();
                result.put("album", album == null ? null : item(album));
                return result;
            }
            case "search":
                return page(search(text(request, "q")), request);
            case "login":
                return login(request);
            case "sync_favorites":
                return sync(request);
            case "save_favorite":
            case "remove_favorite":
                return favorite(action, request);
            case "update_rating":
                rated.add(appid);
                return new HashMap<>();
            default:
                return null;
        }
    }

    private Map<String, Object> tabs(String key) {
        List<Map<String, String>> tabs = new ArrayList<>();
        for (var name : catalog.getAsJsonArray(key)) {
            tabs.add(Map.of("name", name.getAsString()));
        }
        Map<String, Object> result = new HashMap<>();
        result.put("tabs", tabs);
        return result;
    }

    /** One page of the list: the page asked for and the next page's number, -1 after the last. */
    private static Map<String, Object> page(List<Map<String, Object>> all, JsonObject request) {
        int page = Math.max(1, request.has("page") ? request.get("page").getAsInt() : 1);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", new ArrayList<>(all.subList(from, to)));
        result.put("page", to < all.size() ? page + 1 : -1);
        return result;
    }

    /** Albums of a main tab for the chosen categories ("All" or a JSON array of category ids). */
    private List<Map<String, Object>> albums(String tab, String categories) {
        List<String> chosen = new ArrayList<>();
        if (categories != null && categories.startsWith("[")) {
            for (var category : JsonParser.parseString(categories).getAsJsonArray()) {
                chosen.add(category.getAsString());
            }
        }
        boolean azList = "A-Z List".equals(tab);
        List<Map<String, Object>> list = new ArrayList<>();
        for (var element : catalog.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            boolean inTab = azList || contains(album.getAsJsonArray("main_tabs"), tab);
            boolean inCategory = chosen.isEmpty() || chosen.contains(text(album, "category"));
            if (inTab && inCategory) {
                list.add(item(album));
            }
        }
        if (azList) {
            list.sort(Comparator.comparing(album -> ((String) album.get("name")).toLowerCase(Locale.ROOT)));
        }
        return list;
    }

    /** The album's photos under one detail tab; its titled lists lead the first tab's photos. */
    private List<Map<String, Object>> photos(String aid, String tab) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject album = album(aid);
        if (album == null) {
            return list;
        }
        JsonArray detailTabs = catalog.getAsJsonArray("detail_tabs");
        if (detailTabs.size() > 0 && detailTabs.get(0).getAsString().equals(tab)) {
            for (var element : catalog.getAsJsonArray("lists")) {
                JsonObject titled = element.getAsJsonObject();
                if (aid.equals(text(titled, "aid"))) {
                    Map<String, Object> item = item(album);
                    item.put("type", "list");
                    item.put("title", text(titled, "title"));
                    item.put("titleid", text(titled, "titleid"));
                    item.put("image", image("list-" + text(titled, "titleid")));
                    list.add(item);
                }
            }
        }
        JsonObject counts = album.getAsJsonObject("photos");
        int count = tab != null && counts.has(tab) ? counts.get(tab).getAsInt() : 0;
        int tabIndex = 0;
        while (tabIndex < detailTabs.size() && !detailTabs.get(tabIndex).getAsString().equals(tab)) {
            tabIndex++;
        }
        for (int i = 1; i <= count; i++) {
            list.add(photo(album, aid + tabIndex + String.format(Locale.ROOT, "%03d", i)));
        }
        return list;
    }

    private List<Map<String, Object>> titledList(String titleid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (var element : catalog.getAsJsonArray("lists")) {
            JsonObject titled = element.getAsJsonObject();
            if (text(titled, "titleid").equals(titleid)) {
                JsonObject album = album(text(titled, "aid"));
                for (int i = 1; i <= titled.get("photos").getAsInt(); i++) {
                    list.add(photo(album, titleid + "9" + String.format(Locale.ROOT, "%03d", i)));
                }
            }
        }
        return list;
    }

    private List<Map<String, Object>> search(String q) {
        List<Map<String, Object>> list = new ArrayList<>();
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        for (var element : catalog.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            if (!needle.isEmpty() && text(album, "name").toLowerCase(Locale.ROOT).contains(needle)) {
                list.add(item(album));
            }
        }
        return list;
    }

    private Map<String, Object> login(JsonObject request) {
        String account = text(request, "account_id");
        Map<String, Object> result = new HashMap<>();
        if (account == null || text(request, "email") == null) {
            result.put("statusCode", 400);
            result.put("message", "Email and account are needed");
            return result;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(account, token);
        result.put("statusCode", 200);
        result.put("token", token);
        result.put("active", true);
        result.put("no_ads", noAds(String.valueOf(text(request, "appid"))));
        return result;
    }

    private boolean signedIn(JsonObject request) {
        String account = text(request, "account_id");
        return account != null && tokens.containsKey(account) && tokens.get(account).equals(text(request, "token"));
    }

    /** Sets "favorite" on each photo of the page that the signed-in account has saved. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> markSaved(Map<String, Object> page, JsonObject request) {
        if (signedIn(request)) {
            for (Set<String> pids : favorites.getOrDefault(text(request, "account_id"), Map.of()).values()) {
                for (Map<String, Object> item : (List<Map<String, Object>>) page.get("list")) {
                    if ("photo".equals(item.get("type")) && pids.contains(item.get("pid"))) {
                        item.put("favorite", true);
                    }
                }
            }
        }
        return page;
    }

    private Object sync(JsonObject request) {
        Map<String, Object> result = new HashMap<>();
        List<Map<String, Object>> albums = new ArrayList<>();
        if (signedIn(request)) {
            for (var entry : favorites.getOrDefault(text(request, "account_id"), Map.of()).entrySet()) {
                JsonObject album = album(entry.getKey());
                Map<String, Object> saved = new HashMap<>();
                saved.put("aid", entry.getKey());
                saved.put("name", album == null ? "" : text(album, "name"));
                List<Map<String, Object>> photos = new ArrayList<>();
                for (String pid : entry.getValue()) {
                    photos.add(photo(album, pid));
                }
                saved.put("photos", photos);
                albums.add(saved);
            }
        }
        result.put("list", albums);
        return result;
    }

    /** A bad or missing token answers status 404, which the app takes for an expired login. */
    private Object favorite(String action, JsonObject request) {
        Map<String, Object> result = new HashMap<>();
        if (!signedIn(request)) {
            result.put("status", 404);
            result.put("message", "Login expired, please sign in again");
            return result;
        }
        Set<String> pids = favorites.computeIfAbsent(text(request, "account_id"), key -> new ConcurrentHashMap<>())
                .computeIfAbsent(text(request, "aid"), key -> ConcurrentHashMap.newKeySet());
        if ("save_favorite".equals(action)) {
            pids.add(text(request, "pid"));
        } else {
            pids.remove(text(request, "pid"));
        }
        result.put("status", 200);
        result.put("message", "save_favorite".equals(action) ? "Saved to favorites" : "Removed from favorites");
        return result;
    }

    private JsonObject album(String aid) {
        for (var element : catalog.getAsJsonArray("albums")) {
            if (text(element.getAsJsonObject(), "aid").equals(aid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Object> item(JsonObject album) {
        Map<String, Object> item = new HashMap<>();
        item.put("aid", text(album, "aid"));
        item.put("name", text(album, "name"));
        item.put("image", image("album-" + text(album, "aid")));
        item.put("aspect", 0.75f);
        item.put("type", "album");
        return item;
    }

    private Map<String, Object> photo(JsonObject album, String pid) {
        Map<String, Object> photo = new HashMap<>();
        photo.put("aid", album == null ? null : text(album, "aid"));
        photo.put("pid", pid);
        photo.put("title", album == null ? null : text(album, "name"));
        photo.put("image", image("photo-" + pid));
        photo.put("aspect", 0.75f);
        photo.put("type", "photo");
        return photo;
    }

    /** Image URLs carry a query already, since the app appends "&t=p" and "&type=..". */
    private String image(String id) {
        return baseUrl() + "img?id=" + id;
    }

    private static boolean contains(JsonArray array, String value) {
        for (var element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** A solid placeholder PNG whose colour comes from the image id. */
    private void image(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String id = query == null ? "" : query.replaceAll("^id=([^&]*).*$", "$1");
        send(exchange, 200, "image/png", placeholderPng(id.hashCode() | 0xFF000000, 64, 64));
    }

    static byte[] placeholderPng(int argb, int width, int height) throws IOException {
        byte[] rows = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * (width * 3 + 1) + 1 + x * 3;
                rows[at] = (byte) (argb >> 16);
                rows[at + 1] = (byte) (argb >> 8);
                rows[at + 2] = (byte) argb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
