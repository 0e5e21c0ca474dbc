/*
 * STAND-IN BACKEND (see Backend.java): the HTTP side. Games, options, slider widgets, the game
 * page, CMS pages, the payment system and placeholder images on 127.0.0.1:8788, and the geo lookup
 * on 127.0.0.1:80 (the app's geoapi.example). Answers are computed from the seed and the state.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

final class WebServer {
    private final Backend b;
    private HttpServer http;
    private HttpServer geo;
    private ExecutorService pool;

    WebServer(Backend b) {
        this.b = b;
    }

    void start() throws IOException {
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        http = HttpServer.create(new InetSocketAddress(Backend.HOST, Backend.HTTP_PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(pool);
        http.start();
        try {
            geo = HttpServer.create(new InetSocketAddress(Backend.HOST, Backend.GEO_PORT), 0);
        } catch (IOException e) {
            http.stop(0);
            http = null;
            throw new IOException("geo lookup could not bind port " + Backend.GEO_PORT + ": " + e.getMessage(), e);
        }
        geo.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serveGeo(ex);
            }
        });
        geo.setExecutor(pool);
        geo.start();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (geo != null) {
            geo.stop(0);
            geo = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex);
            if (path.equals("/slots/getGames")) {
                json(ex, 200, games(q));
            } else if (path.equals("/slots/getOptions")) {
                json(ex, 200, options(q));
            } else if (path.equals("/slider")) {
                json(ex, 200, slider(q));
            } else if (path.equals("/game")) {
                gamePage(ex, q);
            } else if (path.startsWith("/cms/") && b.isDown("cms")) {
                send(ex, 503, "text/plain; charset=utf-8", "CMS down".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/cms/")) {
                json(ex, 200, cms(q));
            } else if (path.equals("/payment/methods")) {
                paymentMethods(ex, q);
            } else if (path.equals("/payment/submit")) {
                json(ex, 200, paymentSubmit(q));
            } else if (path.equals("/payment/page")) {
                paymentPage(ex, q);
            } else if (path.equals("/payment/complete")) {
                paymentComplete(ex, q);
            } else if (path.equals("/payment/return")) {
                html(ex, 200, "Payment", "<p id=\"status\">" + esc(q.get("status")) + "</p>");
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else {
                ObjectNode o = Backend.JSON.createObjectNode();
                o.put("status", "error");
                o.put("message", "not found: " + path);
                json(ex, 404, o);
            }
        } catch (RuntimeException e) {
            ObjectNode o = Backend.JSON.createObjectNode();
            o.put("status", "error");
            o.put("message", String.valueOf(e));
            json(ex, 500, o);
        }
    }

    private void serveGeo(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        if (!ex.getRequestURI().getPath().equals("/") || !"json".equals(q.get("type"))) {
            send(ex, 404, "text/plain; charset=utf-8", "use /?type=json".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ObjectNode o = b.geo();
        if (o == null) {
            send(ex, 503, "text/plain; charset=utf-8", "geo lookup down".getBytes(StandardCharsets.UTF_8));
            return;
        }
        o.put("status", "success");
        o.put("query", ex.getRemoteAddress().getAddress().getHostAddress());
        json(ex, 200, o);
    }

    // ---------------------------------------------------------------- games, options, slider

    /** Games visible in the country, filtered by id, search, category id and provider id (the ids getOptions gives), then offset and limit. */
    private ObjectNode games(Map<String, String> q) {
        JsonNode seed = b.seed();
        String country = q.get("country");
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode g : seed.path("games")) {
            if (!visible(g, country)) {
                continue;
            }
            if (has(q, "id") && !listed(q.get("id"), g.path("id").asText()) && !listed(q.get("id"), g.path("extearnal_game_id").asText())) {
                continue;
            }
            if (has(q, "search") && !lower(g.path("name").asText()).contains(lower(q.get("search").trim()))) {
                continue;
            }
            if (has(q, "category")) {
                JsonNode c = category(g.path("category").asText());
                if (!q.get("category").equals(c.path("id").asText())) {
                    continue;
                }
            }
            if (has(q, "provider")) {
                JsonNode p = provider(g.path("provider").asText());
                if (!q.get("provider").equals(p.path("id").asText())) {
                    continue;
                }
            }
            found.add(g);
        }
        int offset = Math.max(0, num(q.get("offset"), 0));
        int limit = num(q.get("limit"), found.size());
        ObjectNode o = Backend.JSON.createObjectNode();
        o.put("status", "ok");
        o.put("total_count", found.size());
        ArrayNode list = o.putArray("games");
        for (int i = offset; i < found.size() && list.size() < limit; i++) {
            list.add(gameJson(found.get(i)));
        }
        return o;
    }

    private ObjectNode gameJson(JsonNode g) {
        String id = g.path("id").asText();
        JsonNode cat = category(g.path("category").asText());
        JsonNode prov = provider(g.path("provider").asText());
        ObjectNode o = Backend.JSON.createObjectNode();
        o.putArray("categories").add(cat.path("id").asText());
        o.put("id", id);
        o.put("server_game_id", id);
        o.put("extearnal_game_id", g.path("extearnal_game_id").asText());
        o.put("front_game_id", g.path("extearnal_game_id").asText());
        o.put("name", g.path("name").asText());
        o.put("title", g.path("name").asText());
        o.put("ratio", g.path("ratio").asText("16:9"));
        o.put("icon_1", Backend.HTTP_BASE + "/img/game-" + id + ".png");
        o.put("background", Backend.HTTP_BASE + "/img/background-" + id + ".png");
        o.put("status", "published");
        o.put("provider", prov.path("name").asText());
        o.put("show_as_provider", prov.path("title").asText());
        o.put("game_options", "");
        ObjectNode types = o.putObject("types");
        types.put("realMode", g.path("real").asInt());
        types.put("funMode", g.path("fun").asInt());
        o.put("game_skin_id", "");
        ObjectNode c = o.putArray("cats").addObject();
        c.put("id", cat.path("id").asText());
        c.put("title", cat.path("title").asText());
        o.put("markets", "");
        return o;
    }

    /** The categories and providers that have games in the country. */
    private ObjectNode options(Map<String, String> q) {
        JsonNode seed = b.seed();
        String country = q.get("country");
        ObjectNode o = Backend.JSON.createObjectNode();
        o.put("status", "ok");
        ArrayNode cats = o.putArray("categories");
        for (JsonNode c : seed.path("categories")) {
            int n = 0;
            for (JsonNode g : seed.path("games")) {
                if (visible(g, country) && g.path("category").asText().equals(c.path("id").asText())) {
                    n++;
                }
            }
            if (n > 0) {
                ObjectNode x = c.deepCopy();
                x.put("games_count", n);
                cats.add(x);
            }
        }
        ArrayNode provs = o.putArray("providers");
        for (JsonNode p : seed.path("providers")) {
            int n = 0;
            for (JsonNode g : seed.path("games")) {
                if (visible(g, country) && g.path("provider").asText().equals(p.path("name").asText())) {
                    n++;
                }
            }
            if (n > 0) {
                ObjectNode x = p.deepCopy();
                x.put("games_count", n);
                provs.add(x);
            }
        }
        return o;
    }

    /** Slider widgets (json=widgets/get_sidebar) whose game is visible in the country. */
    private ObjectNode slider(Map<String, String> q) {
        ObjectNode o = Backend.JSON.createObjectNode();
        if (!"widgets/get_sidebar".equals(q.get("json"))) {
            o.put("status", "-1");
            o.put("message", "unknown json " + q.get("json"));
            return o;
        }
        o.put("status", "ok");
        ArrayNode list = o.putArray("widgets");
        for (JsonNode w : b.seed().path("slider")) {
            JsonNode g = game(w.path("game_id").asText());
            if (g == null || !visible(g, q.get("country"))) {
                continue;
            }
            ObjectNode x = Backend.JSON.createObjectNode();
            x.put("id", w.path("id").asText());
            x.put("title", w.path("title").asText());
            x.put("description", w.path("description").asText());
            x.put("image", Backend.HTTP_BASE + "/img/slide-" + w.path("id").asText() + ".png");
            x.put("game_id", g.path("id").asText());
            x.put("game_name", g.path("name").asText());
            list.add(x);
        }
        return o;
    }

    /** The game page the app's web view opens: fun mode for anyone, real mode with the auth (or a casino) token. */
    private void gamePage(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonNode g = null;
        for (JsonNode x : b.seed().path("games")) {
            if (x.path("extearnal_game_id").asText().equals(q.get("gameid")) || x.path("id").asText().equals(q.get("gameid"))) {
                g = x;
            }
        }
        if (g == null) {
            html(ex, 404, "Game", "<p id=\"error\">No game " + esc(q.get("gameid")) + "</p>");
            return;
        }
        String mode = "real".equals(q.get("openType")) ? "real" : "fun";
        String name = esc(g.path("name").asText());
        if (mode.equals("fun")) {
            if (g.path("fun").asInt() != 1) {
                html(ex, 403, name, "<p id=\"error\">" + name + " has no fun mode</p>");
                return;
            }
            html(ex, 200, name, "<h2 id=\"game\">" + name + "</h2><p id=\"mode\">fun</p>");
            return;
        }
        // The app opens real games with the user's auth token (a casino token is taken too).
        Backend.User u = b.userByAuthToken(q.get("token"));
        if (u == null) {
            u = b.userByCasinoToken(q.get("token"));
        }
        if (u == null || g.path("real").asInt() != 1) {
            html(ex, 403, name, "<p id=\"error\">" + (u == null ? "Session expired, please sign in again" : name + " has no real mode") + "</p>");
            return;
        }
        String balance;
        synchronized (b) {
            balance = String.format(Locale.ROOT, "%.2f %s", u.casinoBalance, u.getField("currency_name"));
        }
        html(ex, 200, name, "<h2 id=\"game\">" + name + "</h2><p id=\"mode\">real</p><p id=\"player\">"
                + esc(u.getUsername()) + "</p><p id=\"balance\">" + esc(balance) + "</p>");
    }

    /** {"status":"ok","page":{"slug","content"}} for a seeded slug, {"status":"-1"} for an unknown one. */
    private ObjectNode cms(Map<String, String> q) {
        ObjectNode o = Backend.JSON.createObjectNode();
        String slug = q.get("slug");
        JsonNode text = slug == null ? null : b.seed().path("cms").get(slug);
        if (text == null) {
            o.put("status", "-1");
            o.put("message", "no page " + slug);
            return o;
        }
        o.put("status", "ok");
        ObjectNode page = o.putObject("page");
        page.put("slug", slug);
        page.put("content", text.asText());
        return o;
    }

    // ---------------------------------------------------------------- payment system

    private static String paymentType(Map<String, String> q) {
        String t = lower(q.get("type"));
        return t.equals("deposit") || t.equals("withdraw") ? t : null;
    }

    /** A JSON list of the methods for the type (and the country, where a method names countries). */
    private void paymentMethods(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = paymentType(q);
        if (type == null) {
            json(ex, 400, error("unknown payment type " + q.get("type")));
            return;
        }
        ArrayNode list = Backend.array();
        for (JsonNode m : b.seed().path("payment_methods")) {
            if (!m.path("type").asText().equals(type)) {
                continue;
            }
            if (m.has("countries") && has(q, "country") && !m.path("countries").toString().contains("\"" + q.get("country") + "\"")) {
                continue;
            }
            list.add(methodJson(m));
        }
        json(ex, 200, list);
    }

    private ObjectNode methodJson(JsonNode m) {
        ObjectNode o = Backend.JSON.createObjectNode();
        int id = m.path("paymentSystem_id").asInt();
        o.put("paymentSystem_id", id);
        o.put("name", m.path("name").asText());
        o.put("paymentSystemIconUrl", Backend.HTTP_BASE + "/img/payment-" + id + ".png");
        o.put("hasAmount", m.path("hasAmount").asBoolean());
        o.put("amountFieldTitle", m.path("amountFieldTitle").asText());
        o.put("infoText", m.path("infoText").asText());
        o.put("min", m.path("min").asDouble());
        o.put("max", m.path("max").asDouble());
        ArrayNode fields = o.putArray("fields");
        for (JsonNode f : m.path("fields")) {
            ObjectNode x = fields.addObject();
            x.put("key", f.path("key").asText());
            x.put("title", f.path("title").asText());
            x.put("type", f.path("type").asText("text"));
            x.put("value", f.path("value").asText(""));
            ArrayNode opts = x.putArray("opts");
            for (JsonNode op : f.path("opts")) {
                opts.add(op.deepCopy());
            }
        }
        return o;
    }

    private JsonNode method(int id, String type) {
        for (JsonNode m : b.seed().path("payment_methods")) {
            if (m.path("paymentSystem_id").asInt() == id && m.path("type").asText().equals(type)) {
                return m;
            }
        }
        return null;
    }

    private static ObjectNode error(String message) {
        ObjectNode o = Backend.JSON.createObjectNode();
        o.put("status", "error");
        o.put("message", message);
        return o;
    }

    /**
     * Deposit: {"method":"post","action":<page url>,"fields":[{key,value}..],"message":..} (no status),
     * withdraw: {"message":..} (no status: done); a refusal: {"status":"error","message":..}.
     */
    private ObjectNode paymentSubmit(Map<String, String> q) {
        String type = paymentType(q);
        if (type == null) {
            return error("unknown payment type " + q.get("type"));
        }
        Backend.User u = b.userByCasinoToken(q.get("token"));
        if (u == null || !(String.valueOf(u.getId()).equals(q.get("user_id")) || u.getField("unique_id").equals(q.get("user_id")))) {
            return error("Your session has expired, please sign in again.");
        }
        JsonNode m = method(num(q.get("payment_system_id"), -1), type);
        if (m == null) {
            return error("Unknown payment method " + q.get("payment_system_id"));
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (JsonNode f : m.path("fields")) {
            String k = f.path("key").asText();
            String v = q.get(k);
            if (v == null || v.trim().isEmpty()) {
                return error("Please fill in " + f.path("title").asText() + ".");
            }
            fields.put(k, v.trim());
        }
        double amount;
        try {
            amount = Backend.money(Double.parseDouble(q.containsKey("amount") ? q.get("amount").replace(',', '.') : "0"));
        } catch (NumberFormatException e) {
            return error("The amount is not a number.");
        }
        String currency = u.getField("currency_name");
        if (m.path("hasAmount").asBoolean() && (amount < m.path("min").asDouble() || amount > m.path("max").asDouble())) {
            return error(String.format(Locale.ROOT, "The amount must be between %.2f and %.2f %s.",
                    m.path("min").asDouble(), m.path("max").asDouble(), currency));
        }
        String returnUrl = has(q, "return_url") ? q.get("return_url") : Backend.HTTP_BASE + "/payment/return";
        synchronized (b) {
            if (type.equals("withdraw")) {
                if (amount > u.balance) {
                    return error("Insufficient balance.");
                }
                Backend.Payment p = b.addPayment(u, type, m.path("paymentSystem_id").asInt(), amount, returnUrl, fields);
                b.book(u, Backend.MAIN, 4, "Withdrawal", -amount);
                p.status = "ok";
            } else {
                String limit = overLimit(u, amount);
                if (limit != null) {
                    return error(limit);
                }
                Backend.Payment p = b.addPayment(u, type, m.path("paymentSystem_id").asInt(), amount, returnUrl, fields);
                ObjectNode o = Backend.JSON.createObjectNode();
                o.put("method", "post");
                o.put("action", Backend.HTTP_BASE + "/payment/page");
                ArrayNode list = o.putArray("fields");
                addField(list, "payment_id", String.valueOf(p.id));
                addField(list, "amount", String.format(Locale.ROOT, "%.2f", amount));
                addField(list, "currency", currency);
                o.put("message", String.format(Locale.ROOT, "Deposit of %.2f %s with %s", amount, currency, m.path("name").asText()));
                return o;
            }
        }
        b.pushBalances(u);
        ObjectNode o = Backend.JSON.createObjectNode();
        o.put("message", String.format(Locale.ROOT, "Your withdrawal of %.2f %s is on its way.", amount, currency));
        return o;
    }

    private static void addField(ArrayNode list, String key, String value) {
        ObjectNode f = list.addObject();
        f.put("key", key);
        f.put("value", value);
    }

    /** The refusal text when the deposit would pass one of the user's deposit limits, else null. */
    private static String overLimit(Backend.User u, double amount) {
        Double single = u.limits.get("single");
        if (single != null && amount > single) {
            return String.format(Locale.ROOT, "The amount is above your single deposit limit of %.2f.", single);
        }
        String[] names = {"daily", "weekly", "monthly"};
        long[] days = {1, 7, 30};
        for (int i = 0; i < names.length; i++) {
            Double limit = u.limits.get(names[i]);
            if (limit == null) {
                continue;
            }
            double sum = amount;
            long since = Backend.now() - days[i] * 86400L;
            for (Backend.Entry e : u.history) {
                if (e.operation == 3 && e.date >= since) {
                    sum += e.amount;
                }
            }
            if (sum > limit + 0.001) {
                return String.format(Locale.ROOT, "The amount is above your %s deposit limit of %.2f.", names[i], limit);
            }
        }
        return null;
    }

    /** The payment page: a form whose buttons go to /payment/complete. */
    private void paymentPage(HttpExchange ex, Map<String, String> q) throws IOException {
        Backend.Payment p = b.payment(q.get("payment_id"));
        if (p == null || !p.type.equals("deposit")) {
            html(ex, 404, "Payment", "<p id=\"error\">No payment " + esc(q.get("payment_id")) + "</p>");
            return;
        }
        JsonNode m = method(p.methodId, p.type);
        Backend.User u = b.user(p.username);
        String body = "<h3>" + esc(m == null ? "" : m.path("name").asText()) + "</h3>"
                + "<p id=\"amount\">" + String.format(Locale.ROOT, "%.2f", p.amount) + " " + esc(u.getField("currency_name")) + "</p>"
                + "<form id=\"payment_form\" method=\"post\" action=\"" + Backend.HTTP_BASE + "/payment/complete\">"
                + "<input type=\"hidden\" name=\"payment_id\" value=\"" + p.id + "\">"
                + "<label>Card number <input type=\"text\" id=\"card_number\" name=\"card_number\"></label>"
                + "<button type=\"submit\" id=\"pay\" name=\"result\" value=\"pay\">Pay</button>"
                + "<button type=\"submit\" id=\"cancel\" name=\"result\" value=\"cancel\">Cancel</button>"
                + "</form>";
        html(ex, 200, "Payment", body);
    }

    /** Pay (a card number passing the Luhn check: ok, else fail) or cancel; redirects to the return URL with status. */
    private void paymentComplete(HttpExchange ex, Map<String, String> q) throws IOException {
        Backend.Payment p = b.payment(q.get("payment_id"));
        if (p == null || !p.type.equals("deposit")) {
            html(ex, 404, "Payment", "<p id=\"error\">No payment " + esc(q.get("payment_id")) + "</p>");
            return;
        }
        Backend.User u = b.user(p.username);
        boolean paid = false;
        synchronized (b) {
            if (p.status.equals("pending")) {
                if ("cancel".equals(q.get("result"))) {
                    p.status = "cancelled";
                } else if (luhn(q.get("card_number"))) {
                    p.status = "ok";
                    b.book(u, Backend.MAIN, 3, "Deposit", p.amount);
                    paid = true;
                } else {
                    p.status = "fail";
                }
            }
        }
        if (paid) {
            b.pushBalances(u);
        }
        String url = p.returnUrl + (p.returnUrl.contains("?") ? "&" : "?") + "status=" + p.status + "&payment_id=" + p.id;
        ex.getResponseHeaders().set("Location", url);
        html(ex, 303, "Payment", "<a href=\"" + esc(url) + "\">" + esc(p.status) + "</a>");
    }

    static boolean luhn(String number) {
        String s = number == null ? "" : number.replace(" ", "").replace("-", "");
        if (!s.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(s.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ---------------------------------------------------------------- seed look-ups

    private JsonNode game(String id) {
        for (JsonNode g : b.seed().path("games")) {
            if (g.path("id").asText().equals(id)) {
                return g;
            }
        }
        return null;
    }

    private JsonNode category(String id) {
        for (JsonNode c : b.seed().path("categories")) {
            if (c.path("id").asText().equals(id)) {
                return c;
            }
        }
        return Backend.JSON.createObjectNode();
    }

    private JsonNode provider(String name) {
        for (JsonNode p : b.seed().path("providers")) {
            if (p.path("name").asText().equals(name)) {
                return p;
            }
        }
        return Backend.JSON.createObjectNode();
    }

    private static boolean visible(JsonNode g, String country) {
        if (country == null) {
            return true;
        }
        for (JsonNode c : g.path("blocked_countries")) {
            if (c.asText().equalsIgnoreCase(country)) {
                return false;
            }
        }
        return true;
    }

    private static boolean listed(String list, String value) {
        for (String s : list.split(",")) {
            if (s.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- placeholder images

    private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();

    /** A plain square in a mid-tone colour taken from the name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            float hue = (name.hashCode() & 0xffff) / 65535f;
            int rgb = Color.HSBtoRGB(hue, 0.55f, 0.75f);
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++) {
                for (int x = 0; x < 96; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** Query parameters plus, for a POST, the form-encoded or JSON-object body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        decodeInto(q, ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String body = read(ex.getRequestBody()).trim();
            if (body.startsWith("{")) {
                JsonNode n = Backend.JSON.readTree(body);
                Iterator<Map.Entry<String, JsonNode>> it = n.fields();
                while (it.hasNext()) {
                    Map.Entry<String, JsonNode> e = it.next();
                    q.put(e.getKey(), e.getValue().isValueNode() ? e.getValue().asText() : e.getValue().toString());
                }
            } else {
                decodeInto(q, body);
            }
        }
        return q;
    }

    private static void decodeInto(Map<String, String> q, String raw) throws UnsupportedEncodingException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            q.put(k, v);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange ex, int code, JsonNode body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
        send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean has(Map<String, String> q, String key) {
        return q.get(key) != null && !q.get(key).trim().isEmpty();
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
