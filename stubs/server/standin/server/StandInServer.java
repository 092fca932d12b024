/*
 * Stand-in for the app's backend, which can't be had. It serves every path the app requests on
 * this machine, keeps what the app posts in memory and answers reads from what it has stored.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in. Start it with {@link #start(int)} (port 0 picks a free one) and point the
 * app at {@link #baseUrl()} through the system property "xiaogouzaijia.server".
 * <p>
 * Every answer is the envelope the app reads: respCode "0" and respDesc on success, failures with
 * the app's codes (1 general, 10101 session overdue, 10302 empty field, 10401 unknown user, 10402
 * wrong password, 10404 bind a phone first, 10701 locked account, 10502 no such record). A single
 * record is answered both as "result" and spread over the top level; a list as "results" and
 * "result" with page, pageSize, pageCount, pageIndex, totalPages and totalCount.
 * <p>
 * Request values: forms under "/dog2/" carry Base64 values; other forms carry plain values except
 * safeCode and principalUserId. Requests with an "authorization" header carry AES bodies (JSON)
 * or AES "content" values, keyed by 16 characters of the header starting at the last digit of
 * the User-Agent.
 */
public class StandInServer {
    public static final String PORT_PROPERTY = "xiaogouzaijia.server.port";
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final int MAX_PASSWORD_FAILURES = 5;

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /**
     * Sessions the user ended by logging out: the app keeps sending them, and they count as no
     * session (a guest), not as overdue.
     */
    private final Set<String> loggedOut = ConcurrentHashMap.newKeySet();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, String[]> routes = new HashMap<>();
    private final Path files;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    /** The phone that receives the texted codes (the host's), or null. */
    private volatile java.util.function.BiConsumer<String, String> phone;

    private StandInServer(int port) throws IOException {
        for (String line : Routes.TABLE) {
            String[] parts = line.trim().split("\\s+");
            routes.put(parts[0], parts);
        }
        loadOperatorData();
        files = Files.createTempDirectory("standin-files");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The value for the app's "xiaogouzaijia.server" property.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * The last verification code sent to the phone, or null.
     */
    public String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /**
     * Makes the phone's verification code overdue.
     */
    public void expireCode(String phone) {
        String[] c = codes.get(phone);
        if (c != null) {
            c[1] = "0";
        }
    }

    /**
     * Ends the session, so the next request carrying it is answered 10101.
     */
    public void expireSession(String session) {
        sessions.remove(session);
    }

    /**
     * Stores a record the app cannot create itself (channels, coupons, system tables); it gets
     * the collection's next id under idKey when it has none.
     */
    public Map<String, Object> insert(String collection, String idKey, Map<String, Object> record) {
        return store.add(collection, idKey, new LinkedHashMap<>(record));
    }

    /**
     * A copy of what the collection holds.
     */
    public List<Map<String, Object>> records(String collection) {
        return new ArrayList<>(store.all(collection));
    }

    /**
     * Test hook of the billing stand-ins: the payment service (Alipay, WeChat) reports the order
     * of this code paid. False when no such order waits for payment.
     */
    public boolean paymentReceived(String orderCode, String payMode) {
        Map<String, Object> o = store.find("order", "code", orderCode);
        if (o == null || !"2".equals(String.valueOf(o.get("type")))) {
            return false;
        }
        synchronized (store) {
            Orders.paid(o, payMode);
        }
        return true;
    }

    /**
     * Hands each texted code to the phone as (phone number, code).
     */
    public void onCodeSent(java.util.function.BiConsumer<String, String> receiver) {
        phone = receiver;
    }

    /**
     * Stores the operator's data (operator-data.json beside this class): what the service's people
     * keep and the app can't create. Each collection names its id key and holds its records.
     */
    private void loadOperatorData() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("operator-data.json")) {
            JsonElement data = JsonParser.parseReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> coll : data.getAsJsonObject().entrySet()) {
                if (!coll.getValue().isJsonObject()) {
                    continue;
                }
                String key = coll.getValue().getAsJsonObject().get("key").getAsString();
                for (JsonElement rec : coll.getValue().getAsJsonObject().getAsJsonArray("records")) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : rec.getAsJsonObject().entrySet()) {
                        r.put(f.getKey(), plain(f.getValue()));
                    }
                    insert(coll.getKey(), key, r);
                }
            }
        }
    }

    /** A text, number or flag as its Java value; an object or array stays JSON. */
    private static Object plain(JsonElement e) {
        if (!e.isJsonPrimitive()) {
            return e;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        if (!e.getAsJsonPrimitive().isNumber()) {
            return e.getAsString();
        }
        BigDecimal n = e.getAsBigDecimal();
        return n.scale() <= 0 && n.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0 ? (Object) n.intValue()
                : n.scale() <= 0 ? (Object) n.longValue() : (Object) n.doubleValue();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 8089);
        StandInServer s = start(port);
        System.out.println("stand-in backend at " + s.baseUrl() + " (set -Dxiaogouzaijia.server=" + s.baseUrl() + ")");
    }

    // ------------------------------------------------------------------ request plumbing

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            Map<String, Object> page = store.find("page", "path", path);
            if (page != null) {
                // The operator's static pages (agreement, privacy, invitation), as HTML.
                byte[] html = String.valueOf(page.get("html")).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, html.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(html);
                }
                return;
            }
            boolean encoded = path.startsWith("dog2/");
            if (encoded) {
                path = path.substring(5);
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p, false);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String key = aesKey(ex);
            if (type.startsWith("multipart/")) {
                reply = upload(type, body, p);
            } else {
                if (type.startsWith("application/json")) {
                    String text = URLDecoder.decode(new String(body, StandardCharsets.UTF_8), "UTF-8");
                    mergeJson(key != null ? aesDecrypt(text, key) : text, p);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), p, encoded);
                }
                if (key != null && p.containsKey("content") && path.startsWith("im/")) {
                    mergeJson(aesDecrypt(p.remove("content"), key), p);
                }
                reply = dispatch(path, p);
                Account.award(this, path, p, reply);
                if ("0".equals(reply.get("respCode"))) {
                    Orders.notices(this, path, p, reply);
                    Foster.notices(this, path, p, reply);
                    Demands.notices(this, path, p, reply);
                    Account.notices(this, path, p, reply);
                    Article.notices(this, path, p, reply);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("9999", String.valueOf(e));
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> p, boolean base64) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) {
                continue;
            }
            String k = URLDecoder.decode(pair.substring(0, i), "UTF-8");
            String v = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            if (base64 || k.equals("safeCode") || k.equals("principalUserId")) {
                v = new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8);
            }
            p.put(k, v);
        }
    }

    private static void mergeJson(String text, Map<String, String> p) {
        JsonElement e = JsonParser.parseString(text);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                p.put(m.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    /**
     * The AES key the app derives: 16 characters of the authorization header, starting at the
     * last digit of the User-Agent.
     */
    private static String aesKey(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("authorization");
        String agent = ex.getRequestHeaders().getFirst("User-Agent");
        if (auth == null || agent == null || agent.isEmpty()) {
            return null;
        }
        int num = agent.charAt(agent.length() - 1) - '0';
        return auth.substring(num, num + 16);
    }

    static String aesDecrypt(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ envelope

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("respCode", "0");
        m.put("respDesc", "success");
        return m;
    }

    static Map<String, Object> fail(String code, String desc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("respCode", code);
        m.put("respDesc", desc);
        return m;
    }

    private static final List<String> ENVELOPE = List.of("respCode", "respDesc", "result", "results", "page",
            "pageSize", "pageCount", "pageIndex", "totalPages", "totalCount", "requestResult");

    /**
     * The record as "result" and, except for the envelope's own names, at the top level.
     */
    static Map<String, Object> one(Map<String, Object> record) {
        Map<String, Object> m = ok();
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (!ENVELOPE.contains(e.getKey())) {
                m.put(e.getKey(), e.getValue());
            }
        }
        m.put("result", record);
        return m;
    }

    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        if (all.isEmpty()) {
            // The app takes a list answer as holding rows, and "nothing" as 10502 (no data).
            return fail("10502", "暂无数据");
        }
        int size = num(first(p, "pageSize"), 0);
        if (size <= 0) {
            // A pageSize of 0 or less (a full refresh before any load-more) reads as the default.
            size = 20;
        }
        int page = Math.max(1, num(first(p, "page", "pageNum", "pageIndex"), 1));
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        int to = (int) Math.min((long) from + size, all.size());
        int pages = (all.size() + size - 1) / size;
        Map<String, Object> m = ok();
        List<Map<String, Object>> list = new ArrayList<>(all.subList(from, to));
        m.put("results", list);
        m.put("result", list);
        m.put("page", page);
        m.put("pageIndex", page);
        m.put("pageSize", size);
        m.put("pageCount", pages);
        m.put("totalPages", pages);
        m.put("totalCount", all.size());
        return m;
    }

    static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null && !p.get(k).isEmpty()) {
                return p.get(k);
            }
        }
        return null;
    }

    static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A number the app sent, 0 when none or not a number. */
    static double num(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ------------------------------------------------------------------ dispatch

    private Map<String, Object> dispatch(String path, Map<String, String> p) throws Exception {
        if (path.equals("sys/systemTime")) {
            // The app reads the server's clock, in milliseconds, from respDesc.
            Map<String, Object> time = ok();
            time.put("respDesc", String.valueOf(System.currentTimeMillis()));
            return time;
        }
        Map<String, Object> r = Auth.handle(this, path, p);
        if (r != null) {
            return r;
        }
        String session = p.get("session");
        String uid = session == null ? null : sessions.get(session);
        if (session != null && !session.isEmpty() && uid == null && !loggedOut.contains(session)) {
            return fail("10101", "登录已过期，请重新登录");
        }
        r = Account.handle(this, path, p, uid);
        if (r != null) {
            return r;
        }
        r = Article.handle(this, path, p, uid);
        if (r != null) {
            return r;
        }
        r = Foster.handle(this, path, p, uid);
        if (r != null) {
            return r;
        }
        r = Demands.handle(this, path, p, uid);
        if (r != null) {
            return r;
        }
        r = Orders.handle(this, path, p, uid);
        if (r != null) {
            return r;
        }
        String[] route = routes.get(path);
        if (route == null) {
            return fail("10601", "no such path: " + path);
        }
        return Demands.distance(path, p, Demands.responds(store, path, Generic.run(this, route, p, uid)));
    }

    // ------------------------------------------------------------------ shared state for handlers

    Store store() {
        return store;
    }

    Gson gson() {
        return gson;
    }

    String newSession(String userId) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sessions.put(s, userId);
        return s;
    }

    void endSession(String session) {
        sessions.remove(session);
        loggedOut.add(session);
    }

    String userOf(String session) {
        return session == null ? null : sessions.get(session);
    }

    String sendCode(String phone) {
        // No leading zero: the app reads the typed code as a number before sending it back.
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        if (this.phone != null) {
            this.phone.accept(phone, code);
        }
        return code;
    }

    /**
     * Null when the code is right and in time, else the failure to answer. A right code is used
     * up.
     */
    Map<String, Object> checkCode(String phone, String code) {
        Map<String, Object> bad = peekCode(phone, code);
        if (bad == null) {
            codes.remove(phone);
        }
        return bad;
    }

    /**
     * As checkCode, but a right code stays valid: for the steps that check it before the last one
     * uses it.
     */
    Map<String, Object> peekCode(String phone, String code) {
        if (empty(code)) {
            return fail("10302", "验证码不能为空");
        }
        String[] c = phone == null ? null : codes.get(phone);
        if (c == null || !c[0].equals(code.trim())) {
            return fail("1", "验证码错误");
        }
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return fail("1", "验证码已过期");
        }
        return null;
    }

    Map<String, Integer> failures() {
        return failures;
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static BigDecimal money(Object value) {
        return new BigDecimal(value == null || String.valueOf(value).isEmpty() ? "0" : String.valueOf(value))
                .setScale(2, RoundingMode.HALF_UP);
    }

    // ------------------------------------------------------------------ files

    private Map<String, Object> upload(String type, byte[] body, Map<String, String> p) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String name = null;
        byte[] data = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String field = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                p.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (data == null) {
            return fail("10302", "no file");
        }
        String folder = empty(p.get("type")) ? "other" : p.get("type").replaceAll("[^a-z0-9]", "");
        String stored = folder + "/" + UUID.randomUUID() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
        Path target = files.resolve(stored);
        Files.createDirectories(target.getParent());
        Files.write(target, data);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("url", baseUrl() + "files/" + stored);
        rec.put("key", stored);
        rec.put("size", data.length);
        if (p.get("session") != null) {
            rec.put("userId", userOf(p.get("session")));
        }
        return one(store.add("file", "fileId", rec));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = files.resolve(name).normalize();
        if (!f.startsWith(files) || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] data = Files.readAllBytes(f);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
