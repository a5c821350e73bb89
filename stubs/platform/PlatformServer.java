/*
 * Stand-in for the platform's account, pay and log servers, which are not part of this project.
 * A JDK HTTP server on loopback that keeps everything in memory and answers each path the SDK
 * posts to from the request: it makes the SMS codes, keeps the accounts and numbers the orders.
 * Tests and the example start it and point the SDK at it with the system property zy.http.host.
 */
package platform;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PlatformServer {

    /** An account as the server keeps it; tests may change its fields. */
    public static class Account {
        public String phone;
        public String password;
        public int auth;
        public int age;
        public int minorAllow = 1;
        public String openid;
        public String userid;
        boolean signedInChannel;
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> idTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, Account> payTokens = new HashMap<>();
    private final Map<String, Account> binds = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private int serial;

    private PlatformServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    public static PlatformServer start() throws IOException {
        PlatformServer server = new PlatformServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized int requests(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    public synchronized Map<String, Object> order(String orderid) {
        return orders.get(orderid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        String html = null;
        synchronized (this) {
            Map<String, String> request = new HashMap<>();
            String body = read(exchange.getRequestBody());
            if (!body.isEmpty()) {
                JSONObject json = JSONObject.parseObject(body);
                for (String key : json.keySet()) {
                    request.put(key, json.getString(key));
                }
            }
            counts.put(path, requests(path) + 1);
            lastRequests.put(path, request);
            if (path.startsWith("/pay/h5/")) {
                html = "<html><body>微信支付 订单 " + path.substring(8) + "</body></html>";
                answer = null;
            } else {
                answer = answer(path, request, exchange.getRemoteAddress().getAddress().getHostAddress());
            }
        }
        byte[] out = (html != null ? html : answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html != null ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer != null && answer.getIntValue("code") == 404 ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, Map<String, String> r, String caller) {
        switch (path) {
            case "/passport/ipme": {
                JSONObject ok = ok();
                ok.put("ip", caller);
                ok.put("now", System.currentTimeMillis() / 1000);
                return ok;
            }
            case "/logmonitor/activate":
                return ok();
            case "/passport/smscode": {
                String phone = r.get("phonenumber");
                if (!isPhone(phone)) return error(30, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS " + phone + " " + code);
                JSONObject ok = ok();
                ok.put("rs", "ok");
                return ok;
            }
            case "/passport/signin": {
                String phone = r.get("username");
                if (r.get("password") == null) {
                    if (!takeCode(phone, r.get("smscode"))) return error(20, "验证码错误");
                    return signedIn(accountFor(phone));
                }
                Account account = accounts.get(phone);
                if (account == null || account.password == null || !account.password.equals(r.get("password"))) {
                    return error(30, "密码错误");
                }
                return signedIn(account);
            }
            case "/passport/passwd_recovery": {
                String phone = r.get("phonenumber");
                if (!takeCode(phone, r.get("smscode"))) return error(20, "验证码错误");
                Account account = accounts.get(phone);
                if (account == null) return error(10, "账号不存在");
                account.password = r.get("password");
                return ok();
            }
            case "/passport/refresh_token": {
                Account account = refreshTokens.get(r.get("token"));
                return account == null ? error(10, "refresh token invalid") : signedIn(account);
            }
            case "/passport/bindidcard": {
                Account account = idTokens.get(r.get("token"));
                if (account == null) return error(10, "id token invalid");
                account.age = ageOf(r.get("idcode"));
                account.auth = account.age >= 18 ? 1 : 2;
                account.minorAllow = account.age >= 18 ? 1 : 0;
                return ok();
            }
            case "/passport/channel_signin": {
                Account account = idTokens.get(r.get("idtoken"));
                if (account == null || !account.openid.equals(r.get("openid"))) return error(10, "id token invalid");
                String payToken = token();
                payTokens.put(payToken, account);
                JSONObject data = new JSONObject();
                data.put("userid", account.userid);
                data.put("verify_token", token());
                data.put("pay_token", payToken);
                data.put("New", account.signedInChannel ? 0 : 1);
                account.signedInChannel = true;
                return withData(data);
            }
            case "/passport/signin_with_bind": {
                Account account = binds.get(r.get("bid"));
                return account == null ? error(20, "no phone bound") : signedIn(account);
            }
            case "/passport/bind_account": {
                Account account = idTokens.get(r.get("idtoken"));
                if (account == null) return error(10, "id token invalid");
                Account bound = binds.get(r.get("bid"));
                if (bound != null && bound != account) return error(30, "already bound");
                binds.put(r.get("bid"), account);
                return signedIn(account);
            }
            case "/passport/signin_with_onetap": {
                String token = r.get("token");
                if (token == null || token.isEmpty()) return error(10, "token invalid");
                String phone = token.length() < 11 ? "" : token.substring(token.length() - 11);
                if (!isPhone(phone)) return error(30, "no phone number");
                return signedIn(accountFor(phone));
            }
            case "/pay/new_order": {
                if (payTokens.get(r.get("paytoken")) == null) return error(10, "pay token invalid");
                JSONObject params = JSONObject.parseObject(r.get("params"));
                if (params == null || params.getIntValue("money") <= 0) return error(20, "bad money");
                String orderid = "ZY" + (++serial);
                Map<String, Object> order = new HashMap<>(params);
                order.put("status", "new");
                orders.put(orderid, order);
                JSONObject data = new JSONObject();
                data.put("Orderid", orderid);
                return withData(data);
            }
            case "/pay/alipay":
            case "/pay/wxpay_app":
            case "/pay/wxpay": {
                JSONObject params = JSONObject.parseObject(r.get("params"));
                String orderid = params == null ? null : params.getString("orderid");
                if (orderid == null || !orders.containsKey(orderid)) return error(30, "order not found");
                JSONObject ok = ok();
                if (path.equals("/pay/alipay")) {
                    ok.put("orderstr", "out_trade_no=" + orderid + "&total_amount=" + params.getIntValue("amount") / 100.0
                            + "&subject=" + params.getString("productname") + "&sign=" + token());
                } else if (path.equals("/pay/wxpay")) {
                    ok.put("url", url() + "/pay/h5/" + orderid);
                } else {
                    JSONObject data = new JSONObject();
                    data.put("appid", "wxstandin");
                    data.put("partnerid", "1900000001");
                    data.put("prepayid", "wxpre" + orderid);
                    data.put("noncestr", token());
                    data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    data.put("sign", token());
                    ok.put("data", data);
                }
                return ok;
            }
            case "/pay/cancel": {
                Map<String, Object> order = orders.get(r.get("orderid"));
                if (order == null) return error(30, "order not found");
                order.put("status", "cancelled");
                return ok();
            }
            default:
                return error(404, "no such path");
        }
    }

    private Account accountFor(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            account = new Account();
            account.phone = phone;
            account.openid = "op" + (++serial);
            account.userid = String.valueOf(100000 + serial);
            accounts.put(phone, account);
        }
        return account;
    }

    private JSONObject signedIn(Account account) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject claims = new JSONObject();
        claims.put("openid", account.openid);
        claims.put("simp", account.phone.substring(0, 3) + "****" + account.phone.substring(7));
        claims.put("age", account.age);
        claims.put("auth", account.auth);
        claims.put("minor_allow", account.minorAllow);
        claims.put("bindphone", 1);
        claims.put("takeover", 0);
        claims.put("nopwd", account.password == null ? 1 : 0);
        claims.put("tid", 0);
        claims.put("iat", (int) now);
        claims.put("exp", (int) (now + 7 * 24 * 3600));
        claims.put("key", token());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toJSONString().getBytes(StandardCharsets.UTF_8)) + "." + token();
        String refreshToken = token();
        idTokens.put(idToken, account);
        refreshTokens.put(refreshToken, account);
        JSONObject data = new JSONObject();
        data.put("id_token", idToken);
        data.put("refresh_token", refreshToken);
        return withData(data);
    }

    private boolean takeCode(String phone, String code) {
        String kept = smsCodes.get(phone);
        if (kept == null || !kept.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** Age in whole years from the birth date (characters 7 to 14) of an 18-character ID number. */
    private static int ageOf(String idcode) {
        Calendar now = Calendar.getInstance();
        int birth = Integer.parseInt(idcode.substring(6, 14));
        int age = now.get(Calendar.YEAR) - birth / 10000;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < birth % 10000) age--;
        return age;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static JSONObject ok() {
        JSONObject ok = new JSONObject();
        ok.put("code", 0);
        ok.put("err", "");
        return ok;
    }

    private static JSONObject withData(JSONObject data) {
        JSONObject ok = ok();
        ok.put("data", data);
        return ok;
    }

    private static JSONObject error(int code, String err) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("err", err);
        return error;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
