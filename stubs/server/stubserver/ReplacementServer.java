// Replacement server (stand-in for the app's PHP tracker API and the WazirX, Binance and Fear & Greed feeds),
// for tests and the README's start; not part of the app.
// Everything is kept in memory; market figures come from a JSON file (see stubs/markets.json).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    private static final String API = "/portfoliotracker/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] ORDER_FIELDS = {"coin_name", "coin_qty", "coin_buy_price", "coin_current_price",
            "admin_id", "priority", "coin_currency", "coin_id", "orderType", "fees"};
    private static final String[] ALERT_FIELDS = {"market", "currency", "coin_name", "target_high", "target_low",
            "active_alert", "active_notification", "active_alarm", "other", "admin_id"};
    private static final String[] FUNDS = {"coin_qty", "buying_price", "sold_qty", "selling_price", "price_per_coin",
            "stock", "profit_loss"};

    /** A business-rule failure: becomes {"error":true,"message":...} with HTTP 200. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        Fail(String message) { super(message, null, false, false); }
    }

    private interface Op { JsonObject apply(Map<String, String> p) throws Fail; }

    /** One record kind: rows in id order, ids from its own counter starting at 1. */
    private static final class Table {
        private final String what;
        private final Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        private int seq;

        Table(String what) { this.what = what; }

        JsonObject add(JsonObject fields) {
            JsonObject row = new JsonObject();
            row.addProperty("id", ++seq);
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) row.add(e.getKey(), e.getValue());
            rows.put(seq, row);
            return row;
        }

        JsonObject find(Map<String, String> p, String field) throws Fail {
            Integer id = toInt(req(p, field));
            JsonObject row = id == null ? null : rows.get(id);
            if (row == null) throw new Fail(what + " not found: " + p.get(field));
            return row;
        }

        JsonObject remove(Map<String, String> p) throws Fail {
            JsonObject row = find(p, "id");
            rows.remove(row.get("id").getAsInt());
            return row;
        }

        List<JsonObject> of(String adminId) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows.values()) if (adminId.equals(r.get("admin_id").getAsString())) out.add(r);
            return out;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonArray markets;
    private final JsonObject fearGreed; // null when the file has none
    private final Map<String, Op> routes = new HashMap<>();
    private volatile boolean unavailable;
    private final Table users = new Table("User"), coins = new Table("Coin"), deposits = new Table("Deposit"),
            orders = new Table("Order"), alerts = new Table("Price alert");

    private ReplacementServer(HttpServer server, JsonArray markets, JsonObject fearGreed) {
        this.server = server;
        this.markets = markets;
        this.fearGreed = fearGreed;
        this.pool = Executors.newCachedThreadPool(r -> { // daemon workers: a stopped server never holds the JVM
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        defineRoutes();
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) serving the markets in the given file. */
    public static ReplacementServer start(int port, Path marketData) throws IOException {
        JsonElement parsed = parseOrNull(Files.readString(marketData, StandardCharsets.UTF_8));
        if (parsed == null || !parsed.isJsonObject()) throw new IOException("Not a JSON object: " + marketData);
        JsonObject root = parsed.getAsJsonObject();
        JsonArray markets = root.has("markets") && root.get("markets").isJsonArray()
                ? root.getAsJsonArray("markets") : new JsonArray();
        JsonObject fng = root.has("fearGreed") && root.get("fearGreed").isJsonObject()
                ? root.getAsJsonObject("fearGreed") : null;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ReplacementServer s = new ReplacementServer(http, markets, fng);
        http.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** While set, every request is answered 503 with no data, as a server down for maintenance is. */
    public void setUnavailable(boolean unavailable) { this.unavailable = unavailable; }

    /** Arguments [port] [market data file], or the system properties stub.port and stub.data. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080);
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("stub.data", "stubs/markets.json"));
        ReplacementServer s = start(port, data);
        System.out.println(s.baseUrl());
        // The HttpServer dispatcher thread is not a daemon, so the JVM keeps running.
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private record Reply(int status, String json) {
        Reply(int status, JsonObject body) { this(status, GSON.toJson(body)); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            reply = unavailable ? new Reply(503, error("service unavailable")) : answer(ex.getRequestURI().getPath(), p);
        } catch (RuntimeException e) {
            reply = new Reply(500, error("server error: " + e));
        }
        byte[] bytes = reply.json().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Serialises inside the lock, so stored rows are never read while another request changes them. */
    private synchronized Reply answer(String path, Map<String, String> p) {
        Op op = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
        if (op != null) {
            try {
                return new Reply(200, op.apply(p));
            } catch (Fail f) {
                return new Reply(200, error(f.getMessage()));
            }
        }
        switch (path) {
            case "/api/v2/market-status":
                // The markets come from the data file and stay fixed while the server runs, unlike
                // WazirX, whose figures move with trading.
                return new Reply(200, obj("markets", markets));
            case "/api/v3/ticker/price":
                // Only the symbol parameter is read. A request without one matches no market and
                // gets the 400 invalid-symbol reply, whereas Binance answers a request with no
                // symbol with the prices of all symbols.
                return ticker(p.get("symbol"));
            case "/fng/":
            case "/fng":
                return fearGreed == null ? new Reply(404, error("no index data")) : new Reply(200, fearAndGreed());
            default:
                return new Reply(404, error("not found"));
        }
    }

    /** application/x-www-form-urlencoded; a repeated field keeps its last value. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep the raw text
        }
    }

    // ---------------------------------------------------------------- feeds

    private Reply ticker(String symbol) {
        for (JsonElement e : markets) {
            JsonObject m = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (!m.has("baseMarket") || !m.has("quoteMarket") || !m.has("buy") || m.get("buy").isJsonNull()) continue;
            // The price is the market's fixed buy figure from the file, not Binance's live
            // last-trade price. For example, baseMarket btc with quoteMarket usdt matches BTCUSDT.
            if ((m.get("baseMarket").getAsString() + m.get("quoteMarket").getAsString()).toUpperCase().equals(symbol))
                return new Reply(200, obj("symbol", symbol, "price", m.get("buy").getAsString()));
        }
        return new Reply(400, obj("code", -1121, "msg", "Invalid symbol."));
    }

    private JsonObject fearAndGreed() {
        JsonArray data = new JsonArray();
        // There is always one entry, with the file's value and the current time as its timestamp.
        // The limit parameter of the alternative.me index is ignored, and the time_until_update
        // and metadata fields it sends are left out.
        data.add(obj("value", fearGreed.get("value"), "value_classification", fearGreed.get("value_classification"),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        return obj("name", "Fear and Greed Index", "data", data);
    }

    // ---------------------------------------------------------------- tracker API

    private void defineRoutes() {
        routes.put("user/register.php", p -> {
            String email = req(p, "email");
            JsonObject u = obj("name", req(p, "name"), "email", email, "mobile", req(p, "mobile"), "password", req(p, "password"));
            for (JsonObject other : users.rows.values())
                if (other.get("email").getAsString().equalsIgnoreCase(email)) throw new Fail("Email already registered");
            return ok("Registration successful", publicUser(users.add(u)));
        });
        routes.put("user/login.php", p -> {
            String email = req(p, "email"), password = req(p, "password");
            for (JsonObject u : users.rows.values())
                if (u.get("email").getAsString().equalsIgnoreCase(email) && u.get("password").getAsString().equals(password))
                    return ok("Login successful", publicUser(u));
            throw new Fail("Invalid email or password");
        });

        routes.put("coin/getCoin.php", p -> ok("Coins fetched", byPriority(coins.of(req(p, "admin_id")))));
        routes.put("coin/addCoin.php", p -> ok("Coin added", coins.add(obj("admin_id", req(p, "admin_id"),
                "priority", opt(p, "priority"), "coin_name", req(p, "coin_name"), "coin_qty", num(p, "coin_qty"),
                "coin_buy_price", num(p, "coin_buy_price"), "coin_current_price", num(p, "coin_current_price"),
                "coin_currency", opt(p, "coin_currency")))));
        routes.put("coin/updateCoin.php", p -> {
            JsonObject c = coins.find(p, "id");
            String name = req(p, "coin_name");
            double qty = num(p, "coin_qty"), buy = num(p, "coin_buy_price"), current = num(p, "coin_current_price");
            c.addProperty("coin_name", name);
            c.addProperty("coin_qty", qty);
            c.addProperty("coin_buy_price", buy);
            c.addProperty("coin_current_price", current);
            return ok("Coin updated", c);
        });
        routes.put("coin/deleteCoin.php", p -> ok("Coin deleted", coins.remove(p)));
        routes.put("coin/updateMultipleCoin.php", p -> {
            JsonElement parsed = parseOrNull(req(p, "json"));
            if (parsed == null || !parsed.isJsonArray()) throw new Fail("json must be a JSON array of coins");
            Map<Integer, Double> prices = new LinkedHashMap<>(); // validate everything before changing anything
            for (JsonElement e : parsed.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                Integer id = o.has("id") && o.get("id").isJsonPrimitive() ? toInt(o.get("id").getAsString()) : null;
                if (id == null || !coins.rows.containsKey(id)) continue;
                JsonElement price = o.get("coin_current_price");
                Double d = price != null && price.isJsonPrimitive() ? toDouble(price.getAsString()) : null;
                if (d == null) throw new Fail("coin_current_price of coin " + id + " is not a number");
                prices.put(id, d);
            }
            prices.forEach((id, d) -> coins.rows.get(id).addProperty("coin_current_price", d));
            return ok("Updated " + prices.size() + " coin(s)", null);
        });
        routes.put("coin/orderCoinByPriority.php", p -> {
            JsonObject a = coins.find(p, "posFirst"), b = coins.find(p, "posSecond");
            JsonElement pa = a.get("priority");
            a.add("priority", b.get("priority"));
            b.add("priority", pa);
            return ok("Priority updated", null);
        });

        routes.put("deposit/getDeposit.php", p -> ok("Deposits fetched", array(deposits.of(req(p, "admin_id")))));
        routes.put("deposit/addDeposit.php", p -> ok("Deposit added", deposits.add(obj("transaction", req(p, "transaction"),
                "amount", amount(p), "coin_currency", req(p, "coin_currency"), "date", LocalDateTime.now().format(DATE),
                "admin_id", req(p, "admin_id")))));
        routes.put("deposit/updateDeposit.php", p -> {
            JsonObject d = deposits.find(p, "id");
            String amount = amount(p), currency = req(p, "coin_currency");
            d.addProperty("amount", amount);
            d.addProperty("coin_currency", currency);
            return ok("Deposit updated", copySent(d, p, "transaction"));
        });
        routes.put("deposit/deleteDeposit.php", p -> ok("Deposit deleted", deposits.remove(p)));

        routes.put("orderHistory/getOrderHistory.php", p -> ok("Orders fetched", array(orders.of(req(p, "admin_id")))));
        routes.put("orderHistory/addOrderHistory.php", p -> {
            req(p, "admin_id");
            req(p, "coin_name");
            num(p, "coin_qty");
            num(p, "coin_buy_price");
            JsonObject o = new JsonObject();
            for (String f : ORDER_FIELDS) o.addProperty(f, opt(p, f));
            return ok("Order added", orders.add(o));
        });
        routes.put("orderHistory/updateOrderHistory.php", p -> {
            JsonObject o = orders.find(p, "id");
            num(p, "coin_qty");
            num(p, "coin_buy_price");
            return ok("Order updated", copySent(o, p, "coin_name", "coin_qty", "coin_buy_price", "coin_current_price", "orderType", "fees"));
        });
        routes.put("orderHistory/deleteOrderHistory.php", p -> ok("Order deleted", orders.remove(p)));
        routes.put("orderHistory/getFundsBalance.php", p -> ok("Funds balance fetched", funds(req(p, "admin_id"))));

        routes.put("priceAlert/getPriceAlert.php", p -> ok("Price alerts fetched", array(alerts.of(req(p, "admin_id")))));
        routes.put("priceAlert/addPriceAlert.php", p -> {
            req(p, "coin_name");
            req(p, "currency");
            req(p, "admin_id");
            JsonObject a = new JsonObject();
            for (String f : ALERT_FIELDS) a.addProperty(f, opt(p, f));
            return ok("Price alert added", alerts.add(a));
        });
        routes.put("priceAlert/updatePriceAlert.php", p -> {
            JsonObject a = alerts.find(p, "id");
            return ok("Price alert updated", copySent(a, p, "active_alert", "active_notification", "active_alarm"));
        });
    }

    /** One row per (coin_name, coin_currency); coin_buy_price of an order is its total amount. */
    private JsonArray funds(String adminId) {
        Map<List<String>, BigDecimal[]> groups = new LinkedHashMap<>(); // boughtQty, boughtAmount, soldQty, soldAmount
        for (JsonObject o : orders.of(adminId)) {
            List<String> key = Arrays.asList(o.get("coin_name").getAsString(), o.get("coin_currency").getAsString());
            BigDecimal[] g = groups.computeIfAbsent(key, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            BigDecimal qty = new BigDecimal(o.get("coin_qty").getAsString().trim());
            BigDecimal amount = new BigDecimal(o.get("coin_buy_price").getAsString().trim());
            int at = "sell".equalsIgnoreCase(o.get("orderType").getAsString().trim()) ? 2 : 0;
            g[at] = g[at].add(qty);
            g[at + 1] = g[at + 1].add(amount);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<List<String>, BigDecimal[]> e : groups.entrySet()) {
            BigDecimal[] g = e.getValue();
            BigDecimal perCoin = g[0].signum() == 0 ? BigDecimal.ZERO : g[1].divide(g[0], 20, RoundingMode.HALF_UP);
            BigDecimal[] figures = {g[0], g[1], g[2], g[3], perCoin, g[0].subtract(g[2]), g[3].subtract(g[2].multiply(perCoin))};
            JsonObject r = new JsonObject();
            r.addProperty("coin_name", e.getKey().get(0));
            r.addProperty("coin_currency", e.getKey().get(1));
            for (int i = 0; i < FUNDS.length; i++) r.addProperty(FUNDS[i], fmt(figures[i]));
            rows.add(r);
        }
        return rows;
    }

    // ---------------------------------------------------------------- helpers

    private static String fmt(BigDecimal d) {
        BigDecimal r = d.setScale(8, RoundingMode.HALF_UP);
        return r.signum() == 0 ? "0" : r.stripTrailingZeros().toPlainString();
    }

    /** Coins ordered by priority (numerically when both parse, else as text), then id. Insertion sort: stable, never throws. */
    private static JsonArray byPriority(List<JsonObject> list) {
        List<JsonObject> l = new ArrayList<>(list);
        for (int i = 1; i < l.size(); i++)
            for (int j = i; j > 0 && comparePriority(l.get(j - 1), l.get(j)) > 0; j--) l.set(j, l.set(j - 1, l.get(j)));
        return array(l);
    }

    private static int comparePriority(JsonObject a, JsonObject b) {
        String pa = a.get("priority").getAsString(), pb = b.get("priority").getAsString();
        Double da = toDouble(pa), db = toDouble(pb);
        int c = da != null && db != null ? Double.compare(da, db) : pa.compareTo(pb);
        return c != 0 ? c : Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt());
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject ok(String message, JsonElement data) { return obj("error", false, "message", message, "data", data); }

    private static JsonObject error(String message) { return obj("error", true, "message", message); }

    /** Builds an object from name/value pairs; a null value leaves the name out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) o.add((String) pairs[i], v instanceof JsonElement e ? e : v instanceof Number n ? new JsonPrimitive(n)
                    : v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String req(Map<String, String> p, String field) throws Fail {
        String v = p.get(field);
        if (v == null || v.trim().isEmpty()) throw new Fail(field + " is required");
        return v;
    }

    /** Updates: a listed field changes only when the request sends it. */
    private static JsonObject copySent(JsonObject o, Map<String, String> p, String... fields) {
        for (String f : fields) if (p.containsKey(f)) o.addProperty(f, p.get(f));
        return o;
    }

    private static String opt(Map<String, String> p, String field) {
        return p.getOrDefault(field, "");
    }

    private static double num(Map<String, String> p, String field) throws Fail {
        Double d = toDouble(req(p, field));
        if (d == null) throw new Fail(field + " must be a number");
        return d;
    }

    /** Whole number the app can Integer.parseInt. */
    private static String amount(Map<String, String> p) throws Fail {
        String a = p.get("amount");
        if (a == null || !a.matches("\\d+") || toInt(a) == null) throw new Fail("Amount must be a whole number");
        return a;
    }

    private static JsonElement parseOrNull(String json) {
        try {
            return new JsonParser().parse(json);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static Double toDouble(String s) {
        try {
            double d = new BigDecimal(s.trim()).doubleValue();
            return Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer toInt(String s) {
        try {
            return new BigDecimal(s.trim()).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }
}
