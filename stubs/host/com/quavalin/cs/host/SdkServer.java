// Stands in for the servers the app talks to: the SDK's sign-in and billing API servers (newapi.sdkhost.example,
// api.sdkhost.example, api.gamesdk.example, api.gameservice.example, payment.gameservice.example,
// payment.gamesdk.example, wxcode.example), the launcher's remote config and resource CDN (config.example,
// cdn.game.example; see CdnGame) and the SDK's web pages (/h5/... and api.example). It runs on this machine only:
// the JDK's HttpServer on 127.0.0.1 at a free port, reached through Routing, which sends
// https://<host>.example/<path>?<query> here over plain http with the original host in X-Forwarded-Host.
// It answers from what it is sent and what it stored: accounts it registered, SMS codes and tokens it issued,
// orders and roles it was given. Orders stay unpaid until a test calls markPaid.
package com.quavalin.cs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Each request goes through handle, which calls the synchronized route, so the maps of users,
 * tokens, codes, orders, roles and seen items are touched by one request at a time even on the
 * pooled threads. route picks a branch by the X-Forwarded-Host header and the path: CDN files and
 * config, the QR image, the pay-channel page, the /h5/ pages, and otherwise api, with an operation
 * taken from the path or the ac/ct query and the Base64 data field. A Refused thrown anywhere
 * becomes a {code,msg} envelope with status 200, any other exception a 500 text reply, and a null
 * from api a 404.
 */
public final class SdkServer {
    private static final List<String> API_HOSTS = List.of("newapi.sdkhost.example", "api.sdkhost.example",
            "api.gamesdk.example", "api.gameservice.example", "payment.gameservice.example", "payment.gamesdk.example",
            "api.vendor.example");
    private static final String WEB = "https://api.sdkhost.example/h5/";
    // The new app the forced update downloads, on the CDN.
    private static final String APK = "/apk/game.apk";
    // The password key of sdk/utils/AesCipher and the reply salt of sdk/entity/response/ResponseData.validateSign.
    private static final String AES_KEY = "REPLACE_AES_KEY_";
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    // The input rules of sdk/utils/RegExpUtil.
    private static final String USERNAME = "[A-Za-z]\\w{5,19}";
    private static final String PASSWORD = "[\\x21-\\x7E]{6,20}";
    private static final String PHONE = "1[3-9]\\d{9}";
    private static final String NO_ACCOUNT = "该账号不存在";
    private static final String EXPIRED = "登录已过期，请重新登录";
    private static final String ANTI_MSG = "根据防沉迷规定，请先完成实名认证再进入游戏。";
    private static final String BAD_ID = "姓名或身份证号码不正确";
    // A real name sent through the user centre is in review (authStatus 1) this long, then verified (0).
    private static final long REVIEW_MS = 3000;
    // Product table: id, name, summary, price in yuan, gold.
    private static final String[][] PRODUCTS = {
            {"gold60", "60金币", "60枚游戏金币", "6.00", "60"},
            {"gold300", "300金币", "300枚游戏金币", "30.00", "300"},
            {"gold980", "980金币", "980枚游戏金币", "98.00", "980"},
    };
    private static SdkServer instance;

    // Which screens the init replies hand out: false = the SDK's native login, the old pay dialog and the native
    // floating window; true = the web login page, the web pay page and the user-centre page.
    public volatile boolean webLogin;
    public volatile boolean webPay;
    public volatile boolean webCenter;
    // true = an account without a verified real name is held (antiStatus 1, as for an account out of its play time);
    // false = every signed-in account may play and pay (antiStatus 0).
    public volatile boolean antiAddiction;
    // The seconds between the game clock's online-time reports (/device/init); the uids of the reports, oldest first.
    public volatile int uploadLoginTime = 600;
    public final List<String> onlineReports = new java.util.concurrent.CopyOnWriteArrayList<>();
    // Set by tests only: /device/update asks for a forced update, /device/init and /device/activate refuse, and the
    // resource CDN sends wrong bytes (that fail the md5 check) for its next badFiles resource files.
    public volatile boolean forceUpdate;
    public volatile boolean initFails;
    public volatile boolean activateFails;
    public volatile int badFiles;
    /** The crash texts sent to /device/crash, oldest first. */
    public final List<String> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final long started = System.currentTimeMillis() / 1000;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> roles = new LinkedHashMap<>();
    // "notice:<uid>:<id>" = notice hidden by that user, "read:<uid>:<id>" = message read by that user.
    private final Set<String> seen = new HashSet<>();
    // Notices: id, html. Messages: id, title, digest, html.
    private final String[][] notices = {{"1", "<p>Welcome! The servers are serviced on Sundays from 02:00 to 04:00.</p>"}};
    // Messages: id, type (0 = HTML, 1 = gift with its code), title, digest, content.
    private final String[][] messages = {
            {"1", "0", "欢迎", "您的账号已就绪", "<p>感谢您的游玩，您的账号已就绪。</p>"},
            {"2", "0", "版本更新", "新版本资源已发布", "<p>游戏第 2 版带来了新的资源文件。</p>"},
            {"3", "1", "新手礼包", "领取您的新手礼包", "{\"detail\":\"在游戏设置中输入兑换码领取\",\"start_time\":\"2024-01-01\","
                    + "\"end_time\":\"2030-12-31\",\"cdk\":\"NEWBIE2024\"}"},
    };
    private int nextUid = 100001;
    private int nextOrder = 1;

    private static final class User {
        String uid, type, username, phone, password = "", device = "", truename = "", idcard = "";
        // As /anti/getUserAuth reads it: 3 = none sent, 0 = verified, 1 = in review until review, 2 = refused.
        int auth = 3;
        long review;
    }

    private static final class Order {
        String cno, uid, gamecno, channel = "";
        String[] product;
        boolean paid;

        int cents() {
            return Math.round(Float.parseFloat(product[3]) * 100);
        }
    }

    // A request the server turns down: the reply is {code, msg} with no data.
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private SdkServer() throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "sdk-server");
            thread.setDaemon(true);
            return thread;
        }));
        // The server's dispatcher thread takes the daemon flag of the thread that starts it: it must not keep the JVM up.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Starts the one server of this JVM, or returns it if it runs already. */
    public static synchronized SdkServer start() {
        if (instance == null) {
            try {
                instance = new SdkServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("the server stand-in could not start", e);
            }
            say("listening on 127.0.0.1:" + instance.port());
        }
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Marks an order (its cno) paid, as the payment provider's notice would. Nothing else marks an order paid. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no such order: " + orderId);
        }
        order.paid = true;
        say("order " + orderId + " is paid");
    }

    /** What the app last reported of a user's role (/sdkrole/add, login or updateLevel): its fields as JSON, or null. */
    public synchronized String role(String uid, String serverid, String roleid) {
        JSONObject role = roles.get(uid + ":" + serverid + ":" + roleid);
        return role == null ? null : role.toString();
    }

    /** The SMS code last sent to a phone and not used yet (what its owner reads on the phone), or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** An account with a password, as one registered earlier would be; its uid. */
    public synchronized String register(String username, String password) {
        User u = newUser("user", username, "");
        u.password = password;
        return u.uid;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Refused refused) {
            reply = fail(refused.code, refused.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        if ("HEAD".equals(exchange.getRequestMethod()) || reply.body().length == 0) {
            exchange.sendResponseHeaders(reply.status(), -1);
        } else {
            exchange.sendResponseHeaders(reply.status(), reply.body().length);
            exchange.getResponseBody().write(reply.body());
        }
        exchange.close();
    }

    private synchronized Reply route(HttpExchange exchange) throws Exception {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("X-Forwarded-Host")).toLowerCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (host.equals("config.example") && path.equals("/api/getjsconf")) {
            return new Reply(200, "application/json; charset=utf-8", CdnGame.appVars().getBytes(StandardCharsets.UTF_8));
        }
        if (CdnGame.HOSTS.contains(host)) {
            if (path.equals(APK)) {
                return new Reply(200, "application/vnd.android.package-archive", new byte[64 * 1024]);
            }
            byte[] bytes = CdnGame.file(path);
            if (bytes != null && badFiles > 0 && !path.endsWith("/v.json") && !path.endsWith("/index.html")) {
                badFiles--;
                bytes = "damaged".getBytes(StandardCharsets.UTF_8);
            }
            return bytes == null ? notFound(host, path) : new Reply(200, CdnGame.type(path), bytes);
        }
        if (host.equals("wxcode.example") && path.equals("/code/unlimit")) {
            return wxCode(form.getOrDefault("appid", ""), form.getOrDefault("scene", ""));
        }
        if (host.equals("api.example") && "PayApi.webPayView".equals(query.get("s"))) {
            return payChoice(query);
        }
        if (!API_HOSTS.contains(host)) {
            return notFound(host, path);
        }
        if (path.startsWith("/h5/")) {
            return page(path.substring(4), query);
        }
        // The new API routes on its path, the old one on its ?ct=..&ac=.. query.
        String op = host.endsWith("sdkhost.example") ? path
                : query.containsKey("ac") ? query.get("ac") : "ct=" + query.get("ct");
        Reply reply = api(op, data(form.get("data")));
        return reply != null ? reply : notFound(host, path + "?" + exchange.getRequestURI().getRawQuery());
    }

    private Reply api(String op, JSONObject p) throws Exception {
        User u;
        String phone = p.optString("phone");
        switch (op) {
            // oneCore, newapi.sdkhost.example
            case "/device/getInitWay":
                return ok(json("status", 0, "unionInit", 0));
            case "/user/getLoginWay":
            case "/pay/getPayWay":
                return ok(json("status", 0));
            case "/device/update":
                if (forceUpdate) {
                    return ok(json("isForceUpdate", 1, "url", "https://cdn.game.example" + APK, "content",
                            "新版本已发布，请更新后继续游戏。", "fileSize", "64K"));
                }
                return ok(json("isForceUpdate", 0, "url", "", "content", "", "fileSize", ""));
            case "/device/activate":
                check(!activateFails, 1, "激活失败，请稍后再试");
                return ok(json());
            case "/device/crash":
                say("crash report from user " + p.optString("userid") + ":\n" + p.optString("message"));
                crashes.add(p.optString("message"));
                return ok(json());
            case "/message/getNotice":
                u = signedIn(p);
                for (String[] notice : notices) {
                    if (!seen.contains("notice:" + u.uid + ":" + notice[0])) {
                        return ok(json("messageid", notice[0], "content", notice[1]));
                    }
                }
                return ok(json("messageid", "", "content", ""));
            case "/message/hideNotice":
                seen.add("notice:" + signedIn(p).uid + ":" + p.optString("messageid"));
                return ok(json());
            // onegame, api.sdkhost.example
            case "/device/getAuthList": {
                JSONArray protocols = new JSONArray().put(json("name", "用户协议", "url", WEB + "terms?doc=terms"))
                        .put(json("name", "隐私政策", "url", WEB + "terms?doc=privacy"));
                return ok(json("contentUrl", WEB + "agreement", "protocolList", protocols.toString()));
            }
            case "/device/getAuthDesc":
                return ok(json("content", "游戏将读取设备标识（" + p.optString("type")
                        + "），用于保障账号安全、防范欺诈，不会提供给任何第三方。"));
            case "/device/init":
                check(!initFails, 1, "初始化失败，请稍后再试");
                return ok(json("isFloatOpen", 1, "isLoginOpen", 0, "isShowCustomer", 1, "isUploadLoginOpen", 1,
                        "uploadLoginTime", uploadLoginTime, "isCenterOpen", 1, "iconUrl", "", "isWebView", webCenter ? 1 : 0,
                        "webViewUrl", webCenter ? WEB + "center" : "", "position", 2, "height", 200));
            case "/device/loginInit":
                return ok(json("showWebViewLogin", webLogin ? 1 : 0, "loginWebViewUrl", WEB + "login"));
            case "/device/payInit":
                return ok(json("showWebViewPay", webPay ? 1 : 0, "payWebViewUrl", WEB + "pay"));
            case "/user/tokenLogin":
            case "/user/getUserInfoByToken":
                return ok(loginData(signedIn(p), p.optString("token"), false));
            case "/user/logout":
                signedIn(p);
                if ("1".equals(p.optString("clearToken"))) {
                    tokens.remove(p.optString("token"));
                }
                return ok(json());
            case "/user/login":
            case "loginNoDel":
                return login(p);
            case "/user/wechatLogin":
                return fail(1, "暂不支持微信登录");
            case "/anti/online":
                onlineReports.add(signedIn(p).uid);
                return ok(anti(signedIn(p)));
            case "/anti/getLoginAntiState":
            case "/anti/getPayAntiState":
                return ok(anti(signedIn(p)));
            case "/anti/userAuth":
                u = signedIn(p);
                check(realName(u, p.optString("truename"), p.optString("idcard")), 1, BAD_ID);
                return ok(anti(u));
            case "/anti/getUserAuth":
                u = signedIn(p);
                return ok(json("authStatus", authStatus(u), "truename", u.truename, "idcard", u.idcard));
            case "/pay/getProductInfo": {
                signedIn(p);
                String[] product = need(product(p.optString("productid")), 1, "商品不存在");
                return ok(json("product_id", product[0], "product_name", product[1], "price", product[3]));
            }
            case "/pay/getOrderStateAndUpload": {
                // An order this server does not hold for that user is nothing to wait for: the app may drop it.
                Order order = orders.get(p.optString("cno"));
                if (order == null || !order.uid.equals(p.optString("userid"))) {
                    say("order " + p.optString("cno") + " asked after: not an order of user " + p.optString("userid"));
                    return ok(json("status", 1, "price", 0, "clearCno", 1));
                }
                say("order " + order.cno + " asked after: " + (order.paid ? "paid" : "unpaid"));
                return ok(json("status", order.paid ? 2 : 1, "price", order.cents(), "clearCno", order.paid ? 1 : 0));
            }
            case "/sdkrole/add":
            case "/sdkrole/login":
            case "/sdkrole/updateLevel": {
                String key = signedIn(p).uid + ":" + p.optString("serverid") + ":" + p.optString("roleid");
                roles.put(key, json("roleid", p.optString("roleid"), "roleName", p.optString("roleName"), "roleLevel",
                        p.optString("roleLevel"), "serverid", p.optString("serverid"), "vipLevel",
                        p.optString("vipLevel"), "reported", op.substring("/sdkrole/".length())));
                say("role " + key + ": " + roles.get(key));
                return ok(json());
            }
            // sdk, api.gamesdk.example and api.gameservice.example (?ct=..&ac=..)
            case "register":
                return register(p);
            case "send":
                return sendCode(phone, p.optString("type"));
            case "bind": {
                u = account(p.optString("uid"));
                checkPhoneFree(u, phone);
                String password = newPassword(p);
                useCode(phone, p.optString("code"));
                u.phone = phone;
                u.password = password;
                return ok(json("username", u.username, "phone", u.phone));
            }
            case "findpsw": {
                u = need(byPhone(phone), 114, "该手机号未注册");
                String password = newPassword(p);
                useCode(phone, p.optString("verify"));
                u.password = password;
                return ok(json());
            }
            case "protocol":
                return ok(json("title", "Terms of Service", "url", WEB + "terms?doc=terms"));
            case "detailinfo":
                u = need(byName(p.optString("username")), 106, NO_ACCOUNT);
                return ok(json("uid", u.uid, "userid", u.uid, "username", u.username, "phone", u.phone));
            case "getBindPhone":
                return ok(json("phone", account(p.optString("uid")).phone));
            case "bindPhoneCode":
                checkPhoneFree(account(p.optString("uid")), "");
                return sendCode(phone, "bind");
            case "bindPhone":
                u = account(p.optString("uid"));
                checkPhoneFree(u, phone);
                useCode(phone, p.optString("code"));
                u.phone = phone;
                return ok(json("status", 1));
            case "realname":
                // A valid name and number go to review (status 2); a wrong one is refused and kept as refused.
                u = account(p.optString("uid"));
                if (realName(u, p.optString("fullname"), p.optString("idcardnum"))) {
                    u.auth = 1;
                    u.review = System.currentTimeMillis() + REVIEW_MS;
                    return ok(json("status", 2));
                }
                u.auth = 2;
                u.truename = p.optString("fullname").trim();
                u.idcard = p.optString("idcardnum").trim();
                return reply(0, BAD_ID, json("status", 0));
            case "getRealNameAntiState":
            case "updateLoginTime":
                // antiState 1 = the real name is needed first; 0 = play on.
                u = account(p.optString("uid"));
                return ok(antiAddiction && authStatus(u) != 0 ? json("antiState", 1, "realState", 0, "msg", ANTI_MSG)
                        : json("antiState", 0, "realState", 1, "msg", ""));
            case "hideNotice":
                seen.add("notice:" + account(p.optString("uid")).uid + ":" + p.optString("noticeId"));
                return ok(json());
            case "getAuthList": {
                JSONArray protocols = new JSONArray().put(json("name", "用户协议", "url", WEB + "terms?doc=terms"))
                        .put(json("name", "隐私政策", "url", WEB + "terms?doc=privacy"));
                return ok(json("imeiAuth", "1", "storeAuth", "1", "isAgree", "1", "showImeiDialog", "1", "showStoreDialog", "0",
                        "privacyContent", WEB + "agreement", "showPrivacyDialog", 1, "customerIcon", 1,
                        "protocolList", protocols.toString()));
            }
            case "isForceUpdate":
                return ok(json("is_force_update", forceUpdate ? 1 : 0, "url", "https://cdn.game.example" + APK + "?v=2",
                        "content", forceUpdate ? "新版本已发布，请更新后继续游戏。" : "", "file_md5", "", "file_size", "64K"));
            case "hasNew":
                for (String[] message : messages) {
                    if (!seen.contains("read:" + p.optString("uid") + ":" + message[0])) {
                        return ok(json("status", 1));
                    }
                }
                return ok(json("status", 0));
            case "getList": {
                JSONArray list = new JSONArray();
                for (String[] message : messages) {
                    list.put(json("id", Integer.parseInt(message[0]), "type", Integer.parseInt(message[1]), "title",
                            message[2], "digest", message[3], "isRead", seen.contains("read:" + p.optString("uid") + ":" + message[0]) ? 1 : 0,
                            "createTime", started));
                }
                return ok(json("list", list));
            }
            case "detail":
                for (String[] message : messages) {
                    if (message[0].equals(p.optString("messageId"))) {
                        seen.add("read:" + p.optString("uid") + ":" + message[0]);
                        return ok(json("id", Integer.parseInt(message[0]), "type", Integer.parseInt(message[1]),
                                "title", message[2], "content", message[4], "createTime", started));
                    }
                }
                return fail(1, "消息不存在");
            case "getDelInfo":
                u = account(p.optString("uid"));
                return ok(json("message", "注销后，账号 " + u.username + " 及其游戏数据将被永久删除，无法恢复。",
                        "showUserAuth", authStatus(u) == 0 ? 1 : 0));
            case "delete":
                u = account(p.optString("uid"));
                check(u.uid.equals(tokens.get(p.optString("token"))), 108, EXPIRED);
                check(authStatus(u) != 0 || u.truename.equals(p.optString("fullname"))
                        && u.idcard.equalsIgnoreCase(p.optString("idcardnum")), 1, "姓名或身份证号码与实名信息不一致");
                users.remove(u.uid);
                tokens.values().removeIf(u.uid::equals);
                say("account " + u.uid + " (" + u.username + ") deleted");
                return ok(json());
            case "ct=QQVip":
                return ok(json("url", WEB + "vip?roleid=" + p.optString("roleid") + "&serverid=" + p.optString("serverid")));
            case "getChargeState": {
                int cents = 0;
                for (Order order : orders.values()) {
                    cents += order.paid && order.uid.equals(p.optString("uid")) ? order.cents() : 0;
                }
                return ok(json("totalpay", cents / 100));
            }
            // sdk, payment.gameservice.example and payment.gamesdk.example
            case "productList": {
                JSONArray list = new JSONArray();
                for (String id : p.optString("productids").split(",")) {
                    String[] product = product(id);
                    if (product != null) {
                        list.put(json("productid", product[0], "product_name", product[1], "summary", product[2],
                                "price", product[3], "gold", product[4]));
                    }
                }
                return ok(json("product", list));
            }
            case "sdkOrder": {
                u = account(p.optString("uid"));
                Order order = order(u, need(product(p.optString("productid")), 1, "商品不存在"), p.optString("gamecno"));
                order.channel = p.optString("channel");
                return ok(json("cno", order.cno, "channel", order.channel,
                        "paydata", "https://payment.gamesdk.example/h5/cashier?cno=" + order.cno));
            }
            default:
                return null;
        }
    }

    private Reply login(JSONObject p) throws Exception {
        User u = null;
        String phone = p.optString("phone");
        switch (p.optString("type")) {
            case "token":
                u = need(users.get(tokens.get(p.optString("token"))), 108, EXPIRED);
                return ok(loginData(u, p.optString("token"), false));
            case "guest":
                for (User user : users.values()) {
                    if ("guest".equals(user.type) && user.device.equals(p.optString("deviceid"))) {
                        u = user;
                    }
                }
                if (u == null) {
                    u = newUser("guest", "guest" + nextUid, "");
                    u.device = p.optString("deviceid");
                    return ok(loginData(u, issueToken(u), true));
                }
                return ok(loginData(u, issueToken(u), false));
            case "code":
                useCode(phone, p.optString("code"));
                u = byPhone(phone);
                if (u == null) {
                    u = newUser("phone", phone, phone);
                    return ok(loginData(u, issueToken(u), true));
                }
                return ok(loginData(u, issueToken(u), false));
            default:
                String password = password(p);
                check(!p.optString("username").isEmpty() && !"".equals(password), 109, "账号或密码不能为空");
                u = need(byName(p.optString("username")), 106, NO_ACCOUNT);
                check(!u.password.isEmpty() && u.password.equals(password), 107, "密码错误");
                return ok(loginData(u, issueToken(u), false));
        }
    }

    private Reply register(JSONObject p) throws Exception {
        String phone = p.optString("phone");
        String name = p.optString("username");
        boolean byPhone = "phone".equals(p.optString("usertype"));
        if (byPhone) {
            check(phone.matches(PHONE), 102, "手机号格式不正确");
            check(byPhone(phone) == null, 104, "该手机号已注册");
        } else {
            check(name.matches(USERNAME), 101, "账号须以字母开头，6-20位字母、数字或下划线");
            check(byName(name) == null, 103, "该账号已存在");
        }
        String password = newPassword(p);
        if (byPhone) {
            useCode(phone, p.optString("code"));
        }
        User u = byPhone ? newUser("phone", phone, phone) : newUser("user", name, "");
        u.password = password;
        say("account " + u.uid + " registered: " + u.username);
        return ok(loginData(u, issueToken(u), true));
    }

    private Reply sendCode(String phone, String type) throws Exception {
        check(phone.matches(PHONE), 102, "手机号格式不正确");
        User owner = byPhone(phone);
        check(owner == null || !"register".equals(type), 104, "该手机号已注册");
        check(owner == null || !"bind".equals(type), 113, "该手机号已绑定其他账号");
        check(owner != null || !"pwd".equals(type), 114, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        say("SMS code for " + phone + " (" + type + "): " + code);
        return ok(json("isnew", owner == null ? "1" : "0"));
    }

    private Reply wxCode(String appid, String scene) throws Exception {
        if (appid.isEmpty() || scene.isEmpty()) {
            return fail(1, "appid and scene are needed");
        }
        // A 21 x 21 pattern from the md5 of the scene, 8 pixels a cell.
        byte[] bits = MessageDigest.getInstance("MD5").digest(scene.getBytes(StandardCharsets.UTF_8));
        BufferedImage image = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 168; y++) {
            for (int x = 0; x < 168; x++) {
                int cell = (y / 8) * 21 + x / 8;
                boolean dark = (bits[cell / 8 % 16] >> (cell % 8) & 1) == 1;
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return reply(10000, "ok", json("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())));
    }

    // Web pages

    private Reply page(String name, Map<String, String> q) throws Exception {
        JSONObject d = data(q.get("data"));
        switch (name) {
            case "login": {
                // The page's own form (a browser at this page) signs in with a plain password, or registers first.
                String account = q.getOrDefault("username", ""), typed = q.getOrDefault("password", "");
                if (q.containsKey("register") && account.matches(USERNAME) && typed.matches(PASSWORD) && byName(account) == null) {
                    newUser("user", account, "").password = typed;
                }
                User u = q.containsKey("username") ? byName(q.get("username")) : null;
                if (u != null && !u.password.isEmpty() && u.password.equals(q.get("password"))) {
                    String result = json("userid", u.uid, "isnew", "0", "token", issueToken(u)).toString();
                    return html("Signed in", "<p>Signed in as " + esc(u.username) + ".</p><script>"
                            + "toAndroidGameLogin.loginOnSuccess('" + result.replace("'", "\\'") + "');</script>");
                }
                return html("Sign in", (q.containsKey("username") ? "<p>The account or the password is wrong.</p>" : "")
                        + "<form action=\"login\"><input name=\"username\" placeholder=\"Account\">"
                        + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Sign in</button>"
                        + "<button name=\"register\" value=\"1\">Register</button></form>"
                        + "<p><a href=\"ysxy:" + WEB + "terms?doc=terms\">Terms of Service</a></p>");
            }
            case "pay": {
                User u = tokenUser(d);
                String[] product = product(d.optString("productid"));
                if (u == null || product == null) {
                    return html("支付", "<p>" + (u == null ? "请重新登录。" : "商品不存在。") + "</p><button onclick=\""
                            + "toAndroidGamePay.userClosesPanel(-1,'取消支付');toAndroidGamePay.closeRedWeb()\">关闭</button>");
                }
                Order order = order(u, product, d.optString("gamecno"));
                String cno = order.cno;
                return html("支付", "<p>" + esc(product[1]) + "：￥" + product[3] + "</p><p>订单号 " + cno + "</p>"
                        + "<button onclick=\"toAndroidGamePay.userGoToPay('" + cno + "')\">支付</button><button onclick=\""
                        + "toAndroidGamePay.userClosesPanel(-1,'取消支付');toAndroidGamePay.closeRedWeb()\">取消</button>");
            }
            case "cashier": {
                Order order = orders.get(q.getOrDefault("cno", ""));
                if (order == null) {
                    return html("收银台", "<p>订单不存在。</p>");
                }
                return html("收银台", "<p>订单 " + order.cno + "：" + esc(order.product[1]) + "，￥" + order.product[3]
                        + "，" + esc(order.channel) + "</p>" + (order.paid
                        ? "<p>已支付。</p><a href=\"mrgamepayover:success\">返回游戏</a>"
                        : "<p>等待支付……</p>"));
            }
            case "center": {
                User u = users.get(tokens.get(d.optString("token")));
                String body = u == null ? "<p>Please sign in again.</p>"
                        : "<p>Account: " + esc(u.username) + "</p><p>Phone: " + (u.phone.isEmpty() ? "not bound" : u.phone)
                        + "</p><p>Real name: " + (authStatus(u) != 0 ? "not verified" : "verified") + "</p>" + roles(u)
                        + "<button onclick=\"toAndroidToGame.logOut()\">Switch account</button>";
                return html("User centre", body + "<button onclick=\"toAndroidToGame.closeRedWeb()\">Close</button>"
                        + "<script>function callJS() { toAndroidToGame.closeRedWeb(); }</script>");
            }
            case "agreement":
                return html("用户协议与隐私政策", "<p>进入游戏前，请阅读<a href=\"ysxy:" + WEB + "terms?doc=terms\">用户协议</a>"
                        + "与<a href=\"ysxy:" + WEB + "terms?doc=privacy\">隐私政策</a>。</p>");
            case "terms":
                return "privacy".equals(q.get("doc"))
                        ? html("Privacy Policy", "<p>The game keeps your account name, phone number and orders to run"
                        + " your account. It shares none of them.</p>")
                        : html("Terms of Service", "<p>Play fair, keep your password to yourself, and pay only through"
                        + " the game.</p>");
            case "vip":
                return html("VIP gift", "<p>VIP gift for role " + esc(q.getOrDefault("roleid", "")) + " on server "
                        + esc(q.getOrDefault("serverid", "")) + ".</p>");
            default:
                return notFound("page", name);
        }
    }

    private String roles(User u) {
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, JSONObject> role : roles.entrySet()) {
            if (role.getKey().startsWith(u.uid + ":")) {
                list.append("<li>").append(esc(role.getValue().optString("roleName"))).append(", level ")
                        .append(esc(role.getValue().optString("roleLevel"))).append("</li>");
            }
        }
        return list.length() == 0 ? "" : "<ul>" + list + "</ul>";
    }

    // The old pay dialog's choice of pay channel; a link leads to mrgamepay:<channel>.
    private Reply payChoice(Map<String, String> q) {
        return html("支付", "<p>" + esc(q.getOrDefault("productName", "")) + " - " + esc(q.getOrDefault("productDesc", ""))
                + "：￥" + esc(q.getOrDefault("price", "")) + "</p>"
                + "<p><a href=\"mrgamepay:alipay\">支付宝</a></p><p><a href=\"mrgamepay:wechatpay\">微信支付</a></p>");
    }

    // Stores

    private User newUser(String type, String username, String phone) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.type = type;
        u.username = username;
        u.phone = phone;
        users.put(u.uid, u);
        return u;
    }

    private User account(String uid) throws Refused {
        return need(users.get(uid), 106, NO_ACCOUNT);
    }

    private void checkPhoneFree(User u, String phone) throws Refused {
        check(u.phone.isEmpty(), 112, "该账号已绑定手机号");
        check(phone.isEmpty() || byPhone(phone) == null, 113, "该手机号已绑定其他账号");
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (!name.isEmpty() && (name.equals(u.username) || name.equals(u.phone))) {
                return u;
            }
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user a request's userid and token name, if the token is one this server issued to that user. */
    private User tokenUser(JSONObject p) {
        String uid = tokens.get(p.optString("token"));
        return uid != null && uid.equals(p.optString("userid")) ? users.get(uid) : null;
    }

    private User signedIn(JSONObject p) throws Refused {
        return need(tokenUser(p), 108, EXPIRED);
    }

    private String issueToken(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = md5Hex(bytes);
        tokens.put(token, u.uid);
        say("token for user " + u.uid + " (" + u.username + "): " + token);
        return token;
    }

    // An SMS code is good once, for the phone it was sent to.
    private void useCode(String phone, String code) throws Refused {
        check(!code.isEmpty() && code.equals(codes.get(phone)), 1001, "验证码错误或已使用");
        codes.remove(phone);
    }

    // A name on an ID card is written in Chinese characters (2 to 15, a middle dot allowed).
    private boolean realName(User u, String name, String idcard) {
        if (!name.trim().matches("[\\u4e00-\\u9fa5·]{2,15}") || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idcard.charAt(17))) {
            return false;
        }
        u.truename = name.trim();
        u.idcard = idcard.toUpperCase(Locale.ROOT);
        u.auth = 0;
        return true;
    }

    private static int authStatus(User u) {
        if (u.auth == 1 && System.currentTimeMillis() >= u.review) {
            u.auth = 0;
        }
        return u.auth;
    }

    // With antiAddiction set, play is held until the account's real name is verified (antiStatus 1, button 2 = verify).
    private JSONObject anti(User u) throws JSONException {
        return antiAddiction && authStatus(u) != 0 ? json("antiStatus", 1, "buttonTxt", 2, "msg", ANTI_MSG)
                : json("antiStatus", 0, "buttonTxt", 2, "msg", "");
    }

    private static String[] product(String id) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(id)) {
                return product;
            }
        }
        return null;
    }

    // A new unpaid order, or the user's unpaid one for the same game order number.
    private Order order(User u, String[] product, String gamecno) {
        for (Order order : orders.values()) {
            if (!order.paid && !gamecno.isEmpty() && order.uid.equals(u.uid) && order.gamecno.equals(gamecno)
                    && order.product == product) {
                return order;
            }
        }
        Order order = new Order();
        order.cno = "SO" + started + String.format("%03d", nextOrder++);
        order.uid = u.uid;
        order.product = product;
        order.gamecno = gamecno;
        orders.put(order.cno, order);
        say("order " + order.cno + ": " + product[0] + " CNY " + product[3] + " for user " + u.uid
                + ", unpaid until SdkServer.markPaid(\"" + order.cno + "\")");
        return order;
    }

    private JSONObject loginData(User u, String token, boolean isNew) throws JSONException {
        return json("token", token, "userid", u.uid, "username", u.username, "accountname", u.username,
                "usertype", u.type, "phone", u.phone, "isnew", isNew ? "1" : "0", "isrt", authStatus(u) != 0 ? "0" : "1");
    }

    // Wire formats

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The data= field (already URL-decoded): Base64 of the request JSON. The password field is AES (see password). */
    private static JSONObject data(String base64) throws JSONException {
        if (base64 == null || base64.isEmpty()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Base64.getDecoder().decode(base64.replace(' ', '+')), StandardCharsets.UTF_8));
    }

    /**
     * The password as typed: the app sends it as Base64 of AES (Cipher "AES", the ASCII key of sdk/utils/AesCipher).
     * "" if none was sent, null if it cannot be decrypted.
     */
    private static String password(JSONObject p) {
        String sent = p.optString("password");
        if (sent.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String newPassword(JSONObject p) throws Refused {
        String password = password(p);
        check(password != null && password.matches(PASSWORD), 105, "密码须为6-20位字母、数字或符号");
        return password;
    }

    private static void check(boolean condition, int code, String msg) throws Refused {
        if (!condition) {
            throw new Refused(code, msg);
        }
    }

    private static <T> T need(T value, int code, String msg) throws Refused {
        check(value != null, code, msg);
        return value;
    }

    private static JSONObject json(Object... keysAndValues) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static Reply ok(JSONObject data) throws JSONException {
        return reply(0, "ok", data);
    }

    private static Reply fail(int code, String msg) {
        try {
            return reply(code, msg, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The envelope {code,msg,data}; data gets time and sign. */
    private static Reply reply(int code, String msg, JSONObject data) throws JSONException {
        JSONObject envelope = json("code", code, "msg", msg);
        if (data != null) {
            data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", sign(data));
            envelope.put("data", data);
        }
        return new Reply(200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * md5 of the non-empty values of data (optString, nested arrays as their org.json text) sorted by key, "sign"
     * left out, then the salt. The bytes are taken in the default charset, as the app's MD5Utils in this same JVM does.
     */
    private static String sign(JSONObject data) {
        TreeMap<String, String> values = new TreeMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = data.optString(key, "");
            if (!"sign".equals(key) && !value.isEmpty()) {
                values.put(key, value);
            }
        }
        return md5Hex((String.join("", values.values()) + SIGN_SALT).getBytes());
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply notFound(String host, String path) {
        say("no answer for " + host + " " + path);
        return new Reply(404, "text/plain; charset=utf-8", ("not found: " + host + " " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static void say(String line) {
        System.out.println("[server] " + line);
    }
}
