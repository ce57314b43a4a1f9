// A small working replacement of the app's backend, for the tests and the start command: not the real server.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the app's data (users, cars, drivers, orders, bookings, routes, messages, uploaded files, ...)
 * in one Gson JsonObject seeded from stubs/server/seed.json, and answers the app's requests by path
 * only, whatever host the app named. Every reply is computed from that state and the request.
 *
 * <p>To add an endpoint: write a method {@code Reply name(Req r)} and register it in {@link #routes()}.
 * Handlers run one at a time while holding the lock on the state ({@code synchronized (data())});
 * a test that changes {@link #data()} while the server runs should take the same lock.
 */
public class ReplacementServer {

    /** One request, with query, form, multipart and JSON body merged into {@link #params}. */
    public static final class Req {
        public final String method;
        public final String path;
        /** Text parameters; a multipart file part appears here as the id of the stored file. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts: field name → stored file entry (see {@link #storeFile}). */
        public final Map<String, JsonObject> files = new LinkedHashMap<>();
        /** The JSON body when one was sent as an object, else null. */
        public JsonObject json;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter as sent; "" when it was not sent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** Whether the parameter was sent with a non-blank value. */
        public boolean has(String name) {
            return !p(name).isBlank();
        }
    }

    /** What goes back: status, content type and body bytes. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    @FunctionalInterface
    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static final String JSON_TYPE = "application/json; charset=UTF-8";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Order statuses that count as finished (driver's order: "3" 待装货, "4" 待到货, "9" 完成). */
    static final Set<String> DONE_STATUSES = Set.of("9");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private volatile String baseUrl;

    /** Loads stubs/server/seed.json from the working directory (the project root under Maven). */
    public ReplacementServer() {
        this(Paths.get("stubs", "server", "seed.json"));
    }

    public ReplacementServer(Path seed) {
        try {
            state = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seed.toAbsolutePath(), e);
        }
        routes();
    }

    // ------------------------------------------------------------------ routes: one line per endpoint

    /** Adds an endpoint: the area classes beside this one register theirs through it in routes(). */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void routes() {
        // Region picker (MscActivity via LoginManager.getProvinceMessageInfo / getCitiesMessageInfo / getAreasMessageInfo)
        routes.put("/api/common/getProvList", this::provList);
        routes.put("/api/common/getCityList", this::cityList);
        routes.put("/api/common/getAreaList", this::areaList);
        // MyApplication timers: LoginManager.tuiSong, getQueuing, dingWei
        routes.put("/api/user/getOrderCount", this::orderCount);
        routes.put("/api/user/getQueuing", this::queuing);
        routes.put("/api/user/submitMyLocation", this::submitMyLocation);
        // File gateway (UploadFileManager, TransSecondUploadFileManager); GET /file/<id> is served in dispatch()
        routes.put("/file/sys/file/getBusinessId", this::businessId);
        routes.put("/file/sys/file/setUnloadFile", this::setUnloadFile);
        // My cars, default car, queue, plate lookup, car dictionaries, saving a car
        CarRoutes.add(this);
        // Log in, SMS code, passwords and the start-up requests of MainActivity's tabs
        AccountRoutes.add(this);
        // Grabbing and bidding, arrival data, the queue page's report; deliveries into the works
        SupplyRoutes.add(this);
        WorksRoutes.add(this);
        ProfileRoutes.add(this); // driver's profile, one car, carrier profile
        // Routes, the newer carrier profile, taking in drivers and cars, service messages
        RouteRoutes.add(this);
        // Evaluation, outbound, electronic receipt, exception report, payment, ID card and online check screens
        KotlinScreensRoutes.add(this);
        // Transport orders, dispatch, receipts, history (TransportRoutes)
        TransportRoutes.add(this);
        DocumentRoutes.add(this); // vehicle documents' OCR, the app's release
    }

    // ------------------------------------------------------------------ region picker

    /** GET, no params → result {provList:[{provName, provCode}]}. */
    private Reply provList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject prov : objects(arr("provinces"))) {
            list.add(pick(prov, "provName", "provCode"));
        }
        return ok(with("provList", list));
    }

    /** provCode → result {cityList:[{cityName, cityCode}]}; unknown province refused. */
    private Reply cityList(Req r) {
        if (!r.has("provCode")) return refuse("请选择省份");
        JsonObject prov = find(arr("provinces"), "provCode", r.p("provCode"));
        if (prov == null) return refuse("省份不存在：" + r.p("provCode"));
        JsonArray list = new JsonArray();
        for (JsonObject city : objects(prov.getAsJsonArray("cities"))) {
            list.add(pick(city, "cityName", "cityCode"));
        }
        return ok(with("cityList", list));
    }

    /** cityCode → result {areaList:[{areaName, areaCode}]}; unknown city refused. */
    private Reply areaList(Req r) {
        if (!r.has("cityCode")) return refuse("请选择城市");
        for (JsonObject prov : objects(arr("provinces"))) {
            JsonObject city = find(prov.getAsJsonArray("cities"), "cityCode", r.p("cityCode"));
            if (city != null) {
                JsonArray list = new JsonArray();
                for (JsonObject area : objects(city.getAsJsonArray("areas"))) {
                    list.add(pick(area, "areaName", "areaCode"));
                }
                return ok(with("areaList", list));
            }
        }
        return refuse("城市不存在：" + r.p("cityCode"));
    }

    // ------------------------------------------------------------------ MyApplication timers

    /**
     * tuiSong: userCode, lastTime (absent on the first poll) → result {lastTime, num, flag}.
     * <ul>
     * <li>The user's orders: for a driver (type "tansper") those with driverCode = userCode (new
     * 调度单); for anyone else those with userCode = userCode or the user's corpCode (new 货源单).</li>
     * <li>The user's messages: userCode = userCode or corpCode = the user's corpCode.</li>
     * <li>num = how many of the user's orders have createTime later than lastTime; flag = "1" when an
     * unread message (readFlag not "1") has createTime later than lastTime, else "0".</li>
     * <li>lastTime = the newest createTime among those orders and messages (never older than the
     * lastTime sent), so the next poll counts only what came after. A first poll (no lastTime) only
     * sets this mark and answers num "0", flag "0"; with nothing yet it is 1970-01-01 00:00:00.</li>
     * </ul>
     * Times are "yyyy-MM-dd HH:mm:ss" and compare as text.
     */
    private Reply orderCount(Req r) {
        JsonObject user = find(arr("users"), "userCode", r.p("userCode"));
        if (user == null) return refuse("用户不存在");
        String since = r.p("lastTime");
        boolean first = since.isEmpty();
        String newest = first ? "1970-01-01 00:00:00" : since;
        int num = 0;
        boolean unreadMessage = false;
        for (JsonObject order : objects(arr("orders"))) {
            if (!orderOfUser(order, user)) continue;
            String t = str(order, "createTime");
            if (t.compareTo(newest) > 0) newest = t;
            if (!first && t.compareTo(since) > 0) num++;
        }
        for (JsonObject msg : objects(arr("messages"))) {
            if (!messageOfUser(msg, user)) continue;
            String t = str(msg, "createTime");
            if (t.compareTo(newest) > 0) newest = t;
            if (!first && t.compareTo(since) > 0 && !"1".equals(str(msg, "readFlag"))) unreadMessage = true;
        }
        JsonObject result = new JsonObject();
        result.addProperty("lastTime", newest);
        result.addProperty("num", String.valueOf(num));
        result.addProperty("flag", unreadMessage ? "1" : "0");
        return ok(result);
    }

    private boolean orderOfUser(JsonObject order, JsonObject user) {
        String userCode = str(user, "userCode");
        if ("tansper".equals(str(user, "type"))) return userCode.equals(str(order, "driverCode"));
        String corp = str(user, "corpCode");
        return userCode.equals(str(order, "userCode")) || (!corp.isEmpty() && corp.equals(str(order, "corpCode")));
    }

    private boolean messageOfUser(JsonObject msg, JsonObject user) {
        String corp = str(user, "corpCode");
        return str(user, "userCode").equals(str(msg, "userCode")) || (!corp.isEmpty() && corp.equals(str(msg, "corpCode")));
    }

    /**
     * getQueuing: userCode → result = array of the texts of the user's queue notices
     * (state "queueNotices": {userCode, text, createTime, spoken}) not yet spoken. Each notice is
     * handed out once (marked spoken "1" with spokenTime), since the app speaks the array every 10 s.
     */
    private Reply queuing(Req r) {
        JsonObject user = find(arr("users"), "userCode", r.p("userCode"));
        if (user == null) return refuse("用户不存在");
        JsonArray texts = new JsonArray();
        for (JsonObject notice : objects(arr("queueNotices"))) {
            if (r.p("userCode").equals(str(notice, "userCode")) && !"1".equals(str(notice, "spoken"))) {
                texts.add(str(notice, "text"));
                notice.addProperty("spoken", "1");
                notice.addProperty("spokenTime", now());
            }
        }
        return ok(texts);
    }

    /**
     * dingWei: userCode, posX, posY, currentLocationName, createTime, goodsOrderNo/carCode/carNo (only
     * when set) → appends the report to state "locations" and answers result {status}.
     * The goodsOrderNo the app sends is the order it is carrying (saved after grabbing). status "1"
     * tells the app to forget it: it names no order of this user (transOrderDetailNo, goodsOrderNo or
     * transOrderNo; driverCode or userCode = userCode) or that order is finished (DONE_STATUSES).
     * Otherwise status "0" (keep or reload it), also when no goodsOrderNo was sent.
     */
    private Reply submitMyLocation(Req r) {
        JsonObject user = find(arr("users"), "userCode", r.p("userCode"));
        if (user == null) return refuse("用户不存在");
        try {
            Double.parseDouble(r.p("posX"));
            Double.parseDouble(r.p("posY"));
        } catch (NumberFormatException e) {
            return refuse("定位信息不完整");
        }
        String status = "0";
        if (r.has("goodsOrderNo")) {
            JsonObject order = null;
            for (String key : new String[] {"transOrderDetailNo", "goodsOrderNo", "transOrderNo"}) {
                order = order != null ? order : find(arr("orders"), key, r.p("goodsOrderNo"));
            }
            boolean mine = order != null && (r.p("userCode").equals(str(order, "driverCode"))
                    || r.p("userCode").equals(str(order, "userCode")));
            status = mine && !DONE_STATUSES.contains(str(order, "status")) ? "0" : "1";
        }
        JsonObject report = new JsonObject();
        for (String key : new String[] {"userCode", "posX", "posY", "currentLocationName", "goodsOrderNo", "carCode", "carNo"}) {
            report.addProperty(key, r.p(key));
        }
        report.addProperty("createTime", r.has("createTime") ? r.p("createTime") : now());
        report.addProperty("status", status);
        arr("locations").add(report);
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        return ok(result);
    }

    // ------------------------------------------------------------------ file gateway

    /** GET → gateway result = a new business id (kept in state "businessIds"), under which files are uploaded. */
    private Reply businessId(Req r) {
        String id = "biz-" + nextId("businessId");
        JsonObject entry = new JsonObject();
        entry.addProperty("businessId", id);
        entry.addProperty("createTime", now());
        arr("businessIds").add(entry);
        return gateway("获取成功", gson.toJsonTree(id));
    }

    /**
     * LoginManager.setUnloadFile: multipart appCode ("uc"/"wl"), businessId, fileType, type ("1"/"2")
     * and the file part "file". → gateway result {fileId, fileUrl = baseUrl/file/fileId};
     * refused (code "400") without a file.
     */
    private Reply setUnloadFile(Req r) {
        JsonObject file = r.files.get("file");
        if (file == null) return gatewayRefuse("400", "未收到上传的文件内容");
        for (String key : new String[] {"appCode", "businessId", "fileType", "type"}) {
            file.addProperty(key, r.p(key));
        }
        JsonObject result = new JsonObject();
        result.addProperty("fileId", str(file, "fileId"));
        result.addProperty("fileUrl", baseUrl() + "/file/" + str(file, "fileId"));
        return gateway("上传成功", result);
    }

    /** GET /file/<id> and /file/ls/<id> (thumbnail: the same bytes) → the stored file. */
    private Reply serveFile(String path) {
        String id = path.substring("/file/".length());
        JsonObject file = find(arr("files"), "fileId", id);
        if (file == null && id.startsWith("ls/")) file = find(arr("files"), "fileId", id.substring(3));
        if (file == null) return json(404, envelope("0", "文件不存在：" + id, null));
        return new Reply(200, str(file, "contentType"), Base64.getDecoder().decode(str(file, "content")));
    }

    /** Adds a file to state "files" as {fileId, fileName, contentType, size, content (Base64), createTime}. */
    JsonObject storeFile(String fileName, String contentType, byte[] bytes) {
        String ext = fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        JsonObject file = new JsonObject();
        file.addProperty("fileId", "f" + nextId("file") + ext.toLowerCase());
        file.addProperty("fileName", fileName);
        file.addProperty("contentType", contentType(bytes, fileName, contentType));
        file.addProperty("size", String.valueOf(bytes.length));
        file.addProperty("content", Base64.getEncoder().encodeToString(bytes));
        file.addProperty("createTime", now());
        arr("files").add(file);
        return file;
    }

    static String contentType(byte[] b, String name, String declared) {
        if (declared != null && !declared.isEmpty() && !declared.startsWith("application/octet-stream")) return declared;
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) return "image/jpeg";
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        String guessed = URLConnection.guessContentTypeFromName(name);
        return guessed != null ? guessed : "application/octet-stream";
    }

    // ------------------------------------------------------------------ public API

    public synchronized void start() {
        start(0);
    }

    public synchronized void start(int port) {
        if (http != null) throw new IllegalStateException("already started");
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" of the running server. */
    public String baseUrl() {
        if (baseUrl == null) throw new IllegalStateException("not started");
        return baseUrl;
    }

    /** The live state; tests may read and change it (under synchronized (data())). */
    public JsonObject data() {
        return state;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
        baseUrl = null;
    }

    public static void main(String[] args) throws InterruptedException {
        ReplacementServer server = new ReplacementServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            // The raw target, not URI.getPath(): "//api/x" would parse as host "api", path "/x".
            // A proxy-style absolute target (http://host/path) loses its scheme and host.
            String target = ex.getRequestURI().toString().replaceFirst("(?i)^[a-z][a-z0-9+.-]*://[^/?#]*", "");
            target = target.replaceFirst("#.*", "");
            int q = target.indexOf('?');
            String rawQuery = q < 0 ? null : target.substring(q + 1);
            String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
            path = ("/" + path).replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            synchronized (state) {
                Req req = new Req(ex.getRequestMethod(), path);
                parse(req, rawQuery, ex.getRequestHeaders().getFirst("Content-Type"), body);
                reply = dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, envelope("0", "服务器内部错误：" + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Req req) throws Exception {
        Handler handler = routes.get(req.path);
        if (handler != null) return handler.handle(req);
        if (req.path.startsWith("/file/")) return serveFile(req.path);
        JsonObject body = envelope("0", "接口不存在：" + req.path, null);
        body.addProperty("code", "404");
        body.addProperty("message", "接口不存在：" + req.path);
        return json(404, body);
    }

    /** Merges query string, then the body (form, multipart or JSON) into req.params; later wins. */
    private void parse(Req req, String rawQuery, String contentType, byte[] body) {
        form(req.params, rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        String text = type.startsWith("multipart/") ? "" : new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            multipart(req, body, boundary(contentType));
        } else if (type.startsWith("application/json") || text.startsWith("{")) {
            JsonElement el;
            try {
                el = JsonParser.parseString(text);
            } catch (JsonParseException e) {
                el = JsonNull.INSTANCE; // not JSON after all: no body params
            }
            if (el.isJsonObject()) {
                req.json = el.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                    if (e.getValue().isJsonNull()) continue;
                    req.params.put(e.getKey(), e.getValue().isJsonPrimitive()
                            ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (!text.isEmpty()) {
            form(req.params, text);
        }
    }

    private static void form(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(contentType);
        if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
        return m.group(1).trim();
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");

    /** Text parts become params; file parts are stored (storeFile) and their field names the file id. */
    private void multipart(Req req, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) { pos = next; continue; }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String disposition = head.replaceAll("(?is).*content-disposition:([^\r\n]*).*", "$1");
            Matcher name = PART_NAME.matcher(disposition), file = PART_FILE.matcher(disposition), type = PART_TYPE.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    if (content.length > 0 || !file.group(1).isEmpty()) {
                        JsonObject stored = storeFile(file.group(1).isEmpty() ? name.group(1) : file.group(1),
                                type.find() ? type.group(1) : null, content);
                        stored.addProperty("field", name.group(1));
                        req.files.put(name.group(1), stored);
                        req.params.put(name.group(1), str(stored, "fileId"));
                    }
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ envelopes

    /** App server success: {"msgcode":"1","msg":"成功","result":result}. */
    Reply ok(JsonElement result) {
        return json(200, envelope("1", "成功", result));
    }

    /** App server refusal: HTTP 200, msgcode "0", msg = why (shown to the user). */
    Reply refuse(String msg) {
        return json(200, envelope("0", msg, null));
    }

    /** File/OCR gateway success: {"code":"200","message":message,"result":result}. */
    Reply gateway(String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("message", message);
        if (result != null) o.add("result", result);
        return json(200, o);
    }

    Reply gatewayRefuse(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(200, o);
    }

    static JsonObject envelope(String msgcode, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("msgcode", msgcode);
        o.addProperty("msg", msg);
        if (result != null) o.add("result", result);
        return o;
    }

    Reply json(int status, JsonElement body) {
        return new Reply(status, JSON_TYPE, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ state helpers

    /** The top-level array of the state with this name, created empty when missing. */
    JsonArray arr(String name) {
        if (!state.has(name) || !state.get(name).isJsonArray()) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first object of the array whose key has this (non-empty) value, else null. */
    static JsonObject find(JsonArray array, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : objects(array)) {
            if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** The member as text; "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** Next number of a sequence kept in state "counters" (so ids stay unique even if tests edit lists). */
    long nextId(String kind) {
        if (!state.has("counters")) state.add("counters", new JsonObject());
        JsonObject counters = state.getAsJsonObject("counters");
        long n = counters.has(kind) ? counters.get(kind).getAsLong() + 1 : 1;
        counters.addProperty(kind, n);
        return n;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
