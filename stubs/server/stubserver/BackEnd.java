/*
 * Routes every request through handle, which merges query and form fields (decoding a "d"
 * payload's JSON, and its pay_params, over them) and logs path and fields to requests. It then
 * returns either a small HTML page naming the path, for .html, /h5/ and /pay/page paths, or a JSON
 * answer chosen by exact path in answer. JSON answers are {result:1, msg:"success"} with optional
 * data, or a refusal carrying its own result code; the HTTP status is always 200, so an unknown
 * path (result 404) or an exception while parsing or answering (result -2) shows only in the body.
 * The maps of SMS codes, users and orders are touched only under the instance lock, which the
 * methods a test calls share, and an SMS code is removed once it matches. An order made by
 * pay/init takes its amount from PRICES, pay/order pays it from the user's balance when that
 * covers the amount, and pay/check then reports paid; stop clears the single instance so the next
 * start builds a new server.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's back-end (a game's server, not rebuilt): a small HTTP server on
 * 127.0.0.1, on the port of the "merit.host" setting, that answers each endpoint the client calls
 * from what the request carries. Users are kept per phone, one-key token or channel open id; a
 * payment check answers unpaid unless a test's own call (markPaid) paid the order. Requests of
 * the fusion channel come as "ts" and "d" (CryptoUtil.encryptTS), which it decodes.
 */
public class BackEnd {
    public static final int CANCEL_DAYS = 15;
    public static final Map<String, Integer> PRICES = new HashMap<>();
    private static BackEnd instance;

    static {
        PRICES.put("triple.app.credit1", 600);
    }

    public static class User {
        public String uid;
        public String account;
        public String loginType;
        public String openId = "";
        public String token;
        public boolean realName = true;
        public boolean loggedInBefore;
        public long cancelStart;
        public int balance;
    }

    public static class Order {
        public String orderId;
        public String uid;
        public String itemId;
        public String serverId;
        public int amount;
        public boolean paid;
        public Map<String, String> notified;
    }

    private final HttpServer server;
    private final String host;
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private BackEnd(String host) throws IOException {
        this.host = host;
        URI uri = URI.create(host);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server once, on the port of the "merit.host" setting.
     */
    public static synchronized BackEnd start() throws IOException {
        if (instance == null) {
            instance = new BackEnd(System.getProperty("merit.host", "http://127.0.0.1:18321/"));
        }
        return instance;
    }

    public synchronized void stop() {
        server.stop(0);
        instance = null;
    }

    // --- what a test may ask or do ---

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User user(String key) {
        return users.get(key);
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized void credit(String uid, int amount) {
        findUid(uid).balance += amount;
    }

    // --- the endpoints ---

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        String html = null;
        try {
            Map<String, String> params = params(exchange);
            synchronized (this) {
                requests.add(path + " " + params);
                if (path.endsWith(".html") || path.contains("/h5/") || path.endsWith("/pay/page")) {
                    html = "<html><head><title>" + path.substring(path.lastIndexOf('/') + 1) + "</title></head><body>"
                            + path + " " + exchange.getRequestURI().getRawQuery() + "</body></html>";
                    answer = null;
                } else {
                    answer = answer(path, params);
                }
            }
        } catch (Exception e) {
            answer = refuse(-2, "请求错误 " + e);
        }
        byte[] body = (html != null ? html : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", html != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/sdkapi/init":
                return ok(new JSONObject().put("share_url", host + "usercenter/h5/share"));
            case "/sdkapi/report":
                reports.add(p.get("event") + " " + p.get("data"));
                return ok(null);
            case "/usercenter/user/sms":
                if (!p.getOrDefault("phone", "").matches("^1[3-9]\\d{9}$")) return refuse(0, "手机号码格式错误");
                smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            case "/usercenter/user/login":
                return login(p);
            case "/usercenter/user/realname": {
                User user = findUid(p.get("uid"));
                if (user == null) return refuse(0, "用户不存在");
                return ok(new JSONObject().put("auth", user.realName).put("allow", true)
                        .put("message", user.realName ? "已实名" : "未实名"));
            }
            case "/usercenter/cancel/check": {
                User user = findUid(p.get("uid"));
                if (user == null) return refuse(0, "用户不存在");
                if (user.cancelStart > 0) return refuse(0, "该账号已申请注销");
                return ok(null);
            }
            case "/usercenter/cancel/apply": {
                User user = findUid(p.get("uid"));
                if (user == null || !p.getOrDefault("token", "").equals(user.token)) return refuse(0, "登录已失效，请重新登录");
                if (!useCode(p.get("phone"), p.get("code"))) return refuse(0, "验证码错误");
                user.cancelStart = System.currentTimeMillis() / 1000;
                return ok(new JSONObject().put("start_time", user.cancelStart)
                        .put("end_time", user.cancelStart + CANCEL_DAYS * 86400L).put("day", String.valueOf(CANCEL_DAYS)));
            }
            case "/payment/pay/init": {
                if (findUid(p.get("uid")) == null) return refuse(0, "请先登录");
                Integer price = PRICES.get(p.get("itemId"));
                if (price == null) return refuse(0, "商品不存在");
                Order order = new Order();
                order.orderId = "O" + System.currentTimeMillis() + random.nextInt(1000);
                order.uid = p.get("uid");
                order.itemId = p.get("itemId");
                order.serverId = p.get("serverId");
                order.amount = price;
                orders.put(order.orderId, order);
                return ok(new JSONObject().put("order_id", order.orderId)
                        .put("pay_url", host + "payment/pay/page?order_id=" + order.orderId));
            }
            case "/payment/pay/order": {
                Order order = orders.get(p.get("order_id"));
                if (order == null) return refuse(0, "订单不存在");
                User user = findUid(order.uid);
                boolean hasBalance = user.balance >= order.amount;
                if (hasBalance) {
                    user.balance -= order.amount;
                    order.paid = true;
                }
                return ok(new JSONObject().put("offer_id", "1450000000").put("billno", order.orderId)
                        .put("amt", String.valueOf(order.amount / 10)).put("has_balance", hasBalance)
                        .put("zoneid", order.serverId).put("callback_info", order.uid)
                        .put("notify_url", host + "payment/pay/notify"));
            }
            case "/payment/pay/notify": {
                Order order = orders.get(p.get("billno"));
                if (order == null) return refuse(0, "订单不存在");
                order.notified = p;
                return ok(null);
            }
            case "/payment/pay/check": {
                Order order = orders.get(p.get("order_id"));
                if (order == null) return refuse(0, "订单不存在");
                return ok(new JSONObject().put("paid", order.paid));
            }
            default:
                return refuse(404, "no such endpoint " + path);
        }
    }

    /**
     * type "1"/"quit": phone and SMS code; "2": a login token; "3": a one-key token; the channel's
     * login (d) names login_type "yyb" with its open id.
     */
    private JSONObject login(Map<String, String> p) throws JSONException {
        User user;
        String type = p.getOrDefault("type", "");
        if (p.containsKey("data")) {
            JSONObject data = new JSONObject(p.get("data"));
            JSONObject loginParams = data.optJSONObject("login_params");
            if (!"yyb".equals(data.optString("login_type")) || loginParams == null || loginParams.optString("openid").isEmpty()) {
                return refuse(0, "登录参数错误");
            }
            String channel = loginParams.optString("channel_type");
            user = userFor("yyb:" + channel + ":" + loginParams.optString("openid"), "qq".equals(channel) ? "TYQQ" : "TYWX");
            user.openId = loginParams.optString("openid");
        } else if (type.equals("1") || type.equals("quit")) {
            if (!useCode(p.get("phone"), p.get("code"))) return refuse(0, "验证码错误");
            user = userFor(p.get("phone"), "phone");
        } else if (type.equals("2")) {
            user = null;
            for (User u : users.values()) {
                if (u.token != null && u.token.equals(p.get("token"))) user = u;
            }
            if (user == null) return refuse(0, "登录已过期，请重新登录");
        } else if (type.equals("3")) {
            String token = p.getOrDefault("token", "");
            if (!token.matches("^1[3-9]\\d{9}-.+")) return refuse(8021, "一键登录失败");
            user = userFor(token.substring(0, 11), "onekey");
        } else {
            return refuse(0, "登录类型错误");
        }
        boolean isLogin = user.loggedInBefore;
        user.loggedInBefore = true;
        user.token = UUID.randomUUID().toString();
        JSONObject userJson = new JSONObject().put("uid", user.uid).put("userName", user.account)
                .put("is_login", isLogin ? 1 : 0).put("loginType", user.loginType).put("lastLoginChannel", user.loginType);
        if (!user.openId.isEmpty()) userJson.put(user.loginType, user.openId);
        return ok(new JSONObject().put("user", userJson).put("loginToken", user.token));
    }

    private User userFor(String key, String loginType) {
        User user = users.get(key);
        if (user == null) {
            user = new User();
            user.uid = String.valueOf(100000 + users.size());
            user.account = key.matches("\\d{11}") ? key : "yk" + user.uid;
            user.loginType = loginType;
            users.put(key, user);
        }
        return user;
    }

    private User findUid(String uid) {
        for (User u : users.values()) {
            if (u.uid.equals(uid)) return u;
        }
        return null;
    }

    private boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("result", 1).put("msg", "success");
        return data == null ? json : json.put("data", data);
    }

    private static JSONObject refuse(int result, String msg) {
        try {
            return new JSONObject().put("result", result).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The form's fields; a "d" field (with "ts") is decoded and its JSON's fields taken instead.
     */
    private static Map<String, String> params(HttpExchange exchange) throws Exception {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = readAll(exchange.getRequestBody());
        for (String text : new String[]{query, form}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (params.containsKey("d")) {
            JSONObject json = new JSONObject(decrypt(params.get("d"), params.get("ts")));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, String.valueOf(json.get(key)));
            }
            JSONObject payParams = json.optJSONObject("pay_params");
            if (payParams != null) {
                for (Iterator<String> it = payParams.keys(); it.hasNext(); ) {
                    String key = it.next();
                    params.put(key, payParams.getString(key));
                }
            }
        }
        return params;
    }

    private static String decrypt(String data, String ts) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(ts.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
