// Stand-in for the app's backend servers (not available): a small HTTP server (com.sun.net.httpserver)
// with an in-memory store seeded from the JSON files in stubs/server/seed. Every model call of the app
// is a form POST answered with {"code":"0"|…,"msg":…,"data":…}; the answers are computed from the store
// and the request. Tests and the start run it in-process on 127.0.0.1 with an ephemeral port, and point
// the app at it with the system property cartoon.server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class CartoonServer {

    /** One request: form or query parameters, uploaded files, the token's user (or null). */
    public static class Req {
        public String path;
        public String method;
        public Map<String, String> params = new HashMap<>();
        public Map<String, byte[]> files = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public JSONObject user;

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A binary answer (images, zips) with its status and type. */
    public static class Raw {
        int status;
        String type;
        byte[] body;
        Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private HttpServer http;
    private java.util.concurrent.ExecutorService executor;
    public final JSONObject db = new JSONObject(true);
    public final Map<String, Integer> tokens = new HashMap<>();
    /** SMS codes by mobile and image codes by uuid, as sent; each is checked once. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();

    public CartoonServer() throws IOException {
        File[] seeds = new File("stubs/server/seed").listFiles();
        if (seeds != null) {
            java.util.Arrays.sort(seeds);
            for (File f : seeds) {
                db.putAll(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        route("img", this::image);
        ComicApi.register(this);
        for (String api : new String[]{"server.AccountApi", "server.CommunityApi", "server.PeopleApi", "server.SettingsApi"}) {
            try {
                Class.forName(api).getMethod("register", CartoonServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part of the server is not written yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void route(String path, Function<Req, Object> handler) {
        routes.put(path.toLowerCase(), handler);
    }

    /** Starts on 127.0.0.1 with an ephemeral port and returns the base URL, e.g. http://127.0.0.1:40123 */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        executor = java.util.concurrent.Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private synchronized Object dispatch(Req req) {
        String path = req.path.replaceAll("^/+|/+$", "").toLowerCase();
        Function<Req, Object> handler = routes.get(path);
        if (handler == null && path.contains("/")) {
            handler = routes.get(path.substring(0, path.indexOf('/')));
        }
        if (handler == null) {
            return new Raw(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
        req.path = path;
        Integer uid = tokens.get(req.headers.get("token"));
        req.user = uid == null ? null : find("users", "uid", uid);
        return handler.apply(req);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = req.headers.get("content-type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            Object out = dispatch(req);
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw(200, "application/json;charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            for (Map.Entry<String, String> h : raw.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Splits a multipart body into text fields and files (by field name). */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                req.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- answers ----

    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", "0");
        o.put("msg", "成功");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    public static JSONObject fail(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** The answer for a request that needs a logged-in user and has none. */
    public static JSONObject needLogin() {
        return fail("1001", "请先登录");
    }

    // ---- store ----

    public JSONArray list(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }

    public JSONObject find(String name, String key, Object value) {
        for (Object o : list(name)) {
            JSONObject j = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    public List<JSONObject> all(String name, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(name)) {
            JSONObject j = (JSONObject) o;
            if (value == null || String.valueOf(value).equals(j.getString(key))) {
                out.add(j);
            }
        }
        return out;
    }

    public int nextId(String name, String key) {
        int max = 0;
        for (Object o : list(name)) {
            max = Math.max(max, ((JSONObject) o).getIntValue(key));
        }
        return max + 1;
    }

    /** The ids kept in a JSON array field of a record, e.g. a user's favourites. */
    public static JSONArray set(JSONObject record, String field) {
        JSONArray a = record.getJSONArray(field);
        if (a == null) {
            a = new JSONArray();
            record.put(field, a);
        }
        return a;
    }

    /** Adds id to the set when absent, else removes it; answers whether it is now present. */
    public static boolean toggle(JSONObject record, String field, Object id) {
        JSONArray a = set(record, field);
        if (a.remove(id)) {
            return false;
        }
        a.add(id);
        return true;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An absolute URL on this server for a stored path such as /img/cover-1.png */
    public String abs(String path) {
        return path == null || path.startsWith("http") ? path : url() + path;
    }

    /** Gives points to a user and logs them for the points history. */
    public void addIntegral(JSONObject user, int points, String reason) {
        user.put("integral", user.getIntValue("integral") + points);
        JSONObject log = new JSONObject(true);
        log.put("uid", user.getIntValue("uid"));
        log.put("integral", points);
        log.put("name", reason);
        log.put("createTime", now());
        list("integralLog").add(log);
    }

    /** Issues a token for the user and answers the login data the app stores (LoginRes). */
    public JSONObject login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getIntValue("uid"));
        JSONObject data = new JSONObject(true);
        data.putAll(user);
        data.remove("password");
        data.put("token", token);
        data.put("profile_image_url", abs(user.getString("profile_image_url")));
        return ok(data);
    }

    // ---- images ----

    /** /img/<name>.png: a solid placeholder whose colour follows the name, so pages tell apart. */
    private Object image(Req req) {
        String name = req.path.substring(req.path.indexOf('/') + 1);
        if (images.containsKey(name)) {
            return new Raw(200, "image/png", images.get(name));
        }
        return new Raw(200, "image/png", png(name.hashCode() & 0xffffff, 120, 160));
    }

    /** Uploaded images, served back under /img/<name> */
    public final Map<String, byte[]> images = new HashMap<>();

    public String saveImage(byte[] data) {
        String name = "upload-" + (images.size() + 1) + ".png";
        images.put(name, data);
        return "/img/" + name;
    }

    public static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
