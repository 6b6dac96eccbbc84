/*
 * Stand-in for the app's server, which can't be had here. Runs on this machine (loopback only)
 * for the README's run and in-process for the tests; data in memory (StandInData, seeded from
 * seed.json beside this file). Routes by path, ignores the host; every reply is HTTP 200 JSON
 * {code, message, result, data} (payload under both keys; a refused one carries code and message
 * alone); a missing parameter reads as empty. A paid trade is pushed through the push stand-in.
 * Form, multipart and query parameters are read alike.
 *
 * Paths read off the app's code: /v1/auth/refresh, /wkb/account/{sendCode,resetPassword,
 * updatePassword}, /v1/attachments/upload, /v1/commons/bcategories, /v2/merchant/realname,
 * /wkb/merchant/{getBank,getBranchBank,getSettleCard,getMessage,getQrcodes,allocationToStore,
 * allocationToCashier,getBalance,getWalletRecords,artificialTXpay}, /wkb/data/{updateMessage,
 * tradeRecordsSum,tradeTimeAnalyse2,payTypeRank}, /wkb/store/{getStores,addStores,updateStores,
 * delStores,getStoreDetail,getStoreTodayTradeRecords,getCashiers,addCashier,updateCashier,
 * updateAuthority,updateState,bindQrcode}, /wkb/pay/{passivePay,activePay,print},
 * /wkb/trade/{getWalletRecords2,appStatistics,payRanking}, /api/v1/merchant/{getCoupons,getCouponsInfo}.
 *
 * Paths the code implies but does not spell (chosen here; "signed" = access_token + sign of
 * SignKit: sorted k=v joined by "&", secret key appended, MD5 hex; 10001 on failure):
 *   /v1/auth/login        phone, password                     -> data = LoginInfoBean.DataBean
 *   /v1/auth/register     phone, password, code, recommendPhone -> code 0 (then the app logs in)
 *   /wkb/account/checkCode phone, code                        -> code 0 when the SMS code matches
 *   /v1/merchant/info     access_token, timestamp, sign (signed) -> data {payMerchant, payAttachments}
 *   /v1/app/checkUpdate   version, appType                    -> code 0 + data {version, url, content}
 *                                                                 when newer, else code 1
 *   /v1/pay/channels      timestamp, type, access_token, sign (signed) -> data [channel]
 *   /v1/pay/order         the JyBean fields: money, merchantNo, payType, mode (1 order, 2 confirm),
 *                         phone (mode 2: the SMS code), cardNo (mode 2: the order number),
 *                         routingType (channel id)                -> data {barCode, orderNumber}
 *                         | {tradeType "KUAI_ORDER", orderNumber} | {tradeType "CONSUME"}
 *   /v1/merchant/cards    merchantId                          -> data [{name, phone, card_no}]
 * Served for the wallet and pages: GET /pay/<orderNo> (barCode: the customer's wallet pays the
 * trade), /qr/<number> (a QR code's payUrl), /files/<name> (uploads), any *.html / *.jsp page.
 * SMS codes (6 digits) are printed on the console and kept for smsCode(phone).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.server.StandInData.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Serves each request on a daemon thread from a cached pool, merging query and body parameters
 * into one map (a body key overwrites a query key of the same name), then routes under this
 * server's lock, so the in-memory data and uploaded files are changed by one request at a time. An
 * exception while reading or routing becomes a code-500 JSON reply, still sent with HTTP status
 * 200. A route returning a byte array is sent as application/octet-stream and a String as
 * text/html; any other reply is serialized with Gson.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    public final StandInData data = new StandInData();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The paths asked for, in order. */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 at port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made up for phone, or null. */
    public synchronized String smsCode(String phone) {
        return data.smsCodes.get(phone);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server running at " + s.getBaseUrl());
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            asked.add(ex.getRequestURI().getPath());
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            readQuery(ex.getRequestURI().getRawQuery(), p);
            readBody(ex, p, parts);
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), p, parts);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, "服务器错误");
        }
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (reply instanceof byte[]) {
            type = "application/octet-stream";
            body = (byte[]) reply;
        } else if (reply instanceof String) {
            type = "text/html; charset=utf-8";
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
        } else {
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readQuery(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void readBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> parts) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) parts.put(name, bytes);
                else p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } else {
            readQuery(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
    }

    // ---------------------------------------------------------------- replies

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String message, Object payload) {
        return obj("code", 0, "message", message, "result", payload, "data", payload);
    }

    private static Map<String, Object> ok(Object payload) {
        return ok("成功", payload);
    }

    private static Map<String, Object> fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.replace(",", ""));
        } catch (Exception e) {
            return -1;
        }
    }

    private static int integer(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** yyyy-MM-dd or yyyy-M-d (time part ignored); empty or unreadable = today. */
    private static LocalDate date(String v) {
        try {
            String[] f = v.trim().split("[ T]")[0].split("-");
            return LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        } catch (Exception e) {
            return LocalDate.now();
        }
    }

    private static <T> List<T> page(List<T> all, String pageNo, int size) {
        int from = (Math.max(1, integer(pageNo, 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        data.smsCodes.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + ": " + code);
        return code;
    }

    private boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(data.smsCodes.get(phone));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Issues a new token pair for the login; earlier pairs stay valid. Returns {accessToken, secretKey}. */
    private String[] issue(Login l) {
        String[] pair = {hex(16), hex(16)};
        data.tokens.put(pair[0], new Object[]{pair[1], l});
        return pair;
    }

    /** The login of a signed call, or null when its token or sign is wrong. */
    private Login signed(Map<String, String> p) throws Exception {
        Object[] t = data.tokens.get(s(p, "access_token"));
        if (t == null) return null;
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign") || e.getKey().equals("access_token")) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text + (String) t[0]).equals(s(p, "sign")) ? (Login) t[1] : null;
    }

    private Map<String, Object> loginData(Login l) {
        Merchant m = l.merchant;
        String[] pair = issue(l);
        String name = l.cashier != null ? l.cashier.name : l.shop != null && "2".equals(l.userType) ? l.shop.name : m.name;
        String cashier = l.cashier == null ? "0" : l.cashier.id;
        return obj("merchantId", m.merchantId, "name", name, "phone",
                l.cashier != null ? l.cashier.phone : l.shop != null ? l.shop.phone : m.phone,
                "storeId", l.shop == null ? "0" : l.shop.id, "cashier", cashier,
                "userType", l.userType, "auditState", m.auditState, "level", m.level,
                "recommendphone", m.recommendPhone, "recommendName", m.recommendName, "alias", m.alias,
                "idCardNo", m.realname.getOrDefault("idCardNo", ""), "settleAccount", m.realname.getOrDefault("settleAccount", ""),
                "secretKey", pair[1], "accessToken", pair[0]);
    }

    // ---------------------------------------------------------------- routes

    private Object route(String path, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        if (path.startsWith("/pay/")) return payByWallet(path.substring(5));
        if (path.startsWith("/qr/")) return "<html><body><h3>向商户付款 " + path.substring(4) + "</h3></body></html>";
        if (path.startsWith("/files/")) {
            byte[] f = files.get(path.substring(7));
            return f == null ? new byte[0] : f;
        }
        if (path.endsWith(".html") || path.endsWith(".jsp") || path.endsWith(".apk"))
            return "<html><body><h3>" + path.substring(path.lastIndexOf('/') + 1) + "</h3></body></html>";
        switch (path) {
            // ---- auth and accounts
            case "/v1/auth/login": {
                Login l = data.login(s(p, "phone"), s(p, "password"));
                return l == null ? fail(1, "账号或密码错误") : ok("登录成功", loginData(l));
            }
            case "/v1/auth/refresh": {
                Login l = data.login(s(p, "phone"), s(p, "password"));
                if (l == null) return fail(20000, "请重新登录");
                String[] pair = issue(l);
                return ok(obj("accessToken", pair[0], "secretKey", pair[1]));
            }
            case "/v1/auth/register": {
                String phone = s(p, "phone");
                if (!smsOk(phone, s(p, "code"))) return fail(1, "验证码错误");
                for (Merchant m : data.merchants) if (m.phone.equals(phone)) return fail(1, "该手机号已注册");
                if (s(p, "password").isEmpty()) return fail(1, "请输入密码");
                Merchant m = new Merchant();
                m.merchantId = data.merchants.stream().mapToInt(x -> x.merchantId).max().orElse(1000) + 1;
                m.phone = phone;
                m.password = s(p, "password");
                m.name = phone;
                m.alias = "mayi" + m.merchantId;
                m.recommendPhone = s(p, "recommendPhone");
                m.recommendName = "";
                for (Merchant r : data.merchants) if (r.phone.equals(m.recommendPhone)) m.recommendName = r.name;
                data.merchants.add(m);
                return ok("注册成功", "");
            }
            case "/wkb/account/sendCode":
                if (s(p, "phone").length() != 11) return fail(1, "手机号错误");
                sendSms(s(p, "phone"));
                return ok("发送成功", "");
            case "/wkb/account/checkCode":
                return smsOk(s(p, "phone"), s(p, "code")) ? ok("验证成功", "") : fail(1, "验证码错误");
            case "/wkb/account/resetPassword":
            case "/wkb/account/updatePassword": {
                String phone = s(p, "phone"), type = s(p, "userType");
                if (!smsOk(phone, s(p, "code"))) return fail(1, "验证码错误");
                if (s(p, "password").isEmpty()) return fail(1, "请输入新密码");
                boolean reset = path.endsWith("resetPassword");
                boolean done = false;
                for (Merchant m : data.merchants)
                    if (m.phone.equals(phone) && (type.isEmpty() || type.equals("1")) && (reset || m.password.equals(s(p, "oldPassword")))) {
                        m.password = s(p, "password");
                        done = true;
                    }
                for (Shop x : data.stores)
                    if (x.phone.equals(phone) && (type.isEmpty() || type.equals("2")) && (reset || x.password.equals(s(p, "oldPassword")))) {
                        x.password = s(p, "password");
                        done = true;
                    }
                for (Cashier c : data.cashiers)
                    if (c.phone.equals(phone) && (type.isEmpty() || type.equals("3")) && (reset || c.password.equals(s(p, "oldPassword")))) {
                        c.password = s(p, "password");
                        done = true;
                    }
                if (!done) return fail(1, reset ? "该手机号未注册" : "原密码错误");
                data.smsCodes.remove(phone);
                return ok("修改成功", "");
            }
            case "/v1/app/checkUpdate": {
                JsonObject v = data.seed.getAsJsonObject("appVersion");
                if (newer(v.get("version").getAsString(), s(p, "version"))) {
                    Object d = obj("version", v.get("version").getAsString(), "url", baseUrl + v.get("url").getAsString(),
                            "content", v.get("content").getAsString());
                    return ok("发现新版本", d);
                }
                return obj("code", 1, "message", "已是最新版本");
            }
            // ---- certification, merchant data
            case "/v1/merchant/info": {
                Login l = signed(p);
                if (l == null) return fail(10001, "登录已失效");
                Merchant m = l.merchant;
                Map<String, Object> pm = new LinkedHashMap<>();
                for (String k : new String[]{"merchantName", "city", "province", "address", "fictitiousPerson", "licenseNumber",
                        "licenseType", "accountType", "manageType", "accountName", "idCardNo", "settleAccount", "reserveNumber",
                        "accountBank", "accountBankCode", "accountBranchBank", "accountBranchBankCode", "businessCategoryId",
                        "businessCategoryCode", "businessCategoryName"})
                    pm.put(k, m.realname.getOrDefault(k, ""));
                pm.put("merchantId", m.merchantId);
                pm.put("auditState", m.auditState);
                pm.put("level", m.level);
                pm.put("phone", m.phone);
                List<Object> att = new ArrayList<>();
                for (Map.Entry<String, String> e : m.attachments.entrySet()) att.add(obj("category", e.getKey(), "url", e.getValue()));
                return ok(obj("payMerchant", pm, "payAttachments", att));
            }
            case "/v1/attachments/upload": {
                Login l = signed(p);
                if (l == null) return fail(10001, "登录已失效");
                byte[] file = parts.containsKey("file") ? parts.get("file") : new byte[0];
                Merchant m = data.merchant(s(p, "id"));
                if (m == null) m = l.merchant;
                String name = m.merchantId + "_" + s(p, "category") + "_" + data.newId() + ".jpg";
                files.put(name, file);
                String url = baseUrl + "/files/" + name;
                m.attachments.put(s(p, "category"), url);
                return ok("上传成功", url);
            }
            case "/v1/commons/bcategories": {
                JsonArray out = new JsonArray();
                for (JsonElement e : data.list("categories"))
                    if (e.getAsJsonObject().get("name").getAsString().startsWith(s(p, "prefix"))) out.add(e);
                return ok(out);
            }
            case "/v2/merchant/realname": {
                Login l = signed(p);
                if (l == null) return fail(10001, "登录已失效");
                Merchant m = data.merchant(s(p, "merchantId"));
                if (m == null) m = l.merchant;
                String step = s(p, "step"), authType = s(p, "authType");
                if (step.equals("2") && !m.step1) return obj("code", 30000, "message", "提交失败", "result", "请先提交商户信息", "data", "请先提交商户信息");
                if (step.equals("1") && (s(p, "merchantName").isEmpty() || s(p, "idCardNo").isEmpty()))
                    return obj("code", 30000, "message", "提交失败", "result", "请填写商户名称和身份证号", "data", "请填写商户名称和身份证号");
                if (step.equals("2") && s(p, "settleAccount").isEmpty())
                    return obj("code", 30000, "message", "提交失败", "result", "请填写结算账号", "data", "请填写结算账号");
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!Arrays.asList("access_token", "sign", "timestamp", "step", "merchantId").contains(e.getKey()))
                        m.realname.put(e.getKey(), e.getValue());
                if (step.equals("1")) {
                    m.step1 = true;
                    m.name = s(p, "merchantName");
                    m.realname.put("licenseType", Arrays.asList("1", "2", "3").contains(authType) ? "1" : "2");
                    m.realname.put("manageType", authType);
                } else {
                    m.step2 = true;
                    m.realname.put("accountType", authType.equals("1") ? "12" : "21");
                }
                if (m.step1 && m.step2) m.auditState = 2;
                return ok("提交成功", "");
            }
            case "/wkb/merchant/getBank":
                return ok(data.list("banks"));
            case "/wkb/merchant/getBranchBank": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : data.list("branches")) {
                    JsonObject b = e.getAsJsonObject();
                    String name = b.get("branchBankName").getAsString(), code = b.get("code").getAsString();
                    if (b.get("bankName").getAsString().equals(s(p, "bankName")) && name.contains(s(p, "search")))
                        out.add(obj("bankName", s(p, "bankName"), "branchBankName", name, "barnchBankCode", code, "branchBankCode", code));
                }
                return ok(page(out, s(p, "pageNo"), 20));
            }
            case "/wkb/merchant/getSettleCard": {
                Merchant m = data.merchant(s(p, "merchantId"));
                if (m == null || !m.step2) return fail(1, "暂无结算卡");
                return ok(obj("accountName", m.realname.getOrDefault("accountName", ""),
                        "settleAccount", m.realname.getOrDefault("settleAccount", ""),
                        "accountBranchBank", m.realname.getOrDefault("accountBranchBank", "")));
            }
            case "/v1/merchant/cards": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : data.list("cards")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("merchantId").getAsString().equals(s(p, "merchantId")))
                        out.add(obj("name", c.get("name").getAsString(), "phone", c.get("phone").getAsString(), "card_no", c.get("card_no").getAsString()));
                }
                return ok(out);
            }
            // ---- messages
            case "/wkb/merchant/getMessage": {
                int mid = integer(s(p, "merchantId"), -1);
                boolean tw = s(p, "type").equals("3");
                List<Object> out = new ArrayList<>();
                List<Message> all = new ArrayList<>(data.messages);
                all.sort((a, b) -> Long.compare(b.createTime, a.createTime));
                for (Message m : all)
                    if ((m.merchantId == 0 || m.merchantId == mid) && tw == m.type.equals("3"))
                        out.add(obj("id", m.id, "type", m.type, "title", m.title, "content", m.content, "image", m.image,
                                "readerId", m.readBy.contains(mid) ? mid + "" : "0", "createTime", m.createTime));
                return ok(page(out, s(p, "pageNo"), 10));
            }
            case "/wkb/data/updateMessage":
                for (Message m : data.messages)
                    if (m.id.equals(s(p, "id"))) {
                        m.readBy.add(integer(s(p, "merchantId"), -1));
                        return ok("", "");
                    }
                return fail(1, "消息不存在");
            // ---- stores
            case "/wkb/store/getStores": {
                List<Object> out = new ArrayList<>();
                String id = s(p, "userId"), type = s(p, "userType");
                Cashier self = data.cashier(id);
                for (Shop x : data.stores)
                    if (type.equals("2") ? x.id.equals(id) : type.equals("1") ? (x.merchantId + "").equals(id)
                            : self != null && x.id.equals(self.storeId))
                        out.add(door(x));
                return ok(out);
            }
            case "/wkb/store/addStores":
            case "/wkb/store/updateStores": {
                boolean add = path.endsWith("addStores");
                Shop x = add ? new Shop() : data.shop(s(p, "id"));
                if (x == null) return fail(1, "门店不存在");
                if (s(p, "name").isEmpty() || s(p, "phone").isEmpty()) return fail(1, "请填写门店名称和手机号");
                for (Shop o : data.stores) if (o != x && o.phone.equals(s(p, "phone"))) return fail(1, "该手机号已被使用");
                if (add) {
                    x.id = data.newId();
                    x.merchantId = integer(s(p, "merchantId"), 0);
                    x.image = "";
                    if (s(p, "password").isEmpty()) return fail(1, "请填写密码");
                }
                x.name = s(p, "name");
                x.phone = s(p, "phone");
                if (!s(p, "password").isEmpty()) x.password = s(p, "password");
                x.province = s(p, "province");
                x.city = s(p, "city");
                x.address = s(p, "address");
                x.depict = s(p, "depict");
                x.storeManager = s(p, "storeManager");
                x.longitude = num(s(p, "longitude")) == -1 ? "0.0" : s(p, "longitude");
                x.latitude = num(s(p, "latitude")) == -1 ? "0.0" : s(p, "latitude");
                if (parts.containsKey("images")) {
                    String name = "store_" + x.id + "_" + data.newId() + ".jpg";
                    files.put(name, parts.get("images"));
                    x.image = baseUrl + "/files/" + name;
                }
                if (add) data.stores.add(x);
                return ok(add ? "添加成功" : "修改成功", door(x));
            }
            case "/wkb/store/delStores": {
                Shop x = data.shop(s(p, "storeId"));
                if (x == null) return fail(1, "门店不存在");
                data.stores.remove(x);
                for (Cashier c : data.cashiers) if (c.storeId.equals(x.id)) c.storeId = "0";
                for (Qrcode q : data.qrcodes)
                    if (x.id.equals(q.storeId)) {
                        q.storeId = "0";
                        q.cashierId = "0";
                    }
                return ok("删除成功", "");
            }
            case "/wkb/store/getStoreDetail": {
                String id = s(p, "sotreId");
                LocalDate today = LocalDate.now();
                return ok(obj("todayTotalMoney", money(data.trades(id, "2", today, today, "2", "")),
                        "currentMonthTotalMoney", money(data.trades(id, "2", today.withDayOfMonth(1), today, "2", ""))));
            }
            case "/wkb/store/getStoreTodayTradeRecords": {
                LocalDate today = LocalDate.now();
                List<Object> out = new ArrayList<>();
                for (Trade t : data.trades(s(p, "storeId"), "2", today, today, "2", ""))
                    out.add(obj("id", t.id, "orderNo", t.orderNo, "payWay", t.payWay, "tradeTime", t.time, "realTradeMoney", t.money));
                return ok(page(out, s(p, "pageNo"), 20));
            }
            // ---- cashiers
            case "/wkb/store/getCashiers": {
                List<Object> out = new ArrayList<>();
                String id = s(p, "userId"), type = s(p, "userType");
                for (Cashier c : data.cashiers)
                    if (type.equals("2") ? c.storeId.equals(id) : type.equals("1") ? (c.merchantId + "").equals(id) : c.id.equals(id))
                        out.add(cashier(c));
                return ok(out);
            }
            case "/wkb/store/addCashier":
            case "/wkb/store/updateCashier": {
                boolean add = path.endsWith("addCashier");
                Cashier c = add ? new Cashier() : data.cashier(s(p, "id"));
                if (c == null) return fail(1, "员工不存在");
                if (s(p, "name").isEmpty() || s(p, "phone").isEmpty()) return fail(1, "请填写姓名和手机号");
                for (Cashier o : data.cashiers) if (o != c && o.phone.equals(s(p, "phone"))) return fail(1, "该手机号已被使用");
                if (add) {
                    if (s(p, "password").isEmpty()) return fail(1, "请填写密码");
                    c.id = data.newId();
                    c.merchantId = integer(s(p, "merchantId"), 0);
                    c.storeId = "0";
                }
                if (!s(p, "storeId").isEmpty()) c.storeId = s(p, "storeId");
                c.name = s(p, "name");
                c.phone = s(p, "phone");
                if (!s(p, "password").isEmpty()) c.password = s(p, "password");
                c.position = s(p, "position");
                c.state = s(p, "state").isEmpty() ? "1" : s(p, "state");
                c.authority = s(p, "authority").isEmpty() ? "{\"trade\":\"0\",\"refund\":\"0\"}" : s(p, "authority");
                if (add) data.cashiers.add(c);
                Qrcode q = qrcode(s(p, "qrcodeId"));
                if (q != null && !c.id.equals(q.cashierId)) {
                    for (Qrcode o : data.qrcodes) if (c.id.equals(o.cashierId)) o.cashierId = "0";
                    if (q.merchantId == 0) q.merchantId = c.merchantId;
                    q.storeId = c.storeId;
                    q.cashierId = c.id;
                }
                return ok(add ? "添加成功" : "修改成功", cashier(c));
            }
            case "/wkb/store/updateAuthority":
            case "/wkb/store/updateState": {
                Cashier c = data.cashier(s(p, "cashierId"));
                if (c == null) return fail(1, "员工不存在");
                if (path.endsWith("updateState")) c.state = s(p, "state");
                else c.authority = s(p, "authority");
                return ok("修改成功", "");
            }
            // ---- QR codes
            case "/wkb/merchant/getQrcodes": {
                List<Object> out = new ArrayList<>();
                String id = s(p, "userId"), type = s(p, "userType");
                for (Qrcode q : data.qrcodes)
                    if (q.merchantId != 0 && (type.equals("2") ? id.equals(q.storeId) : type.equals("3") ? id.equals(q.cashierId)
                            : (q.merchantId + "").equals(id))) {
                        Merchant m = data.merchant(q.merchantId + "");
                        Shop x = data.shop(q.storeId);
                        Cashier c = data.cashier(q.cashierId);
                        out.add(obj("id", q.id, "number", q.number, "merchantName", m == null ? "" : m.name,
                                "storeName", x == null ? "" : x.name, "cashierName", c == null ? "" : c.name,
                                "storeId", q.storeId, "cashierId", q.cashierId, "payUrl", payUrl(q)));
                    }
                return ok(out);
            }
            case "/wkb/merchant/allocationToStore":
            case "/wkb/merchant/allocationToCashier": {
                Qrcode q = qrcode(s(p, "qrcodeId"));
                if (q == null) return fail(1, "收款码不存在");
                if (path.endsWith("ToStore")) {
                    if (data.shop(s(p, "storeId")) == null) return fail(1, "门店不存在");
                    q.storeId = s(p, "storeId");
                    q.cashierId = "0";
                } else {
                    Cashier c = data.cashier(s(p, "cashierId"));
                    if (c == null) return fail(1, "员工不存在");
                    q.cashierId = c.id;
                    q.storeId = c.storeId;
                }
                return ok("分配成功", "");
            }
            case "/wkb/store/bindQrcode": {
                String uri = s(p, "qrcodeNum"), number = uri.replaceAll(".*?(\\d+)\\D*$", "$1");
                if (!number.matches("\\d+")) return fail(1, "无效的二维码");
                String id = s(p, "userId"), type = s(p, "userType");
                Shop x = type.equals("2") ? data.shop(id) : null;
                Cashier c = type.equals("3") ? data.cashier(id) : null;
                int mid = c != null ? c.merchantId : x != null ? x.merchantId : integer(id, 0);
                if (data.merchant(mid + "") == null) return fail(1, "账号不存在");
                Qrcode q = null;
                for (Qrcode o : data.qrcodes) if (o.number.equals(number)) q = o;
                if (q == null) {
                    q = new Qrcode();
                    q.id = data.newId();
                    q.number = number;
                    data.qrcodes.add(q);
                } else if (q.merchantId != 0 && q.merchantId != mid) return fail(1, "该二维码已被其他商户绑定");
                q.merchantId = mid;
                q.storeId = c != null ? c.storeId : x != null ? x.id : "0";
                q.cashierId = c != null ? c.id : "0";
                return ok("绑定成功", "");
            }
            // ---- payments
            case "/wkb/pay/passivePay":
            case "/wkb/pay/activePay": {
                Merchant m = data.merchant(s(p, "merchantId"));
                if (m == null) return fail(1, "商户不存在");
                double amount = num(s(p, "amount"));
                if (amount <= 0) return fail(1, "金额错误");
                if (path.endsWith("passivePay")) {
                    String way = s(p, "payType").isEmpty() ? "weixin" : s(p, "payType");
                    Trade t = data.addTrade(m.merchantId, s(p, "storeId"), s(p, "cashierId"), round(amount), way, "1",
                            s(p, "remarks"), "passive", System.currentTimeMillis());
                    return ok("下单成功", obj("barCode", baseUrl + "/pay/" + t.orderNo, "orderNo", t.orderNo));
                }
                String auth = s(p, "authno");
                if (!auth.matches("\\d{16,24}")) return fail(1, "付款码无效");
                String way = auth.matches("(2[5-9]|30).*") ? "alipay" : auth.startsWith("62") ? "yl" : "weixin";
                Trade t = data.addTrade(m.merchantId, s(p, "storeId"), s(p, "cashierId"), round(amount), way, "2",
                        s(p, "remarks"), "active", System.currentTimeMillis());
                pushPaid(t);
                return ok("支付成功", obj("orderNo", t.orderNo));
            }
            case "/wkb/pay/print": {
                Trade t = data.trade(s(p, "orderNo"));
                if (t == null) return fail(1, "订单不存在");
                data.printJobs.add(t.orderNo);
                return ok("打印成功", "");
            }
            case "/v1/pay/channels": {
                if (signed(p) == null) return fail(10001, "登录已失效");
                JsonArray out = new JsonArray();
                for (JsonElement e : data.list("channels"))
                    if (s(p, "type").isEmpty() || e.getAsJsonObject().get("pay_type").getAsString().equals(s(p, "type"))) out.add(e);
                return ok(out);
            }
            case "/v1/pay/order":
                return order(p);
            // ---- transactions and statistics
            case "/wkb/trade/getWalletRecords2": {
                List<Trade> list = data.trades(s(p, "userId"), s(p, "userType"), date(s(p, "startTime")), date(s(p, "endTime")),
                        s(p, "tradeState"), s(p, "payWay"));
                Map<String, List<Trade>> days = new LinkedHashMap<>();
                for (Trade t : list) days.computeIfAbsent(StandInData.day(t.time).toString(), k -> new ArrayList<>()).add(t);
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, List<Trade>> e : days.entrySet()) {
                    List<Object> rows = new ArrayList<>();
                    for (Trade t : e.getValue()) rows.add(tradeRow(t));
                    out.add(obj("days", e.getKey(), "dayMoney", money(e.getValue()), "number", e.getValue().size(), "data", rows));
                }
                return ok(page(out, s(p, "pageNo"), 10));
            }
            case "/wkb/data/tradeRecordsSum": {
                String id = s(p, "userId"), type = s(p, "userType"), state = s(p, "tradeState"), way = s(p, "payWay");
                List<Trade> cur = data.trades(id, type, date(s(p, "startDate")), date(s(p, "endDate")), state, way);
                Map<String, Object> r = obj("sum", money(cur), "num", cur.size(), "lastSumPC", 0.0, "lastNumPC", 0.0);
                if (!s(p, "lastStartDate").isEmpty()) {
                    List<Trade> last = data.trades(id, type, date(s(p, "lastStartDate")), date(s(p, "lastEndDate")), state, way);
                    r.put("lastSumPC", change(money(cur), money(last)));
                    r.put("lastNumPC", change(cur.size(), last.size()));
                }
                return ok(r);
            }
            case "/wkb/trade/appStatistics": {
                LocalDate end = date(s(p, "date"));
                int days = Math.max(1, integer(s(p, "day"), 7)), groups = Math.max(1, Math.min(days, integer(s(p, "group"), days)));
                int size = days / groups;
                LocalDate from = end.minusDays(days - 1);
                List<Object> out = new ArrayList<>();
                String maxDate = from.toString();
                double max = -1;
                for (int i = 0; i < groups; i++) {
                    LocalDate a = from.plusDays((long) i * size), b = i == groups - 1 ? end : a.plusDays(size - 1);
                    List<Trade> ts = data.trades(s(p, "id"), s(p, "userType"), a, b, "2", "");
                    out.add(obj("days", a.toString(), "num", ts.size(), "moy", money(ts)));
                    if (money(ts) > max) {
                        max = money(ts);
                        maxDate = a.toString();
                    }
                }
                return ok(s(p, "mode").equals("1") ? obj("list", out, "maxDate", maxDate) : out);
            }
            case "/wkb/data/tradeTimeAnalyse2": {
                LocalDate d = date(s(p, "date"));
                Map<String, Object> r = new LinkedHashMap<>();
                double[] moy = new double[6];
                int[] cnt = new int[6];
                for (Trade t : data.trades(s(p, "userId"), s(p, "userType"), d, d, "2", "")) {
                    int h = java.time.Instant.ofEpochMilli(t.time).atZone(java.time.ZoneId.systemDefault()).getHour() / 4;
                    moy[h] += t.money;
                    cnt[h]++;
                }
                int top = 0;
                for (int i = 0; i < 6; i++) {
                    r.put(i * 4 + "to" + (i * 4 + 4) + "moy", round(moy[i]));
                    r.put(i * 4 + "to" + (i * 4 + 4) + "num", cnt[i]);
                    if (moy[i] > moy[top]) top = i;
                }
                r.put("maxtime", String.format("%02d:00-%02d:00", top * 4, top * 4 + 4));
                return ok(Collections.singletonList(r));
            }
            case "/wkb/data/payTypeRank": {
                Map<String, double[]> ways = new LinkedHashMap<>();
                for (Trade t : data.trades(s(p, "userId"), s(p, "userType"), date(s(p, "startDate")), date(s(p, "endDate")), "2", "")) {
                    double[] v = ways.computeIfAbsent(data.payWayName(t.payWay), k -> new double[2]);
                    v[0] += t.money;
                    v[1]++;
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map.Entry<String, double[]> e : ways.entrySet())
                    out.add(obj("payWay", e.getKey(), "amount", round(e.getValue()[0]), "num", (int) e.getValue()[1]));
                String key = s(p, "mode").equals("1") ? "num" : "amount";
                out.sort((a, b) -> Double.compare(((Number) b.get(key)).doubleValue(), ((Number) a.get(key)).doubleValue()));
                return ok(out);
            }
            case "/wkb/trade/payRanking": {
                String id = s(p, "userId"), type = s(p, "userType");
                LocalDate a = date(s(p, "startDate")), b = date(s(p, "endDate"));
                List<Map<String, Object>> out = new ArrayList<>();
                if (s(p, "mode").equals("2")) {
                    for (Cashier c : data.cashiers)
                        if (type.equals("2") ? c.storeId.equals(id) : (c.merchantId + "").equals(id))
                            out.add(obj("id", c.id, "name", c.name, "money", money(data.trades(c.id, "3", a, b, "2", ""))));
                } else {
                    for (Shop x : data.stores)
                        if (type.equals("2") ? x.id.equals(id) : (x.merchantId + "").equals(id))
                            out.add(obj("id", x.id, "name", x.name, "money", money(data.trades(x.id, "2", a, b, "2", ""))));
                }
                out.sort((x, y) -> Double.compare((Double) y.get("money"), (Double) x.get("money")));
                return ok(out);
            }
            // ---- wallet
            case "/wkb/merchant/getBalance": {
                Merchant m = data.merchant(s(p, "merchantId"));
                if (m == null) return fail(1, "商户不存在");
                LocalDate all = LocalDate.of(2000, 1, 1);
                return ok(obj("accountMoney", round(m.accountMoney + money(data.trades(m.merchantId + "", "1", all, LocalDate.now().plusDays(1), "2", ""))),
                        "bountyMoney", round(m.bountyMoney)));
            }
            case "/wkb/merchant/getWalletRecords": {
                List<WalletRecord> list = new ArrayList<>();
                for (WalletRecord r : data.walletRecords) if ((r.merchantId + "").equals(s(p, "merchantId"))) list.add(r);
                list.sort((a, b) -> Long.compare(b.time, a.time));
                Map<String, List<Object>> days = new LinkedHashMap<>();
                Map<String, Double> sums = new HashMap<>();
                for (WalletRecord r : list) {
                    String d = StandInData.day(r.time).toString();
                    days.computeIfAbsent(d, k -> new ArrayList<>()).add(obj("id", r.id, "amount", r.amount, "fee", r.fee,
                            "type", r.type, "typeName", r.type.equals("2") ? "提现" : "鼓励金",
                            "state", r.state.equals("1") ? "成功" : "处理中", "createTime", r.time, "remarks", r.remarks));
                    sums.merge(d, r.type.equals("2") ? -r.amount : r.amount, Double::sum);
                }
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : days.entrySet())
                    out.add(obj("days", e.getKey(), "dayMoney", round(sums.get(e.getKey())), "number", e.getValue().size(), "data", e.getValue()));
                return ok(page(out, s(p, "pageNo"), 10));
            }
            case "/wkb/merchant/artificialTXpay": {
                Merchant m = data.merchant(s(p, "merchantId"));
                if (m == null) return fail(1, "商户不存在");
                if (!smsOk(s(p, "phone"), s(p, "code"))) return fail(1, "验证码错误");
                double amount = num(s(p, "amount"));
                if (amount < 10) return fail(1, "提现金额不能少于10元");
                if (amount > m.bountyMoney + 1e-9) return fail(1, "余额不足");
                m.bountyMoney = round(m.bountyMoney - amount);
                WalletRecord r = new WalletRecord();
                r.id = Integer.parseInt(data.newId());
                r.merchantId = m.merchantId;
                r.amount = round(amount);
                r.fee = 1;
                r.type = "2";
                r.state = "1";
                r.remarks = "鼓励金提现";
                r.time = System.currentTimeMillis();
                data.walletRecords.add(r);
                data.smsCodes.remove(s(p, "phone"));
                return ok("发起代付成功", "");
            }
            // ---- coupons
            case "/api/v1/merchant/getCoupons":
            case "/api/v1/merchant/getCouponsInfo": {
                if (signed(p) == null) return fail(10001, "登录已失效");
                boolean info = path.endsWith("Info");
                JsonArray out = new JsonArray();
                for (JsonElement e : data.list("coupons")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    if (!c.get("merchantId").getAsString().equals(s(p, "userId"))) continue;
                    if (!info) {
                        c.remove("usage");
                        out.add(c);
                    } else if (c.get("code").getAsString().equals(s(p, "code")) && c.has("usage")) out.add(c.get("usage"));
                }
                return ok(out);
            }
            default:
                return fail(404, "接口不存在: " + path);
        }
    }

    private Object order(Map<String, String> p) {
        Merchant m = data.merchant(s(p, "merchantNo"));
        if (m == null) return fail(1, "商户不存在");
        JsonObject channel = null;
        for (JsonElement e : data.list("channels"))
            if (e.getAsJsonObject().get("id").getAsString().equals(s(p, "routingType"))) channel = e.getAsJsonObject();
        if (channel != null && !channel.get("state").getAsString().equals("00")) return fail(1, channel.get("alert").getAsString());
        String type = s(p, "payType");
        String way = channel != null ? channel.get("payWay").getAsString()
                : type.matches("(?i)K0|kuaijie") ? "kuaijie" : type.matches("(?i)A0|alipay") ? "alipay" : type.matches("(?i)Y0|yl") ? "yl" : "weixin";
        if (s(p, "mode").equals("2")) {
            Trade t = data.trade(s(p, "cardNo"));
            if (t == null) return fail(1, "订单不存在");
            if (!smsOk(t.phone, s(p, "phone"))) return fail(1, "验证码错误");
            t.state = "2";
            pushPaid(t);
            data.smsCodes.remove(t.phone);
            return ok("支付成功", obj("tradeType", "CONSUME", "orderNumber", t.orderNo));
        }
        double amount = num(s(p, "money"));
        if (amount <= 0) return fail(1, "金额错误");
        Trade t = data.addTrade(m.merchantId, "0", "0", round(amount), way, "1", "", "passive", System.currentTimeMillis());
        if (way.equals("kuaijie")) {
            t.phone = s(p, "phone");
            if (t.phone.length() != 11) return fail(1, "请选择银行卡");
            sendSms(t.phone);
            return ok("下单成功", obj("tradeType", "KUAI_ORDER", "orderNumber", t.orderNo));
        }
        return ok("下单成功", obj("barCode", baseUrl + "/pay/" + t.orderNo, "orderNumber", t.orderNo));
    }

    /** The customer's wallet opening a barCode URL: pays the unpaid trade. */
    private Object payByWallet(String orderNo) {
        Trade t = data.trade(orderNo);
        if (t == null) return "<html><body><h3>订单不存在</h3></body></html>";
        if (t.state.equals("1")) {
            t.state = "2";
            t.time = System.currentTimeMillis();
            pushPaid(t);
        }
        return "<html><body><h3>支付成功 ￥" + t.money + "</h3></body></html>";
    }

    /**
     * The app's server pushes a paid trade (the fields of the app's Pay) to the aliases the app
     * sets after login, the account phones: the merchant's, and the store's and cashier's it was
     * paid at.
     */
    private void pushPaid(Trade t) {
        String pay = GSON.toJson(obj("amount", String.format("%.2f", t.money), "orderNo", t.orderNo,
                "paySate", data.stateName(t.state), "payWay", data.payWayName(t.payWay),
                "tradeTime", dateTime(t.time)));
        Merchant m = data.merchant(t.merchantId + "");
        Shop x = data.shop(t.storeId);
        Cashier c = data.cashier(t.cashierId);
        for (String alias : new String[]{m == null ? null : m.phone, x == null ? null : x.phone, c == null ? null : c.phone})
            cn.jpush.android.api.JPushInterface.push(alias, pay);
    }

    private Qrcode qrcode(String idOrNumber) {
        for (Qrcode q : data.qrcodes) if (q.id.equals(idOrNumber) || q.number.equals(idOrNumber)) return q;
        return null;
    }

    private String payUrl(Qrcode q) {
        return baseUrl + "/qr/" + q.number;
    }

    private Map<String, Object> door(Shop x) {
        int count = 0;
        for (Cashier c : data.cashiers) if (c.storeId.equals(x.id)) count++;
        return obj("id", x.id, "merchantId", x.merchantId + "", "name", x.name, "phone", x.phone, "password", x.password,
                "storeManager", x.storeManager, "address", x.address, "depict", x.depict, "province", x.province,
                "city", x.city, "longitude", x.longitude, "latitude", x.latitude, "image", x.image == null ? "" : x.image,
                "cashierCount", count + "");
    }

    private Map<String, Object> cashier(Cashier c) {
        Shop x = data.shop(c.storeId);
        String number = null; // left out when the cashier has no QR code
        for (Qrcode q : data.qrcodes) if (c.id.equals(q.cashierId)) number = q.number;
        return obj("id", c.id, "merchantId", c.merchantId + "", "name", c.name, "phone", c.phone, "password", c.password,
                "storeId", c.storeId, "storeName", x == null ? "" : x.name, "position", c.position == null ? "" : c.position,
                "state", c.state, "authority", c.authority, "qrcodeNumber", number);
    }

    private Map<String, Object> tradeRow(Trade t) {
        Merchant m = data.merchant(t.merchantId + "");
        Shop x = data.shop(t.storeId);
        Cashier c = data.cashier(t.cashierId);
        return obj("id", t.id, "order_no", t.orderNo, "serial_no", "S" + t.orderNo.substring(1), "out_trade_no", t.orderNo,
                "merchant_no", t.merchantId + "", "merchant_name", m == null ? "" : m.name,
                "trade_money", t.money, "real_trade_money", t.money, "discount_money", 0.0,
                "refund_money", t.state.equals("3") ? t.money : 0.0, "trade_time", t.time, "pay_time", t.time,
                "date", dateTime(t.time),
                "pay_way", t.payWay, "trade_state", t.state, "scan_type", t.scanType, "remarks", t.remarks,
                "payWay", data.payWayName(t.payWay), "tradeState", data.stateName(t.state),
                "storeName", x == null ? "" : x.name, "cashierName", c == null ? "" : c.name);
    }

    private static String dateTime(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static double money(List<Trade> ts) {
        double sum = 0;
        for (Trade t : ts) sum += t.money;
        return round(sum);
    }

    /** Percentage change from last to cur, 2 decimals; 0 when last is 0. */
    private static double change(double cur, double last) {
        return last == 0 ? 0.0 : round((cur - last) / last * 100);
    }

    /** Is version a (dotted numbers) newer than b? */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? integer(x[i], 0) : 0, v = i < y.length ? integer(y[i], 0) : 0;
            if (u != v) return u > v;
        }
        return false;
    }
}
