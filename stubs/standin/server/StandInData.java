/*
 * Stand-in for the app's server, which can't be had here: the in-memory data of StandInServer,
 * seeded from seed.json beside this file (on the class path). Nothing is written to disk.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parses seed.json once in the constructor into typed lists. Seeded trades, wallet records and
 * newId all draw numbers from one shared counter that starts after 9000, and seed days become
 * epoch times counted back from today. login checks merchants, then stores, then cashiers, and
 * fills in the owning shop and merchant from their ids. trades keeps a trade when owns matches the
 * user type, its local day falls in the inclusive range, and the optional state and pay way match;
 * it then sorts the result newest first. payWayName and stateName look codes up in the seed's maps
 * and return the code itself when it is not there.
 */
public class StandInData {
    public static class Merchant {
        public int merchantId, level, auditState;
        public String phone, password, name, alias, recommendPhone, recommendName;
        public double accountMoney, bountyMoney;
        public boolean step1, step2;
        public Map<String, String> realname = new LinkedHashMap<>();
        public Map<String, String> attachments = new LinkedHashMap<>();
    }

    public static class Shop {
        public int merchantId;
        public String id, name, phone, password, storeManager, province, city, address, depict, longitude, latitude, image;
    }

    public static class Cashier {
        public int merchantId;
        public String id, storeId, name, phone, password, position, state, authority;
    }

    public static class Qrcode {
        public int merchantId;
        public String id, number, storeId, cashierId;
    }

    public static class Trade {
        public int id, merchantId;
        public String orderNo, storeId, cashierId, payWay, state, remarks, scanType, phone = "";
        public double money;
        public long time;
    }

    public static class WalletRecord {
        public int id, merchantId;
        public double amount, fee;
        public String type, state, remarks;
        public long time;
    }

    public static class Message {
        public int merchantId;
        public String id, type, title, content, image;
        public long createTime;
        public Set<Integer> readBy = new HashSet<>();
    }

    /** A login: userType "1" merchant, "2" store, "3" cashier. */
    public static class Login {
        public String userType;
        public Merchant merchant;
        public Shop shop;
        public Cashier cashier;
    }

    public final List<Merchant> merchants = new ArrayList<>();
    public final List<Shop> stores = new ArrayList<>();
    public final List<Cashier> cashiers = new ArrayList<>();
    public final List<Qrcode> qrcodes = new ArrayList<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<WalletRecord> walletRecords = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<String> printJobs = new ArrayList<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** accessToken -> {secretKey, login}; earlier pairs stay valid. */
    public final Map<String, Object[]> tokens = new HashMap<>();
    public final JsonObject seed;
    private int nextId = 9000;

    public StandInData() {
        seed = new JsonParser().parse(new InputStreamReader(
                StandInData.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            Merchant m = gson.fromJson(e, Merchant.class);
            m.step1 = m.step2 = !m.realname.isEmpty();
            merchants.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("stores")) stores.add(gson.fromJson(e, Shop.class));
        for (JsonElement e : seed.getAsJsonArray("cashiers")) cashiers.add(gson.fromJson(e, Cashier.class));
        for (JsonElement e : seed.getAsJsonArray("qrcodes")) qrcodes.add(gson.fromJson(e, Qrcode.class));
        for (JsonElement e : seed.getAsJsonArray("trades")) {
            JsonObject o = e.getAsJsonObject();
            addTrade(o.get("merchantId").getAsInt(), o.get("storeId").getAsString(), o.get("cashierId").getAsString(),
                    o.get("money").getAsDouble(), o.get("payWay").getAsString(), o.get("state").getAsString(),
                    o.get("remarks").getAsString(), "passive", at(o.get("day").getAsInt(), o.get("time").getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("walletRecords")) {
            WalletRecord r = gson.fromJson(e, WalletRecord.class);
            r.id = ++nextId;
            r.time = at(e.getAsJsonObject().get("day").getAsInt(), "10:00");
            walletRecords.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            Message m = gson.fromJson(e, Message.class);
            m.readBy = new HashSet<>();
            m.createTime = at(e.getAsJsonObject().get("day").getAsInt(), "09:00");
            messages.add(m);
        }
    }

    /** Epoch ms of the given time, daysAgo days before today. */
    static long at(int daysAgo, String time) {
        return LocalDateTime.of(LocalDate.now().minusDays(daysAgo), LocalTime.parse(time))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDate day(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public Trade addTrade(int merchantId, String storeId, String cashierId, double money, String payWay,
                          String state, String remarks, String scanType, long time) {
        Trade t = new Trade();
        t.id = ++nextId;
        t.orderNo = "P" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(time)) + t.id;
        t.merchantId = merchantId;
        t.storeId = blank(storeId) ? "0" : storeId;
        t.cashierId = blank(cashierId) ? "0" : cashierId;
        t.money = money;
        t.payWay = payWay;
        t.state = state;
        t.remarks = remarks == null ? "" : remarks;
        t.scanType = scanType;
        t.time = time;
        trades.add(t);
        return t;
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    public Merchant merchant(String id) {
        for (Merchant m : merchants) if (String.valueOf(m.merchantId).equals(id)) return m;
        return null;
    }

    public Shop shop(String id) {
        for (Shop s : stores) if (s.id.equals(id)) return s;
        return null;
    }

    public Cashier cashier(String id) {
        for (Cashier c : cashiers) if (c.id.equals(id)) return c;
        return null;
    }

    public Trade trade(String orderNo) {
        for (Trade t : trades) if (t.orderNo.equals(orderNo)) return t;
        return null;
    }

    /** The account of phone+password (merchant, store or cashier), or null. */
    public Login login(String phone, String password) {
        Login l = new Login();
        for (Merchant m : merchants)
            if (m.phone.equals(phone) && m.password.equals(password)) {
                l.userType = "1";
                l.merchant = m;
                return l;
            }
        for (Shop s : stores)
            if (s.phone.equals(phone) && s.password.equals(password)) {
                l.userType = "2";
                l.shop = s;
                l.merchant = merchant(s.merchantId + "");
                return l;
            }
        for (Cashier c : cashiers)
            if (c.phone.equals(phone) && c.password.equals(password)) {
                l.userType = "3";
                l.cashier = c;
                l.shop = shop(c.storeId);
                l.merchant = merchant(c.merchantId + "");
                return l;
            }
        return null;
    }

    /** Does the trade belong to userId as a merchant ("1"/other), store ("2") or cashier ("3")? */
    public static boolean owns(Trade t, String userId, String userType) {
        if ("2".equals(userType)) return t.storeId.equals(userId);
        if ("3".equals(userType)) return t.cashierId.equals(userId);
        return String.valueOf(t.merchantId).equals(userId);
    }

    /** Trades of the owner between from and to (days, inclusive), of the state and pay way when given. */
    public List<Trade> trades(String userId, String userType, LocalDate from, LocalDate to, String state, String payWay) {
        List<Trade> list = new ArrayList<>();
        for (Trade t : trades) {
            LocalDate d = day(t.time);
            if (owns(t, userId, userType) && !d.isBefore(from) && !d.isAfter(to)
                    && (blank(state) || t.state.equals(state)) && (blank(payWay) || t.payWay.equals(payWay)))
                list.add(t);
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    public String payWayName(String code) {
        JsonElement e = seed.getAsJsonObject("payWays").get(code);
        return e == null ? code : e.getAsString();
    }

    public String stateName(String code) {
        JsonElement e = seed.getAsJsonObject("tradeStates").get(code);
        return e == null ? code : e.getAsString();
    }

    public JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }
}
