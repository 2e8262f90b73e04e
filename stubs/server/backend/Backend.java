// Stands in for the app's own backend server (not available): a small HTTP server on
// http://localhost:8085 answering every endpoint that the app calls from in-memory state
// seeded from stubs/seed.json. This file is the core: HTTP, session check, JSON helpers, state,
// placeholder images and the static API tests use. Endpoints live in the *Api files by area.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
    public static final int PORT = 8085;
    static final String BASE = "http://localhost:" + PORT;

    /** One endpoint: the request's "Multi" object and the session's user (null for Login) in;
     *  out the reply's "Multi" content, or any other JSON value, which is sent as it is. */
    interface Api { Object call(JSONObject in, JSONObject user) throws Exception; }

    /** Thrown by a handler to answer {"response":"Fail","Message":message, extra...}. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final Object[] extra;
        Fail(String message, Object... extra) { super(message); this.extra = extra; }
    }

    private static final Map<String, Api> APIS = new HashMap<>();
    private static final Map<String, List<JSONObject>> DB = new HashMap<>();
    private static final Map<String, String[]> SESSIONS = new HashMap<>(); // userId -> {tokenNumber, authoKey}
    private static final Map<String, String> OTPS = new HashMap<>();       // mobile -> last OTP sent
    private static final Random RND = new Random();
    private static long seq;
    private static Backend instance;
    /** While set, every API call answers HTTP 503, as a server that is down does (for tests of network errors). */
    public static volatile boolean down;

    static {
        AccountApi.register(APIS);
        PaymentApi.register(APIS);
        MoneyApi.register(APIS);
        ShopApi.register(APIS);
        DistributorApi.register(APIS);
    }

    private Backend() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/", Backend::api);
        server.createContext("/img/", ex -> send(ex, 200, "image/png", png(ex.getRequestURI().getPath())));
        server.start();
    }

    // ---------------------------------------------------------------- test-facing API

    /** Starts the server on port 8085 unless it runs already (then state is kept). */
    public static synchronized Backend start() {
        if (instance == null) {
            reset();
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** Reloads the seed file (system property backend.seed, default stubs/seed.json) and ends all sessions. */
    public static synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("backend.seed", "stubs/seed.json"))), StandardCharsets.UTF_8));
            DB.clear();
            down = false;
            SESSIONS.clear();
            OTPS.clear();
            seq = 1000;
            for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
                String name = keys.next();
                if (name.startsWith("_")) continue;
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) list(name).add(rows.getJSONObject(i));
            }
            for (JSONObject op : list("operators")) op.put("imgUrl", img("operator" + op.getString("operatorId")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("Bad seed file: " + e.getMessage(), e);
        }
    }

    /** The last OTP sent to a mobile number (a remitter's, or a user's for the outlet OTP), or null. */
    public static synchronized String lastOtp(String mobile) { return OTPS.get(mobile); }

    public static synchronized String currentBalance(String mobile) { return userByMobile(mobile).optString("currentBalance"); }

    public static synchronized String utilityBalance(String mobile) { return userByMobile(mobile).optString("utilityBalance"); }

    public static synchronized void setBalances(String mobile, String current, String utility) {
        JSONObject u = userByMobile(mobile);
        put(u, "currentBalance", fmt(new BigDecimal(current)));
        put(u, "utilityBalance", fmt(new BigDecimal(utility)));
    }

    /** Number of records in a collection: transactions, orders, cart, transfers, requests,
     *  complaints, feedback, remitters, beneficiaries, gatewayOrders. */
    public static synchronized int count(String collection) { return list(collection).size(); }

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("backend.seed", args[0]);
        start();
        System.out.println("Backend replacement listening on " + BASE + "/api/<Endpoint>. Seeded logins:");
        synchronized (Backend.class) {
            for (JSONObject u : list("users"))
                System.out.println("  " + u.optString("mobileNumber") + " / " + u.optString("password") + "  "
                        + u.optString("userType") + "  " + u.optString("companyName"));
        }
    }

    private static JSONObject userByMobile(String mobile) {
        JSONObject u = find("users", "mobileNumber", mobile);
        if (u == null) throw new IllegalArgumentException("No user with mobile " + mobile);
        return u;
    }

    // ---------------------------------------------------------------- HTTP

    private static void api(HttpExchange ex) throws IOException {
        if (down) {
            send(ex, 503, "text/plain", "Service unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object reply = dispatch(name, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Authentication"), body);
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized Object dispatch(String name, String method, String auth, String body) {
        JSONObject out;
        try {
            Api api = APIS.get(name);
            if (api == null || !"POST".equals(method)) throw new Fail("Unknown endpoint " + method + " " + name);
            JSONObject in;
            try {
                in = new JSONObject(body).getJSONObject("Multi");
            } catch (JSONException e) {
                throw new Fail("Invalid request");
            }
            Object r = api.call(in, name.equals("Login") ? null : session(in, auth));
            if (!(r instanceof JSONObject) || !((JSONObject) r).has("response")) {
                System.out.println("[backend] " + name + " -> " + (r instanceof JSONArray ? ((JSONArray) r).length() + " rows" : r));
                return r;
            }
            out = (JSONObject) r;
        } catch (Fail f) {
            out = obj("response", "Fail", "Message", f.getMessage());
            for (int i = 0; i + 1 < f.extra.length; i += 2) put(out, (String) f.extra[i], f.extra[i + 1]);
        } catch (Exception e) {
            e.printStackTrace();
            out = obj("response", "Fail", "Message", "Server error");
        }
        System.out.println("[backend] " + name + " -> " + out.optString("response") + ": " + out.optString("Message"));
        return obj("Multi", out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JSONObject session(JSONObject in, String auth) throws Fail {
        String[] s = SESSIONS.get(in.optString("userId"));
        JSONObject user = find("users", "userId", in.optString("userId"));
        if (s == null || user == null || !s[0].equals(in.optString("tokenNumber")) || !s[1].equals(auth))
            throw new Fail("Session expired, please login again");
        return user;
    }

    /** Starts a new session for the user (ending any earlier one): {tokenNumber, authoKey}. */
    static String[] newSession(String userId) {
        String[] s = {hex(16), hex(32)};
        SESSIONS.put(userId, s);
        return s;
    }

    // ---------------------------------------------------------------- state and JSON helpers

    static List<JSONObject> list(String collection) { return DB.computeIfAbsent(collection, k -> new ArrayList<>()); }

    static JSONObject find(String collection, String key, String value) {
        for (JSONObject o : list(collection)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    static List<JSONObject> where(String collection, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : list(collection)) if (o.optString(key).equals(value)) rows.add(o);
        return rows;
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) put(o, (String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of the given keys of o (missing keys stay missing). */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) if (o.has(k)) put(r, k, o.opt(k));
        return r;
    }

    static JSONArray rows(List<JSONObject> list, String... keys) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) a.put(pick(o, keys));
        return a;
    }

    static JSONObject ok(String message) { return obj("response", "Success", "Message", message); }

    static JSONObject balances(JSONObject reply, JSONObject user) {
        put(reply, "currentBalance", user.optString("currentBalance"));
        return put(reply, "utilityBalance", user.optString("utilityBalance"));
    }

    static String str(JSONObject in, String key) { return in.optString(key).trim(); }

    /** The non-empty value of key, else Fail "Please enter <key in words>". */
    static String need(JSONObject in, String key) throws Fail {
        String v = str(in, key);
        if (v.isEmpty()) throw new Fail("Please enter " + key.replaceAll("([A-Z])", " $1").toLowerCase());
        return v;
    }

    /** A positive amount rounded to 2 decimals, else Fail "Invalid amount". */
    static BigDecimal amount(JSONObject in, String key) throws Fail {
        try {
            BigDecimal a = new BigDecimal(str(in, key)).setScale(2, RoundingMode.HALF_UP);
            if (a.signum() > 0) return a;
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Fail("Invalid amount");
    }

    static BigDecimal money(JSONObject o, String key) {
        String v = o.optString(key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    static String fmt(BigDecimal a) { return a.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static void credit(JSONObject o, String key, BigDecimal a) { put(o, key, fmt(money(o, key).add(a))); }

    static void debit(JSONObject o, String key, BigDecimal a) throws Fail {
        if (money(o, key).compareTo(a) < 0) throw new Fail("Insufficient balance");
        credit(o, key, a.negate());
    }

    /** The operator with this id, of one of the services (any service when none given), else Fail. */
    static JSONObject operator(String id, String... services) throws Fail {
        JSONObject op = find("operators", "operatorId", id);
        if (op != null && services.length == 0) return op;
        for (String s : services) if (op != null && s.equals(op.optString("serviceName"))) return op;
        throw new Fail("Invalid operator");
    }

    /** Records a payment through an operator and returns its transaction id. */
    static String transaction(JSONObject user, JSONObject op, String number, BigDecimal amount, BigDecimal commission) {
        String id = id();
        list("transactions").add(obj("txnId", id, "userId", user.optString("userId"), "operatorId", op.optString("operatorId"),
                "number", number, "amount", fmt(amount), "commission", fmt(commission), "addDate", now(), "status", "Success"));
        return id;
    }

    static String id() { return String.valueOf(++seq); }

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    static String hex(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) b.append(Integer.toHexString(RND.nextInt(16)));
        return b.toString();
    }

    /** "Sends" a new 6-digit OTP by SMS: prints it and keeps it for tests. */
    static String sendOtp(String mobile) {
        String otp = String.format("%06d", RND.nextInt(1000000));
        OTPS.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return otp;
    }

    static String img(String name) { return BASE + "/img/" + name + ".png"; }

    // ---------------------------------------------------------------- placeholder images

    private static final int[] COLOURS = {0x1F8FCF, 0xE67E22, 0x27AE60, 0x8E44AD, 0xC0392B, 0x16A085, 0x2C3E50};

    /** A 64x64 PNG of one solid colour chosen by the image's name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
