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

public final class SdkServer {
    private static final List<String> API_HOSTS = List.of("newapi.sdkhost.example", "api.sdkhost.example",
            "api.gamesdk.example", "api.gameservice.example", "payment.gameservice.example", "payment.gamesdk.example");
    private static final String WEB = "https://api.sdkhost.example/h5/";
    // The password key of sdk/utils/AesCipher and the reply salt of sdk/entity/response/ResponseData.validateSign.
    private static final String AES_KEY = "REPLACE_AES_KEY_";
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    // The input rules of sdk/utils/RegExpUtil.
    private static final String USERNAME = "[A-Za-z]\\w{5,19}";
    private static final String PASSWORD = "[\\x21-\\x7E]{6,20}";
    private static final String PHONE = "1[3-9]\\d{9}";
    private static final String NO_ACCOUNT = "This account does not exist";
    private static final String EXPIRED = "The sign-in has expired, please sign in again";
    private static final String BAD_ID = "The name or the ID card number is not valid";
    // Product table: id, name, summary, price in yuan, gold.
    private static final String[][] PRODUCTS = {
            {"gold60", "60 gold", "60 gold coins", "6.00", "60"},
            {"gold300", "300 gold", "300 gold coins", "30.00", "300"},
            {"gold980", "980 gold", "980 gold coins", "98.00", "980"},
    };
    private static SdkServer instance;

    // Which screens the init replies hand out: false = the SDK's native login, the old pay dialog and the native
    // floating window; true = the web login page, the web pay page and the user-centre page.
    public volatile boolean webLogin;
    public volatile boolean webPay;
    public volatile boolean webCenter;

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
    private final String[][] messages = {
            {"1", "Welcome", "Your account is ready", "<p>Thanks for playing. Your account is ready.</p>"},
            {"2", "Version 2", "New resources are out", "<p>Version 2 of the game brings a news file.</p>"},
    };
    private int nextUid = 100001;
    private int nextOrder = 1;

    private static final class User {
        String uid, type, username, phone, password = "", device = "", truename = "", idcard = "";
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
            byte[] bytes = CdnGame.file(path);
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
                return ok(json("isForceUpdate", 0, "url", "", "content", "", "fileSize", ""));
            case "/device/activate":
                return ok(json());
            case "/device/crash":
                say("crash report from user " + p.optString("userid") + ":\n" + p.optString("message"));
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
                JSONArray protocols = new JSONArray().put(json("name", "Terms of Service", "url", WEB + "terms?doc=terms"))
                        .put(json("name", "Privacy Policy", "url", WEB + "terms?doc=privacy"));
                return ok(json("contentUrl", WEB + "agreement", "protocolList", protocols.toString()));
            }
            case "/device/getAuthDesc":
                return ok(json("content", "The game reads the device identifier (" + p.optString("type")
                        + ") to keep your account safe and to stop fraud. It is not shared with anyone else."));
            case "/device/init":
                return ok(json("isFloatOpen", 1, "isLoginOpen", 0, "isShowCustomer", 1, "isUploadLoginOpen", 1,
                        "uploadLoginTime", 600, "isCenterOpen", 1, "iconUrl", "", "isWebView", webCenter ? 1 : 0,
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
                return fail(1, "WeChat sign-in is not available on this machine");
            case "/anti/getLoginAntiState":
            case "/anti/online":
            case "/anti/getPayAntiState":
                return ok(anti(signedIn(p)));
            case "/anti/userAuth":
                u = signedIn(p);
                check(realName(u, p.optString("truename"), p.optString("idcard")), 1, BAD_ID);
                return ok(anti(u));
            case "/anti/getUserAuth":
                u = signedIn(p);
                return ok(json("authStatus", u.idcard.isEmpty() ? 0 : 1, "truename", u.truename, "idcard", u.idcard));
            case "/pay/getProductInfo": {
                signedIn(p);
                String[] product = need(product(p.optString("productid")), 1, "No such product");
                return ok(json("product_id", product[0], "product_name", product[1], "price", product[3]));
            }
            case "/pay/getOrderStateAndUpload": {
                // An order this server does not hold for that user is nothing to wait for: the app may drop it.
                Order order = orders.get(p.optString("cno"));
                if (order == null || !order.uid.equals(p.optString("userid"))) {
                    return ok(json("status", 1, "price", 0, "clearCno", 1));
                }
                return ok(json("status", order.paid ? 2 : 1, "price", order.cents(), "clearCno", order.paid ? 1 : 0));
            }
            case "/sdkrole/add":
            case "/sdkrole/login":
            case "/sdkrole/updateLevel":
                roles.put(signedIn(p).uid + ":" + p.optString("serverid") + ":" + p.optString("roleid"),
                        json("roleid", p.optString("roleid"), "roleName", p.optString("roleName"), "roleLevel",
                                p.optString("roleLevel"), "serverid", p.optString("serverid"), "vipLevel",
                                p.optString("vipLevel")));
                return ok(json());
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
                u = need(byPhone(phone), 114, "No account uses this phone number");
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
                u = account(p.optString("uid"));
                return realName(u, p.optString("fullname"), p.optString("idcardnum")) ? ok(json("status", 1))
                        : reply(0, BAD_ID, json("status", 0));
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
                    list.put(json("id", Integer.parseInt(message[0]), "type", 0, "title", message[1], "digest",
                            message[2], "isRead", seen.contains("read:" + p.optString("uid") + ":" + message[0]) ? 1 : 0,
                            "createTime", started));
                }
                return ok(json("list", list));
            }
            case "detail":
                for (String[] message : messages) {
                    if (message[0].equals(p.optString("messageId"))) {
                        seen.add("read:" + p.optString("uid") + ":" + message[0]);
                        return ok(json("id", Integer.parseInt(message[0]), "type", 0, "title", message[1],
                                "content", message[3], "createTime", started));
                    }
                }
                return fail(1, "No such message");
            case "getDelInfo":
                u = account(p.optString("uid"));
                return ok(json("message", "Deleting the account " + u.username + " removes it and its game data for good.",
                        "showUserAuth", u.idcard.isEmpty() ? 0 : 1));
            case "delete":
                u = account(p.optString("uid"));
                check(u.uid.equals(tokens.get(p.optString("token"))), 108, EXPIRED);
                check(u.idcard.isEmpty() || u.truename.equals(p.optString("fullname"))
                        && u.idcard.equalsIgnoreCase(p.optString("idcardnum")), 1, "The name or the ID card number does not match");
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
                Order order = order(u, need(product(p.optString("productid")), 1, "No such product"), p.optString("gamecno"));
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
                check(!p.optString("username").isEmpty() && !"".equals(password), 109, "Enter the account and the password");
                u = need(byName(p.optString("username")), 106, NO_ACCOUNT);
                check(!u.password.isEmpty() && u.password.equals(password), 107, "The password is wrong");
                return ok(loginData(u, issueToken(u), false));
        }
    }

    private Reply register(JSONObject p) throws Exception {
        String phone = p.optString("phone");
        String name = p.optString("username");
        boolean byPhone = "phone".equals(p.optString("usertype"));
        if (byPhone) {
            check(phone.matches(PHONE), 102, "Enter a valid mobile number");
            check(byPhone(phone) == null, 104, "This phone number is registered already");
        } else {
            check(name.matches(USERNAME), 101, "The account name needs a letter and then 5 to 19 letters, digits or _");
            check(byName(name) == null, 103, "This account name is taken");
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
        check(phone.matches(PHONE), 102, "Enter a valid mobile number");
        User owner = byPhone(phone);
        check(owner == null || !"register".equals(type), 104, "This phone number is registered already");
        check(owner == null || !"bind".equals(type), 113, "This phone number belongs to another account");
        check(owner != null || !"pwd".equals(type), 114, "No account uses this phone number");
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
                // The page's own form (a browser at this page) signs in with a plain password.
                User u = q.containsKey("username") ? byName(q.get("username")) : null;
                if (u != null && !u.password.isEmpty() && u.password.equals(q.get("password"))) {
                    String result = json("userid", u.uid, "isnew", "0", "token", issueToken(u)).toString();
                    return html("Signed in", "<p>Signed in as " + esc(u.username) + ".</p><script>"
                            + "toAndroidGameLogin.loginOnSuccess('" + result.replace("'", "\\'") + "');</script>");
                }
                return html("Sign in", (q.containsKey("username") ? "<p>The account or the password is wrong.</p>" : "")
                        + "<form action=\"login\"><input name=\"username\" placeholder=\"Account\">"
                        + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Sign in</button></form>"
                        + "<p><a href=\"ysxy:" + WEB + "terms?doc=terms\">Terms of Service</a></p>");
            }
            case "pay": {
                User u = auth(d);
                String[] product = product(d.optString("productid"));
                if (u == null || product == null) {
                    return html("Pay", "<p>" + (u == null ? "Please sign in again." : "No such product.") + "</p>"
                            + "<button onclick=\"toAndroidGamePay.userClosesPanel(-1,'cancelled')\">Close</button>");
                }
                Order order = order(u, product, d.optString("gamecno"));
                String cno = order.cno;
                return html("Pay", "<p>" + esc(product[1]) + ": CNY " + product[3] + "</p><p>Order " + cno + "</p>"
                        + "<button onclick=\"toAndroidGamePay.userGoToPay('" + cno + "')\">Pay</button>"
                        + "<button onclick=\"toAndroidGamePay.userClosesPanel(-1,'cancelled')\">Cancel</button>");
            }
            case "cashier": {
                Order order = orders.get(q.getOrDefault("cno", ""));
                if (order == null) {
                    return html("Cashier", "<p>No such order.</p>");
                }
                return html("Cashier", "<p>Order " + order.cno + ": " + esc(order.product[1]) + ", CNY " + order.product[3]
                        + " by " + esc(order.channel) + "</p>" + (order.paid
                        ? "<p>Paid.</p><a href=\"mrgamepayover:success\">Back to the game</a>"
                        : "<p>Waiting for the payment.</p>"));
            }
            case "center": {
                User u = users.get(tokens.get(d.optString("token")));
                String body = u == null ? "<p>Please sign in again.</p>"
                        : "<p>Account: " + esc(u.username) + "</p><p>Phone: " + (u.phone.isEmpty() ? "not bound" : u.phone)
                        + "</p><p>Real name: " + (u.idcard.isEmpty() ? "not verified" : "verified") + "</p>" + roles(u)
                        + "<button onclick=\"toAndroidToGame.logOut()\">Switch account</button>";
                return html("User centre", body + "<button onclick=\"toAndroidToGame.closeRedWeb()\">Close</button>"
                        + "<script>function callJS() { toAndroidToGame.closeRedWeb(); }</script>");
            }
            case "agreement":
                return html("Agreement", "<p>Please read the <a href=\"ysxy:" + WEB + "terms?doc=terms\">Terms of Service</a>"
                        + " and the <a href=\"ysxy:" + WEB + "terms?doc=privacy\">Privacy Policy</a> before you play.</p>");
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
        return html("Pay", "<p>" + esc(q.getOrDefault("productName", "")) + " - " + esc(q.getOrDefault("productDesc", ""))
                + ": CNY " + esc(q.getOrDefault("price", "")) + "</p>"
                + "<p><a href=\"mrgamepay:alipay\">Alipay</a></p><p><a href=\"mrgamepay:wechatpay\">WeChat Pay</a></p>");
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
        check(u.phone.isEmpty(), 112, "This account has a phone number already");
        check(phone.isEmpty() || byPhone(phone) == null, 113, "This phone number belongs to another account");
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
    private User auth(JSONObject p) {
        String uid = tokens.get(p.optString("token"));
        return uid != null && uid.equals(p.optString("userid")) ? users.get(uid) : null;
    }

    private User signedIn(JSONObject p) throws Refused {
        return need(auth(p), 108, EXPIRED);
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
        check(!code.isEmpty() && code.equals(codes.get(phone)), 1001, "The SMS code is wrong or was used already");
        codes.remove(phone);
    }

    private boolean realName(User u, String name, String idcard) {
        if (name.trim().isEmpty() || !idcard.matches("\\d{17}[\\dXx]")) {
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
        return true;
    }

    // Play is held until the account's real name is verified (antiStatus 1, button 2 = verify).
    private JSONObject anti(User u) throws JSONException {
        return u.idcard.isEmpty() ? json("antiStatus", 1, "buttonTxt", 2, "msg", "Please verify your real name to play.")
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
                "usertype", u.type, "phone", u.phone, "isnew", isNew ? "1" : "0", "isrt", u.idcard.isEmpty() ? "0" : "1");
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
        check(password != null && password.matches(PASSWORD), 105, "The password needs 6 to 20 letters, digits or signs");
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

    /** The envelope {code,msg,data}; data gets time and sign (notes/sdk-core.md section 5). */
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
