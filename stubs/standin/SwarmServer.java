/*
 * STAND-IN BACKEND (see Backend.java): the WebSocket side, answering the commands the app's
 * CallCreator, LoginRegistrationCallCreater and NetworkController send. Every reply is
 * {"code":0,"rid":<rid as sent>,"data":{..}}; refusals are {"code":<non-zero>,"rid":..,"msg":..};
 * subscription pushes come with rid 0.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a WebSocket server whose connections each carry a Session; every text frame is parsed as
 * JSON and dispatched by its "command", mostly under a lock on the Backend, and answered with code
 * 0 and the request's rid, while a Refusal becomes an error frame. A connection must send
 * request_session first and sign in by login or restore_login before the account commands. A
 * transfer queues a balance push to the user's subscriptions that runs only after the reply is
 * sent. startAndWait blocks until onStart or a server-level onError releases the latch, and
 * onStart also begins a 20 ms loop that re-requests writes for connections still holding unsent
 * data.
 */
final class SwarmServer extends WebSocketServer {
    private static final Pattern RID = Pattern.compile("\"rid\"\\s*:\\s*(\"[^\"]*\"|-?\\d+)");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Backend b;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private volatile boolean stopped;

    /** What one connection has: its session, the signed-in user and its subscriptions. */
    private static final class Session {
        String sid;
        String language;
        String username;
        String authToken;
        final Set<String> subscriptions = new LinkedHashSet<String>();
    }

    /** A refusal: becomes an error frame. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    SwarmServer(Backend b) {
        super(new InetSocketAddress(Backend.HOST, Backend.WS_PORT));
        this.b = b;
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("WebSocket server did not start on port " + Backend.WS_PORT);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        if (startError != null) {
            throw new IOException("WebSocket server could not bind port " + Backend.WS_PORT + ": " + startError, startError);
        }
    }

    @Override
    public void onStart() {
        startWriteKick();
        started.countDown();
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        stopped = true;
        super.stop(timeout, closeMessage);
    }

    /**
     * Java-WebSocket's selector thread, ending a write with an empty queue, sets the connection's
     * key back to read-only; a reply queued by a worker thread just then loses its write demand
     * and waits for the next frame (a reply the app never gets). This thread asks again for a
     * write while a connection still holds unsent frames.
     */
    private void startWriteKick() {
        Thread kick = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    for (WebSocket conn : getConnections()) {
                        try {
                            if (conn.hasBufferedData()) {
                                onWriteDemand(conn);
                            }
                        } catch (RuntimeException e) {
                            // closing meanwhile: nothing left to send
                        }
                    }
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "standin-write-kick");
        kick.setDaemon(true);
        kick.start();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // the session ends with its connection
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // the server itself failed (e.g. the port is taken)
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        b.log(message);
        Session s = conn.getAttachment();
        JsonNode rid = IntNode.valueOf(-1);
        List<Runnable> after = new ArrayList<Runnable>();
        try {
            JsonNode req;
            try {
                req = Backend.JSON.readTree(message);
            } catch (IOException e) {
                Matcher m = RID.matcher(message);
                if (m.find()) {
                    String r = m.group(1);
                    rid = r.startsWith("\"") ? TextNode.valueOf(r.substring(1, r.length() - 1)) : IntNode.valueOf(Integer.parseInt(r));
                }
                throw new Refusal(Backend.CODE_BAD_REQUEST, "malformed request");
            }
            if (req.has("rid")) {
                rid = req.get("rid");
            }
            String command = req.path("command").asText();
            JsonNode p = req.path("params");
            ObjectNode data = handle(conn, s, command, p, after);
            ObjectNode reply = Backend.JSON.createObjectNode();
            reply.put("code", 0);
            reply.set("rid", rid);
            reply.set("data", data);
            conn.send(reply.toString());
        } catch (Refusal r) {
            ObjectNode reply = Backend.JSON.createObjectNode();
            reply.put("code", r.code);
            reply.set("rid", rid);
            reply.put("msg", r.getMessage());
            reply.putNull("data");
            conn.send(reply.toString());
        }
        for (Runnable r : after) {
            r.run();
        }
    }

    private ObjectNode handle(WebSocket conn, Session s, String command, JsonNode p, List<Runnable> after) throws Refusal {
        ObjectNode d = Backend.JSON.createObjectNode();
        if (command.equals("request_session")) {
            s.sid = Backend.token().substring(0, 20);
            s.language = p.path("language").asText("eng");
            d.put("sid", s.sid);
            return d;
        }
        if (s.sid == null) {
            throw new Refusal(Backend.CODE_NO_SESSION, "no session: send request_session first");
        }
        synchronized (b) {
            if (command.equals("login")) {
                return login(s, p);
            } else if (command.equals("restore_login")) {
                return restoreLogin(s, p);
            } else if (command.equals("register_user")) {
                return register(p.path("user_info"));
            } else if (command.equals("forgot_password")) {
                // failures come back as a basalt result in the data (as the app reads them for rid 7)
                String email = p.path("email").asText();
                Backend.User u = EMAIL.matcher(email).matches() ? b.userByEmail(email) : null;
                if (u == null) {
                    d.put("result", EMAIL.matcher(email).matches() ? -1003 : -1006);
                    return d;
                }
                b.addMail(u.getEmail(), "Password reset", "Hello " + u.getUsername()
                        + ", follow the link in this mail to choose a new password.");
                d.put("result", 0);
                return d;
            } else if (command.equals("get_partner_last_big_wins") || command.equals("get_partner_last_wins")) {
                d.set("details", winners(command.equals("get_partner_last_big_wins"), p.path("count").asInt(5)));
                return d;
            } else if (command.equals("unsubscribe")) {
                if (!s.subscriptions.remove(p.path("subid").asText())) {
                    throw new Refusal(Backend.CODE_NO_SUBSCRIPTION, "subscription not found");
                }
                return d;
            }

            Backend.User u = s.username == null ? null : b.user(s.username);
            if (u == null) {
                if (command.equals("logout")) {
                    return d;
                }
                if (!isKnown(command)) {
                    throw new Refusal(Backend.CODE_UNKNOWN_COMMAND, "unknown command " + command);
                }
                throw new Refusal(Backend.CODE_NOT_LOGGED_IN, "not signed in");
            }

            if (command.equals("get")) {
                if (!p.path("what").has("profile")) {
                    throw new Refusal(Backend.CODE_BAD_REQUEST, "only the user profile can be read");
                }
                if (p.path("subscribe").asBoolean()) {
                    String subid = Backend.token().substring(0, 24);
                    s.subscriptions.add(subid);
                    d.put("subid", subid);
                }
                ObjectNode inner = d.putObject("data");
                inner.putArray("profile").add(u.toJson());
                return d;
            } else if (command.equals("get_user")) {
                return u.toJson();
            } else if (command.equals("update_user")) {
                JsonNode info = p.path("user_info");
                checkPassword(u, info.path("password").asText());
                Iterator<Map.Entry<String, JsonNode>> it = info.fields();
                while (it.hasNext()) {
                    Map.Entry<String, JsonNode> e = it.next();
                    if (!e.getKey().equals("password")) {
                        u.info.set(e.getKey(), e.getValue());
                    }
                }
                return u.toJson();
            } else if (command.equals("update_user_password")) {
                checkPassword(u, p.path("password").asText());
                u.password = p.path("new_password").asText();
                d.put("result", 0);
                return d;
            } else if (command.equals("get_balance")) {
                String product = p.path("product").asText(Backend.CASINO);
                if (product.equalsIgnoreCase(Backend.CASINO)) {
                    return u.casinoWallet();
                }
                d.put("balance", product.equalsIgnoreCase(Backend.MAIN) ? u.balance : 0.0);
                d.put("points", product.equalsIgnoreCase(Backend.MAIN) ? u.points : 0.0);
                d.put("currency", u.getField("currency_name"));
                return d;
            } else if (command.equals("balance_history")) {
                d.set("details", history(u, p));
                return d;
            } else if (command.equals("transfer")) {
                transfer(u, p);
                final Backend.User target = u;
                after.add(new Runnable() {
                    @Override
                    public void run() {
                        pushBalances(target);
                    }
                });
                d.put("result", 0);
                d.put("balance", u.balance);
                d.put("casino_balance", u.casinoBalance);
                return d;
            } else if (command.equals("user_limits")) {
                ObjectNode details = d.putObject("details");
                putLimit(details, "max_single_deposit", u.limits.get("single"));
                putLimit(details, "max_day_deposit", u.limits.get("daily"));
                putLimit(details, "max_week_deposit", u.limits.get("weekly"));
                putLimit(details, "max_month_deposit", u.limits.get("monthly"));
                return d;
            } else if (command.equals("set_user_limits")) {
                setLimits(u, p);
                d.put("result", "OK");
                return d;
            } else if (command.equals("set_client_self_exclusion")) {
                exclude(u, p);
                d.put("result", "OK");
                return d;
            } else if (command.equals("user_messages")) {
                int type = p.path("where").path("type").asInt(0);
                ArrayNode list = d.putArray("messages");
                List<Backend.Message> ms = new ArrayList<Backend.Message>(u.messages);
                Collections.reverse(ms);
                for (Backend.Message m : ms) {
                    if (m.type == type) {
                        list.add(m.toJson());
                    }
                }
                return d;
            } else if (command.equals("read_user_message")) {
                String id = p.path("message_id").asText();
                Backend.Message found = null;
                for (Backend.Message m : u.messages) {
                    if (String.valueOf(m.id).equals(id)) {
                        found = m;
                    }
                }
                if (found == null) {
                    throw new Refusal(Backend.CODE_BAD_REQUEST, "no message " + id);
                }
                found.checked = true;
                d.put("result", 0);
                return d;
            } else if (command.equals("add_user_message")) {
                String subject = p.path("subject").asText().trim();
                if (subject.isEmpty()) {
                    throw new Refusal(Backend.CODE_BAD_REQUEST, "a message needs a subject");
                }
                u.messages.add(new Backend.Message(b.nextMessageId(), 1, subject, p.path("body").asText(), Backend.now(), true, false));
                d.put("result", 0);
                return d;
            } else if (command.equals("update_user_active_time")) {
                u.activeTime = p.path("active_time").asInt(u.activeTime);
                d.put("result", 0);
                return d;
            } else if (command.equals("update_client_gdpr_terms")) {
                Iterator<Map.Entry<String, JsonNode>> it = p.fields();
                while (it.hasNext()) {
                    Map.Entry<String, JsonNode> e = it.next();
                    if (e.getKey().startsWith("subscribe_to_")) {
                        u.info.put(e.getKey(), e.getValue().asBoolean());
                    }
                }
                u.gdprPassed = true;
                d.put("result", 0);
                return d;
            } else if (command.equals("casino_auth")) {
                ObjectNode result = d.putObject("result");
                int age = Backend.age(u.getField("birth_date"));
                if (age >= 0 && age < 18) {
                    result.put("has_error", "True");
                    result.put("error_id", "126");
                } else {
                    result.put("token", b.newCasinoToken(u));
                    result.put("id", String.valueOf(u.getId()));
                }
                return d;
            } else if (command.equals("logout")) {
                b.dropAuthToken(s.authToken);
                s.username = null;
                s.authToken = null;
                s.subscriptions.clear();
                return d;
            }
            throw new Refusal(Backend.CODE_UNKNOWN_COMMAND, "unknown command " + command);
        }
    }

    private static boolean isKnown(String command) {
        return Arrays.asList("get", "get_user", "update_user", "update_user_password", "get_balance", "balance_history",
                "transfer", "user_limits", "set_user_limits", "set_client_self_exclusion", "user_messages", "read_user_message",
                "add_user_message", "update_user_active_time", "update_client_gdpr_terms", "casino_auth").contains(command);
    }

    private ObjectNode login(Session s, JsonNode p) throws Refusal {
        String name = p.path("username").asText();
        Backend.User u = b.user(name);
        if (u == null && name.contains("@")) {
            u = b.userByEmail(name);
        }
        if (u == null || !u.password.equals(p.path("password").asText())) {
            throw new Refusal(Backend.CODE_WRONG_LOGIN, "wrong login or password");
        }
        if (u.excludedUntil > Backend.now()) {
            throw new Refusal(Backend.CODE_SELF_EXCLUDED, "self-excluded until " + Backend.date(u.excludedUntil));
        }
        if (s.authToken != null) {
            b.dropAuthToken(s.authToken);
        }
        s.username = u.getUsername();
        s.authToken = b.newAuthToken(u);
        ObjectNode d = Backend.JSON.createObjectNode();
        d.put("auth_token", s.authToken);
        d.put("user_id", u.getId());
        return d;
    }

    /** Signs the session in with an auth token that an earlier login gave; the token stays. */
    private ObjectNode restoreLogin(Session s, JsonNode p) throws Refusal {
        String token = p.path("auth_token").asText();
        Backend.User u = b.userByAuthToken(token);
        if (u == null || !String.valueOf(u.getId()).equals(p.path("user_id").asText())) {
            throw new Refusal(Backend.CODE_WRONG_LOGIN, "unknown auth token");
        }
        if (u.excludedUntil > Backend.now()) {
            throw new Refusal(Backend.CODE_SELF_EXCLUDED, "self-excluded until " + Backend.date(u.excludedUntil));
        }
        s.username = u.getUsername();
        s.authToken = token;
        ObjectNode d = Backend.JSON.createObjectNode();
        d.put("auth_token", token);
        d.put("user_id", u.getId());
        return d;
    }

    /** Closes every open connection, as a lost network would. */
    void closeAll() {
        for (WebSocket conn : getConnections()) {
            conn.close();
        }
    }

    private ObjectNode register(JsonNode info) throws Refusal {
        String name = info.path("username").asText().trim();
        String email = info.path("email").asText().trim();
        String password = info.path("password").asText();
        if (!EMAIL.matcher(email).matches()) {
            throw new Refusal(Backend.CODE_INVALID_EMAIL, "invalid e-mail address");
        }
        if (name.isEmpty()) {
            name = email;
        }
        if (b.user(name) != null || b.userByEmail(email) != null) {
            throw new Refusal(Backend.CODE_USER_EXISTS, "user already exists");
        }
        if (password.isEmpty()) {
            throw new Refusal(Backend.CODE_BAD_REQUEST, "a password is needed");
        }
        ObjectNode stored = Backend.JSON.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> it = info.fields();
        boolean gdpr = false;
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            String k = e.getKey();
            if (k.equals("password") || k.equals("m_hash")) {
                continue;
            }
            if (k.startsWith("subscribe_to_")) {
                gdpr = true;
            }
            stored.set(k, e.getValue());
        }
        stored.put("username", name);
        stored.put("email", email);
        if (stored.path("currency_name").asText().isEmpty()) {
            stored.put("currency_name", "EUR");
        }
        Backend.User u = b.addUser(stored, password);
        u.gdprPassed = gdpr;
        u.activeTime = 0;
        ObjectNode d = Backend.JSON.createObjectNode();
        d.put("result", "OK");
        d.put("user_id", u.getId());
        return d;
    }

    private static void checkPassword(Backend.User u, String password) throws Refusal {
        if (!u.password.equals(password)) {
            throw new Refusal(Backend.CODE_WRONG_PASSWORD, "wrong password");
        }
    }

    private void transfer(Backend.User u, JsonNode p) throws Refusal {
        String from = p.path("from_product").asText();
        String to = p.path("to_product").asText();
        double amount = Backend.money(p.path("amount").asDouble());
        if (!isWallet(from) || !isWallet(to) || from.equalsIgnoreCase(to) || amount <= 0) {
            throw new Refusal(Backend.CODE_BAD_REQUEST, "bad transfer");
        }
        double available = from.equalsIgnoreCase(Backend.CASINO) ? u.casinoBalance : u.balance;
        if (amount > available) {
            throw new Refusal(Backend.CODE_INSUFFICIENT_BALANCE, "insufficient balance");
        }
        b.book(u, from, 6, "Transfer out", -amount);
        b.book(u, to, 5, "Transfer in", amount);
    }

    private static boolean isWallet(String w) {
        return w.equalsIgnoreCase(Backend.MAIN) || w.equalsIgnoreCase(Backend.CASINO);
    }

    /** The wallet's lines (main, or casino with product "Casino") inside the dates of "where", newest first. */
    private ArrayNode history(Backend.User u, JsonNode p) {
        String product = p.path("product").asText(Backend.MAIN);
        JsonNode where = p.path("where");
        long from = Backend.parseDate(where.get("from_date"), false);
        long to = Backend.parseDate(where.get("to_date"), true);
        int type = where.has("type") ? where.path("type").asInt(-1) : -1;
        ArrayNode out = Backend.array();
        List<Backend.Entry> lines = new ArrayList<Backend.Entry>(u.history);
        Collections.sort(lines, new Comparator<Backend.Entry>() {
            @Override
            public int compare(Backend.Entry a, Backend.Entry c) {
                return a.date == c.date ? c.id - a.id : (a.date < c.date ? 1 : -1);
            }
        });
        for (Backend.Entry e : lines) {
            if (!e.product.equalsIgnoreCase(product.equalsIgnoreCase(Backend.CASINO) ? Backend.CASINO : Backend.MAIN)) {
                continue;
            }
            if ((from >= 0 && e.date < from) || (to >= 0 && e.date > to) || (type >= 0 && e.operation != type)) {
                continue;
            }
            out.add(e.toJson());
        }
        return out;
    }

    private static void putLimit(ObjectNode o, String key, Double v) {
        if (v == null) {
            o.putNull(key);
        } else {
            o.put(key, v.doubleValue());
        }
    }

    private void setLimits(Backend.User u, JsonNode p) throws Refusal {
        JsonNode limits = p.path("limits");
        String type = p.path("type").asText("deposit");
        if (type.equals("self-exclusion")) {
            exclude(u, limits);
            return;
        }
        if (limits.isObject()) {
            for (String k : new String[]{"single", "daily", "weekly", "monthly"}) {
                if (limits.has(k)) {
                    u.limits.put(k, limitValue(limits.get(k)));
                }
            }
        } else if (limits.isArray()) {
            for (JsonNode l : limits) {
                int period = l.path("period_type").asInt();
                String k = period == 2 ? "daily" : period == 3 ? "weekly" : period == 4 ? "monthly" : null;
                if (k != null) {
                    u.limits.put(k, limitValue(l.get("deposit_limit")));
                }
            }
        } else {
            throw new Refusal(Backend.CODE_BAD_REQUEST, "no limits sent");
        }
    }

    private static Double limitValue(JsonNode v) throws Refusal {
        if (v == null || v.isNull() || v.asText().trim().isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(v.asText().trim());
            if (d < 0) {
                throw new Refusal(Backend.CODE_BAD_REQUEST, "a limit cannot be negative");
            }
            // The app sends an empty limit field as 0: no limit.
            return d == 0 ? null : d;
        } catch (NumberFormatException e) {
            throw new Refusal(Backend.CODE_BAD_REQUEST, "bad limit " + v.asText());
        }
    }

    /** Self-exclusion or time-out: a period (minutes, hours, days, weeks, months, years) or an end date. */
    private void exclude(Backend.User u, JsonNode p) throws Refusal {
        Calendar c = Calendar.getInstance();
        boolean any = false;
        String[] keys = {"minutes", "hours", "days", "weeks", "months", "years"};
        int[] fields = {Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        for (int i = 0; i < keys.length; i++) {
            if (p.has(keys[i])) {
                c.add(fields[i], p.path(keys[i]).asInt());
                any = true;
            }
        }
        long until = any ? c.getTimeInMillis() / 1000L : -1;
        if (!any) {
            for (String k : new String[]{"exclude_until", "exclusion_date", "date", "to_date"}) {
                if (p.has(k)) {
                    until = Backend.parseDate(p.get(k), true);
                    break;
                }
            }
        }
        if (until <= Backend.now()) {
            throw new Refusal(Backend.CODE_BAD_REQUEST, "no exclusion period");
        }
        u.excludedUntil = until;
        u.exclusion = p.toString();
    }

    /** Top wins (largest first) or last wins (newest first) from the seed, at most count. */
    private ArrayNode winners(boolean top, int count) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode w : b.seed().path("winners")) {
            list.add(w);
        }
        final boolean byAmount = top;
        Collections.sort(list, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode a, JsonNode c) {
                if (byAmount) {
                    return Double.compare(c.path("win_amount").asDouble(), a.path("win_amount").asDouble());
                }
                return a.path("days_ago").asInt() - c.path("days_ago").asInt();
            }
        });
        ArrayNode out = Backend.array();
        long now = Backend.now();
        for (JsonNode w : list) {
            if (out.size() >= count) {
                break;
            }
            ObjectNode o = Backend.JSON.createObjectNode();
            o.put("player_user_name", w.path("player_user_name").asText());
            o.put("game_id", w.path("game_id").asText());
            o.put("game_name", gameName(w.path("game_id").asText()));
            o.put("win_amount", w.path("win_amount").asDouble());
            o.put("date", now - w.path("days_ago").asLong() * 86400L - 1800L);
            out.add(o);
        }
        return out;
    }

    private String gameName(String id) {
        for (JsonNode g : b.seed().path("games")) {
            if (g.path("id").asText().equals(id)) {
                return g.path("name").asText();
            }
        }
        return "";
    }

    /** rid 0 frames {"<subid>":{"profile":[{id, balance, points, casino_balance:{..}}]}} to every subscription of the user. */
    void pushBalances(Backend.User u) {
        ObjectNode profile;
        synchronized (b) {
            profile = Backend.JSON.createObjectNode();
            profile.put("id", u.getId());
            profile.put("balance", u.balance);
            profile.put("points", u.points);
            profile.set("casino_balance", u.casinoWallet());
        }
        for (WebSocket conn : getConnections()) {
            Session s = conn.getAttachment();
            if (s == null || s.username == null || !s.username.equalsIgnoreCase(u.getUsername()) || !conn.isOpen()) {
                continue;
            }
            List<String> subs;
            synchronized (b) {
                subs = new ArrayList<String>(s.subscriptions);
            }
            for (String subid : subs) {
                ObjectNode frame = Backend.JSON.createObjectNode();
                frame.put("code", 0);
                frame.put("rid", 0);
                ObjectNode data = frame.putObject("data");
                data.putObject(subid).putArray("profile").add(profile.deepCopy());
                conn.send(frame.toString());
            }
        }
    }
}
