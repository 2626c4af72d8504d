/*
 * Runs the backend for tests in one JVM. Each API request is routed under the class lock against
 * static lists, and reset() rebuilds those lists from seed.json. None of the outside services the
 * routes rely on exist here: no text message, payment, payout or steward review reaches anyone.
 * Test code does their part through smsCode, markPaid, markTransferred, refuseOrder and editHouse,
 * and serveVersion sets the newest app version.
 */
package townserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's API server (config/Urls) and its image host: the JDK HttpServer answers
 * form POSTs with the {code, msg, data, ctrl} envelope, keeps its state in memory and starts from
 * seed.json. The app reaches it as its HTTP proxy; routing is by path. Images are the PNGs beside it.
 * The API is https: the app's CONNECT to the tls proxy port is answered with the self-signed
 * certificate for api.town.example in tls.p12 (trust.p12 holds it for the clients; both stores'
 * password is "townserver"), and the requests inside go on to the same routes.
 */
public final class TownServer {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-M-d");
    static final DateTimeFormatter T = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] PRICE = {null, "monthPrice", "payInfullPrice", "halfYearPrice", "yearPrice", "quarterlyPrice"};
    static final String[] FILTERS = {"cityName", "countyId", "businessAreaId", "brand", "roomNum", "toiletNum", "houseOrientation", "heatingType", "elevator", "houseTag"};
    static final int PAGE = 5;
    static final Random RND = new Random();
    static HttpServer server;
    static JsonObject seed;
    static List<JsonObject> houses, users, cards, orders, items, entrusts, opinions;
    static List<String> collects;
    static List<Integer> transferred;
    static Map<String, String> sms;
    static Map<String, Integer> smsCount;
    static int nextId;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18089, args.length > 1 ? Integer.parseInt(args[1]) : 18088);
    }

    /** Starts the server on 127.0.0.1:port and its tls proxy on 127.0.0.1:tlsPort once per JVM; later calls do nothing. */
    public static synchronized void start(int port, int tlsPort) {
        if (server != null) return;
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = TownServer.class.getResourceAsStream("tls.p12")) {
                keys.load(in, "townserver".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, "townserver".toCharArray());
            // under Robolectric the Conscrypt provider comes first, and the JDK's own TLS cannot start beside it
            SSLContext tls = SSLContext.getInstance("TLS", Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            tunnel(new ServerSocket(tlsPort, 50, InetAddress.getByName("127.0.0.1")), tls, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", TownServer::handle);
        server.start();
    }

    /** Answers each proxy CONNECT with 200, then passes the bytes both ways to the tls socket, whose requests go on to the server's port. */
    static void tunnel(ServerSocket proxy, SSLContext tls, int port) throws IOException {
        ServerSocket https = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        accept(https, c -> bridge(c, new Socket("127.0.0.1", port)));
        accept(proxy, c -> {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) return;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            bridge(c, new Socket("127.0.0.1", https.getLocalPort()));
        });
    }

    interface Connection {
        void serve(Socket client) throws IOException;
    }

    /** Serves each connection to the socket on a thread of its own, and closes it after. */
    static void accept(ServerSocket server, Connection connection) {
        daemon(() -> {
            while (true) {
                try {
                    Socket client = server.accept();
                    daemon(() -> {
                        try (Socket c = client) {
                            connection.serve(c);
                        } catch (IOException e) {
                            // the client or the server closed the connection
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    /** Passes bytes both ways until one side ends. */
    static void bridge(Socket a, Socket b) throws IOException {
        try (Socket other = b) {
            daemon(() -> pipe(a, other));
            pipe(other, a);
        }
    }

    /** Passes bytes until one side ends, then closes the other, which ends the way back too. */
    static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.close();
        } catch (IOException e) {
            // the other side closed first
        }
    }

    /** Puts every piece of state back to the seed. */
    public static synchronized void reset() {
        try (InputStream in = TownServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        houses = list("houses");
        users = list("users");
        cards = list("bankCards");
        orders = new ArrayList<>();
        items = new ArrayList<>();
        entrusts = new ArrayList<>();
        opinions = new ArrayList<>();
        collects = new ArrayList<>();
        transferred = new ArrayList<>();
        sms = new HashMap<>();
        smsCount = new HashMap<>();
        nextId = 100;
        for (JsonObject h : houses) {
            String pic = s(h.getAsJsonArray("pictureList").get(0).getAsJsonObject(), "url");
            h.addProperty("housePicture", pic);
            h.addProperty("housePictureUrl", pic);
            h.addProperty("shareUrl", pic);
            h.addProperty("startTime", LocalDate.now().format(D));
        }
    }

    /** The last verification code sent to the phone, or null. */
    public static synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /** From now until the next reset, the newest app version is this one. */
    public static synchronized void serveVersion(String osVersion, String showVersion) {
        seed.getAsJsonObject("version").addProperty("osVersion", osVersion);
        seed.getAsJsonObject("version").addProperty("showVersion", showVersion);
    }

    /** What the billing service would report after a payment: the trade info is paid and the next one opens. */
    public static synchronized void markPaid(int tradeInfoId) {
        JsonObject it = find(items, "id", tradeInfoId);
        it.addProperty("status", 2);
        it.addProperty("paySuccessTime", LocalDateTime.now().format(T));
        if (!it.has("payMethod")) it.addProperty("payMethod", "支付宝");
        all(items, "orderId", s(it, "orderId")).stream().filter(x -> i(x, "status") == 0).findFirst()
                .ifPresent(x -> x.addProperty("status", 1));
    }

    /** What the payout service would report: the landlord's payout (transferId) has been transferred. */
    public static synchronized void markTransferred(int transferId) {
        // No payout service exists here. A stage shows as transferred (3) only once its id has
        // been added to this list, and only if all of its items are paid.
        transferred.add(transferId);
    }

    /** What the steward's review would do on refusing an order: it is closed. */
    public static synchronized void refuseOrder(int orderId) {
        // Orders are created with stewardStatus 2 and nothing else changes it, so without this
        // call no order is ever refused.
        find(orders, "orderId", orderId).addProperty("stewardStatus", 1);
    }

    /** What a landlord's edit of a house would do: the field takes the value (JSON), until the next reset. */
    public static synchronized void editHouse(int houseId, String field, String json) {
        find(houses, "id", houseId).add(field, JsonParser.parseString(json));
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        try {
            if (path.endsWith(".png")) {
                InputStream in = TownServer.class.getResourceAsStream(path.substring(path.lastIndexOf('/') + 1));
                if (in == null) status = 404;
                else body = in.readAllBytes();
                ex.getResponseHeaders().set("Content-Type", "image/png");
            } else if ("http".equals(ex.getRequestURI().getScheme())) {
                status = 403; // through the plain proxy: the API answers only over https
            } else {
                JsonObject r;
                synchronized (TownServer.class) {
                    r = route(path.replaceFirst("^/+app/+", ""), form(ex));
                }
                if (r == null) status = 404;
                else body = G.toJson(r).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : ((q == null ? "" : q) + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return p;
    }

    static JsonObject route(String path, Map<String, String> p) {
        tick();
        switch (path) {
            case "rest/system/getNewVersionByOsType": return version(p);
            case "rest/home/index": return home(p);
            case "rest/county/getProvinceList": return ok(list("provinces"));
            case "rest/county/getCityListByProvinceName": return ok(list("cities").stream()
                    .filter(c -> blank(p.get("provinceName")) || p.get("provinceName").equals(s(c, "provinceName")))
                    .filter(c -> blank(p.get("cityName")) || s(c, "cityName").contains(p.get("cityName"))).collect(Collectors.toList()));
            case "rest/county/getCountyListByCityName": return ok(all(list("counties"), "cityName", p.get("cityName")));
            case "rest/county/getBusinessAreaByCountyId": return ok(all(list("areas"), "countyId", p.get("countyId")));
            case "rest/house/queryHouseList": return search(p);
            case "rest/house/getHouseDetail": return detail(p);
            case "rest/userLogin/getVerificationCode": return sendCode(p);
            case "rest/userLogin/register": return register(p);
            case "rest/userLogin/login": return login(p);
            case "rest/user/findpasswd": return password(p);
            case "rest/user/getUserPortraitList": return ok(list("portraitList"));
        }
        JsonObject u = user(p);
        if (u == null) return res("00003", "登录状态已失效,请重新登录", null);
        String uid = s(u, "userId");
        switch (path) {
            case "rest/userLogin/logoutLogin": u.remove("token"); return ok(null);
            case "rest/user/updatePasswd": return password(p);
            case "rest/user/getUserInfo": return ok(profile(u));
            case "rest/user/updateUserInfo": return updateUser(u, p);
            case "rest/system/insertOpinions": opinions.add(o("userId", uid, "content", p.get("content"))); return ok(null);
            case "rest/collect/getCollectionList": return ok(collects.stream().filter(c -> c.startsWith(uid + "/"))
                    .map(c -> row(find(houses, "id", c.substring(c.indexOf('/') + 1)))).collect(Collectors.toList()));
            case "rest/collect/addCollection": return addCollect(uid, p.get("houseId"));
            case "rest/collect/deleteCollectionById": collects.remove(uid + "/" + p.get("houseId")); return ok(null);
            case "rest/house/getStewardByHouseId": {
                JsonObject st = steward(find(houses, "id", p.get("houseId")));
                return st == null ? res("O1002", "没有查到此房源信息", null) : ok(st);
            }
            case "rest/house/getHouseDetailByHouseId": {
                JsonObject h = find(houses, "id", p.get("houseId"));
                return h == null ? res("O1002", "没有查到此房源信息", null) : ok(h);
            }
            case "rest/order/submitOrder": return submit(u, p);
            case "rest/order/getOrderListByUserId": return ok(orders.stream()
                    .filter(o -> uid.equals(s(o, "1".equals(p.get("userType")) ? "ownerId" : "userId")))
                    .filter(o -> String.valueOf(group(o)).equals(p.get("orderStatus")))
                    .map(TownServer::orderView).collect(Collectors.toList()));
            case "rest/order/getOrderDetailByOrderId": {
                JsonObject o = order(uid, p.get("orderId"), false);
                return o == null ? res("O1004", "没有查到此订单", null) : ok(orderView(o));
            }
            case "rest/order/getTradeInfoListByOrderId": {
                JsonObject o = order(uid, p.get("orderId"), false);
                if (o == null) return res("O1004", "没有查到此订单", null);
                return ok(all(items, "orderId", s(o, "orderId")).stream().filter(x -> (i(x, "status") == 2) == "2".equals(p.get("tradeInfoStatus")))
                        .map(TownServer::tradeView).collect(Collectors.toList()));
            }
        }
        JsonObject it = find(items, "id", p.get("tradeInfoId"));
        if (it != null && order(uid, s(it, "orderId"), false) == null) it = null;
        switch (path) {
            case "rest/order/getTradeInfoDetail":
            case "rest/order/cashier":
            case "rest/order/getPayInfoDetail":
                return it == null ? res("O1004", "没有查到此款项", null) : ok(tradeView(it));
            case "rest/alipay/getAlipayParam":
            case "rest/weChatPay/getWeChatPayParam":
                if (it == null) return res("O1004", "没有查到此款项", null);
                it.addProperty("payMethod", path.startsWith("rest/alipay") ? "支付宝" : "微信");
                // No pay service is asked here. The answer carries only the trade info id and a
                // payNo made from the item id and the current milliseconds, and the item stays
                // unpaid until markPaid.
                return ok(o("tradeInfoId", i(it, "id"), "payNo", "PAY" + s(it, "id") + System.currentTimeMillis()));
            case "rest/alipay/checkAlipayResult":
            case "rest/weChatPay/queryPayResult":
                if (it == null) return res("O1004", "没有查到此款项", null);
                // The result is read from the stored status alone, since no pay service is
                // queried; only markPaid sets that status to 2.
                return i(it, "status") == 2 ? res("00000", "支付成功", null) : res("P1001", "未支付", null);
            case "rest/entrust/saveEntrust":
                if (Stream.of("name", "phoneNum", "countyId", "communityName").anyMatch(k -> blank(p.get(k))))
                    return res("E1001", "请填写完整的委托信息", null);
                entrusts.add(G.toJsonTree(p).getAsJsonObject());
                return ok(null);
            case "rest/landlordHouse/queryHouseList": {
                List<JsonObject> rows = all(houses, "ownerId", uid).stream().map(TownServer::row).collect(Collectors.toList());
                return ok(o("total", rows.size(), "rows", rows));
            }
            case "rest/landlordHouse/updateHouseStatus": {
                JsonObject h = find(houses, "id", p.get("houseId"));
                String st = p.get("houseStatus");
                if (h == null || !uid.equals(s(h, "ownerId")) || i(h, "houseStatus") > 2 || !("1".equals(st) || "2".equals(st)))
                    return res("H1001", "不能修改此房源状态", null);
                h.addProperty("houseStatus", Integer.parseInt(st));
                return ok(null);
            }
            case "rest/bankCard/bindCard":
                if (Stream.of("name", "bankName", "bankNo").anyMatch(k -> blank(p.get(k)))) return res("BC1001", "请填写完整的银行卡信息", null);
                if (find(cards, "userId", uid) != null) return res("BC1002", "已绑定银行卡", null);
                cards.add(o("id", nextId++, "userId", i(u, "userId"), "name", p.get("name"), "bankName", p.get("bankName"), "bankNo", p.get("bankNo")));
                return ok(null);
            case "rest/bankCard/queryCardInfo": return ok(find(cards, "userId", uid));
            case "rest/bankCard/unbindCard": {
                JsonObject c = find(cards, "id", p.get("cardId"));
                if (c == null || !uid.equals(s(c, "userId"))) return res("BC1003", "没有找到该银行卡", null);
                cards.remove(c);
                return ok(null);
            }
            case "rest/landlordTransfer/getTransferListByOrderId": {
                JsonObject o = order(uid, p.get("orderId"), true);
                if (o == null) return res("O1004", "没有查到此订单", null);
                int stages = all(items, "orderId", s(o, "orderId")).stream().mapToInt(x -> i(x, "stage")).max().orElse(0);
                List<JsonObject> l = new ArrayList<>();
                for (int stage = 1; stage <= stages; stage++) l.add(transferView(o, stage));
                return ok(l);
            }
            case "rest/landlordTransfer/getTransferDetail": {
                int id = Integer.parseInt(p.get("transferId"));
                JsonObject o = order(uid, String.valueOf(id / 100), true);
                return o == null ? res("O1004", "没有查到此收款", null) : ok(transferView(o, id % 100));
            }
        }
        return null;
    }

    static JsonObject version(Map<String, String> p) {
        JsonObject v = seed.getAsJsonObject("version").deepCopy();
        v.addProperty("newFlag", i(v, "osVersion") > Integer.parseInt(p.getOrDefault("osVersion", "0")) ? 1 : 0);
        return ok(v);
    }

    static JsonObject home(Map<String, String> p) {
        JsonObject county = find(all(list("counties"), "cityName", p.get("cityName")), "name", p.get("countyName"));
        List<JsonObject> hs = houses.stream().filter(h -> i(h, "houseStatus") == 1 && Objects.equals(p.get("cityName"), s(h, "cityName"))
                && (county == null || s(county, "id").equals(s(h, "countyId")))).collect(Collectors.toList());
        JsonObject d = o("bannerList", seed.get("bannerList"), "entrustList", seed.get("entrustList"));
        String[] sections = {"smallRental", "straightRent"};
        for (int b = 0; b < 2; b++) {
            List<JsonObject> rows = all(hs, "brand", b).stream().map(TownServer::row).collect(Collectors.toList());
            JsonObject sec = seed.getAsJsonObject(sections[b]).deepCopy();
            sec.add("houseList", G.toJsonTree(o("total", rows.size(), "rows", rows)));
            d.add(sections[b], sec);
        }
        return ok(d);
    }

    static JsonObject search(Map<String, String> p) {
        String q = p.getOrDefault("queryName", "");
        List<JsonObject> hs = houses.stream().filter(h -> i(h, "houseStatus") == 1)
                .filter(h -> Stream.of(FILTERS).allMatch(k -> blank(p.get(k)) || overlaps(p.get(k), s(h, k))))
                .filter(h -> (s(h, "title") + s(h, "address") + s(h.getAsJsonObject("community"), "name")).contains(q))
                .filter(h -> blank(p.get("minRentPrice")) || n(h, "rentPrice").compareTo(new BigDecimal(p.get("minRentPrice"))) >= 0)
                .filter(h -> blank(p.get("maxRentPrice")) || n(h, "rentPrice").compareTo(new BigDecimal(p.get("maxRentPrice"))) <= 0)
                .collect(Collectors.toList());
        String sort = p.getOrDefault("sortType", "0");
        if (!blank(sort) && !sort.equals("0")) {
            Comparator<JsonObject> c = Comparator.comparing(h -> n(h, sort.compareTo("3") < 0 ? "rentPrice" : "buildArea"));
            hs.sort(sort.equals("2") || sort.equals("4") ? c.reversed() : c);
        }
        int page = blank(p.get("pageNo")) ? 1 : Integer.parseInt(p.get("pageNo"));
        List<JsonObject> rows = hs.stream().skip((page - 1L) * PAGE).limit(PAGE).map(TownServer::row).collect(Collectors.toList());
        return ok(o("total", hs.size(), "rows", rows));
    }

    static boolean overlaps(String wanted, String have) {
        return have != null && Stream.of(wanted.split(",")).anyMatch(List.of(have.split(","))::contains);
    }

    static JsonObject detail(Map<String, String> p) {
        JsonObject h0 = find(houses, "id", p.get("houseId"));
        if (h0 == null) return res("O1002", "没有查到此房源信息", null);
        JsonObject h = h0.deepCopy(), st = steward(h0);
        h.addProperty("collecFlag", collects.contains(p.get("userId") + "/" + s(h, "id")) ? "1" : "0");
        h.addProperty("userStewardId", s(st, "id"));
        return ok(o("house", h, "community", h0.get("community"), "steward", st));
    }

    static JsonObject addCollect(String uid, String houseId) {
        if (find(houses, "id", houseId) == null) return res("O1002", "没有查到此房源信息", null);
        if (collects.contains(uid + "/" + houseId)) return res("C1002", "已经收藏过此房源", null);
        collects.add(uid + "/" + houseId);
        return ok(null);
    }

    static JsonObject sendCode(Map<String, String> p) {
        String phone = p.get("phoneNum"), day = phone + LocalDate.now();
        if (blank(phone)) return res("C1001", "手机号不能为空", null);
        if (!phone.matches("1\\d{10}")) return res("C1003", "手机号不合法", null);
        if (smsCount.getOrDefault(day, 0) >= 10) return res("C1002", "每天只能获取10次验证码", null);
        smsCount.merge(day, 1, Integer::sum);
        // No text message is sent. The code is only printed to standard output and kept for
        // smsCode, and a new code replaces the last one for that phone.
        sms.put(phone, String.format("%06d", RND.nextInt(1000000)));
        System.out.println("[townserver] SMS to " + phone + ": " + sms.get(phone));
        return ok(null);
    }

    /** F1001 missing, F1002 no code sent, F1003 wrong code; null when the code is right (and then spent). */
    static JsonObject codeError(Map<String, String> p) {
        String phone = p.get("phoneNum"), code = sms.get(phone);
        if (code == null) return res("F1002", "请先获取验证码", null);
        if (!code.equals(p.get("verificationCode"))) return res("F1003", "验证码不正确", null);
        sms.remove(phone);
        return null;
    }

    static boolean missing(Map<String, String> p) {
        return Stream.of("phoneNum", "verificationCode", "passwd").anyMatch(k -> blank(p.get(k)));
    }

    static JsonObject register(Map<String, String> p) {
        if (missing(p)) return res("F1001", "参数有误", null);
        if (find(users, "phoneNum", p.get("phoneNum")) != null) return res("R1001", "该手机号已注册", null);
        JsonObject err = codeError(p);
        if (err != null) return err;
        JsonObject u = o("userId", nextId++, "phoneNum", p.get("phoneNum"), "passwd", p.get("passwd"), "nickName", null, "portrait", "", "realFlag", 0);
        users.add(u);
        return token(u);
    }

    static JsonObject login(Map<String, String> p) {
        if (blank(p.get("phoneNum")) || blank(p.get("passwd"))) return res("L1001", "参数有误", null);
        JsonObject u = find(users, "phoneNum", p.get("phoneNum"));
        if (u == null || !p.get("passwd").equalsIgnoreCase(s(u, "passwd"))) return res("L1002", "账号或密码错误", null);
        return token(u);
    }

    static JsonObject token(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return ok(o("userId", i(u, "userId"), "accessToken", s(u, "token")));
    }

    static JsonObject password(Map<String, String> p) {
        if (missing(p)) return res("F1001", "参数有误", null);
        JsonObject u = find(users, "phoneNum", p.get("phoneNum"));
        if (u == null) return res("F1004", "该用户还未注册", null);
        JsonObject err = codeError(p);
        if (err != null) return err;
        u.addProperty("passwd", p.get("passwd"));
        return ok(null);
    }

    static JsonObject user(Map<String, String> p) {
        String tok = p.containsKey("auth") ? p.get("auth") : p.get("authToken");
        JsonObject u = find(users, "userId", p.get("userId"));
        return u != null && tok != null && tok.equals(s(u, "token")) ? u : null;
    }

    static JsonObject profile(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("passwd");
        v.remove("token");
        return v;
    }

    static JsonObject updateUser(JsonObject u, Map<String, String> p) {
        for (String k : new String[]{"nickName", "portrait", "name", "certId", "frontUrl", "backUrl"})
            if (p.containsKey(k)) u.addProperty(k, p.get(k));
        if (!blank(p.get("name")) && !blank(p.get("certId"))) u.addProperty("realFlag", 1);
        return ok(null);
    }

    static JsonObject steward(JsonObject h) {
        return h == null ? null : find(list("stewards"), "id", s(h, "stewardId"));
    }

    /** A house as the list screens read it: the house record with its steward's name, phone and portrait. */
    static JsonObject row(JsonObject h) {
        JsonObject r = h.deepCopy(), st = steward(h);
        r.addProperty("stewardName", s(st, "name"));
        r.addProperty("stewardPhoneNum", s(st, "phoneNum"));
        r.addProperty("portrait", s(st, "portrait"));
        return r;
    }

    static JsonObject submit(JsonObject u, Map<String, String> p) {
        if (!"1".equals(p.get("agreeFlag"))) return res("O1001", "请阅读同意协议", null);
        JsonObject h = find(houses, "id", p.get("houseId"));
        if (h == null) return res("O1002", "没有查到此房源信息", null);
        String uid = s(u, "userId"), pm = p.get("paymentMethod");
        if (orders.stream().anyMatch(o -> uid.equals(s(o, "userId")) && s(h, "id").equals(s(o, "houseId")) && group(o) != 3))
            return res("O1003", "您已对此房源下过订单", null);
        int period = Integer.parseInt(p.get("period")), interval = Integer.parseInt(p.get("payInterval"));
        int pledgeNum = Integer.parseInt(p.getOrDefault("pledgeNum", "1")), oid = nextId++;
        BigDecimal rent = n(h, PRICE[Integer.parseInt(pm)]), pledge = n(h, "pledgePrice").multiply(BigDecimal.valueOf(pledgeNum));
        LocalDate start = LocalDate.parse(p.get("startTime"), D);
        JsonObject o = o("orderId", oid, "orderNum", "XC" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + oid,
                "userId", i(u, "userId"), "ownerId", i(h, "ownerId"), "houseId", i(h, "id"), "stewardStatus", 2,
                "endTime", start.plusMonths(period).minusDays(1).format(D), "period", period, "pledgeNum", pledgeNum, "payInterval", interval,
                "houseRent", rent.toPlainString(), "rentPrice", rent.toPlainString(), "realRentAmount", rent.toPlainString(),
                "pledgeAmount", pledge.toPlainString(), "rentTotalAmount", rent.multiply(BigDecimal.valueOf(period)).toPlainString(),
                "amount", rent.multiply(BigDecimal.valueOf(period)).add(pledge).toPlainString(), "cardNum", p.get("certId"));
        for (String k : new String[]{"name", "certId", "phoneNum", "frontUrl", "backUrl", "contractUrls", "startTime", "paymentMethod", "firstPayType"})
            o.addProperty(k, p.getOrDefault(k, ""));
        orders.add(o);
        boolean full = "2".equals(pm), min = "1".equals(p.get("firstPayType"));
        int first = nextId;
        for (int stage = 1; (stage - 1) * interval < period; stage++) {
            BigDecimal r = rent.multiply(BigDecimal.valueOf(Math.min(interval, period - (stage - 1) * interval)));
            String due = start.plusMonths((long) (stage - 1) * interval).format(D);
            if (stage == 1 && min) {
                item(oid, full ? 2 : 5, 1, pledge, r, due);
                item(oid, full ? 3 : 6, 1, r, r, due);
            } else {
                item(oid, stage > 1 ? 4 : full ? 1 : 4, stage, stage == 1 ? r.add(pledge) : r, r, due);
            }
        }
        find(items, "id", first).addProperty("status", 1);
        return ok(o("tradeInfoId", first));
    }

    static void item(int orderId, int type, int stage, BigDecimal amount, BigDecimal rent, String due) {
        String a = amount.toPlainString();
        items.add(o("id", nextId++, "orderId", orderId, "type", type, "stage", stage, "status", 0, "amount", a, "realAmount", a,
                "downPayment", a, "rentAmount", rent.toPlainString(), "endPayTime", due, "paySuccessTime", null));
    }

    /** A payment still open past its due date becomes overdue (4). */
    static void tick() {
        // Nothing runs on a timer here. Items turn overdue only when a routed request comes in, so
        // a test sees the change on its next call.
        for (JsonObject it : items)
            if (i(it, "status") == 1 && LocalDate.now().isAfter(LocalDate.parse(s(it, "endPayTime"), D))) it.addProperty("status", 4);
    }

    /** The order's state from its trade infos: see the status table of the order screens. */
    static int status(JsonObject o) {
        List<JsonObject> its = all(items, "orderId", s(o, "orderId"));
        long paid = its.stream().filter(x -> i(x, "status") == 2).count();
        boolean full = "2".equals(s(o, "paymentMethod")), min = "1".equals(s(o, "firstPayType"));
        if (paid == its.size()) return 4;
        if (paid == 0) return full ? (min ? 1 : 0) : (min ? 3 : 2);
        return min && paid == 1 ? (full ? 6 : 8) : 7;
    }

    /** Order list tab: 1 in progress, 2 complete, 3 closed. */
    static int group(JsonObject o) {
        int st = status(o);
        return i(o, "stewardStatus") == 1 || st == 5 || st == 9 ? 3 : st == 4 || st == 10 ? 2 : 1;
    }

    static JsonObject order(String uid, String orderId, boolean ownerOnly) {
        JsonObject o = find(orders, "orderId", orderId);
        return o != null && (uid.equals(s(o, "ownerId")) || !ownerOnly && uid.equals(s(o, "userId"))) ? o : null;
    }

    static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy(), h = find(houses, "id", s(o, "houseId")), st = steward(h);
        v.addProperty("status", status(o));
        v.addProperty("payType", i(o, "paymentMethod"));
        v.addProperty("address", s(h, "address"));
        v.addProperty("houseAddress", s(h, "address"));
        v.addProperty("housePicture", s(h, "housePicture"));
        v.addProperty("houseCoverUrl", s(h, "housePicture"));
        v.addProperty("stewardName", s(st, "name"));
        v.addProperty("stewardPhoneNum", s(st, "phoneNum"));
        v.addProperty("stewardPortrait", s(st, "portrait"));
        all(items, "orderId", s(o, "orderId")).stream().filter(x -> i(x, "status") == 1 || i(x, "status") == 4).findFirst().ifPresent(x -> {
            v.addProperty("tradeInfoId", s(x, "id"));
            v.addProperty("payDeadlineTime", s(x, "endPayTime"));
        });
        return v;
    }

    /** One trade info with its order and house: for the trade detail, the cashier and the pay detail alike. */
    static JsonObject tradeView(JsonObject it) {
        JsonObject v = orderView(find(orders, "orderId", s(it, "orderId")));
        for (Map.Entry<String, JsonElement> e : it.entrySet()) v.add(e.getKey(), e.getValue());
        v.addProperty("tradeInfoId", i(it, "id"));
        return v;
    }

    /** The landlord's payout for one stage of an order; transferId = orderId * 100 + stage. */
    static JsonObject transferView(JsonObject o, int stage) {
        List<JsonObject> its = all(items, "orderId", s(o, "orderId")).stream().filter(x -> i(x, "stage") == stage).collect(Collectors.toList());
        JsonObject v = orderView(o), last = its.get(its.size() - 1);
        int tid = i(o, "orderId") * 100 + stage;
        int st = its.stream().allMatch(x -> i(x, "status") == 2) ? (transferred.contains(tid) ? 3 : 2) : group(o) == 3 ? 5 : its.stream().anyMatch(x -> i(x, "status") == 4) ? 4
                : its.stream().anyMatch(x -> i(x, "status") == 1) ? 1 : 0;
        String amount = its.stream().map(x -> n(x, "amount")).reduce(BigDecimal.ZERO, BigDecimal::add).toPlainString();
        LocalDate start = LocalDate.parse(s(its.get(0), "endPayTime"), D);
        v.addProperty("status", st);
        v.addProperty("transferId", tid);
        v.addProperty("stage", stage);
        v.addProperty("deadlineTime", s(its.get(0), "endPayTime"));
        v.addProperty("finishTime", s(last, "paySuccessTime"));
        v.addProperty("startTime", start.format(D));
        v.addProperty("endTime", start.plusMonths(i(o, "payInterval")).minusDays(1).format(D));
        v.addProperty("amount", amount);
        v.addProperty("transferAmount", amount);
        v.addProperty("serviceCharge", "0");
        return v;
    }

    static JsonObject res(String code, String msg, Object data) {
        return o("code", code, "msg", msg, "data", data, "ctrl", null);
    }

    static JsonObject ok(Object data) {
        return res("00000", "成功", data);
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) r.add((String) kv[k], G.toJsonTree(kv[k + 1]));
        return r;
    }

    static List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static List<JsonObject> all(List<JsonObject> l, String k, Object v) {
        return l.stream().filter(x -> Objects.equals(s(x, k), String.valueOf(v))).collect(Collectors.toList());
    }

    static JsonObject find(List<JsonObject> l, String k, Object v) {
        return all(l, k, v).stream().findFirst().orElse(null);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? 0 : Integer.parseInt(v);
    }

    static BigDecimal n(JsonObject o, String k) {
        return new BigDecimal(s(o, k));
    }

    static boolean blank(String v) {
        return v == null || v.isEmpty();
    }
}
