/*
 * STAND-IN BACKEND - not part of the app, and not a rebuild of the casino's servers.
 *
 * The app talks to a Swarm-style WebSocket server, to HTTP web services (games, options, slider,
 * game page, CMS pages, payment system) and to a geo lookup. None of those can be had here, so this
 * one plain program stands in for all of them, for the tests (started in-process) and for the
 * README's start command (main below). It keeps a small in-memory state, loaded from seed.json
 * beside this file, and computes every answer from that state and from what the app sends.
 *
 *   WebSocket  ws://127.0.0.1:8787/        (SwarmServer)
 *   HTTP       http://127.0.0.1:8788/...   (WebServer: /slots/getGames, /slots/getOptions, /slider,
 *                                           /game, /cms/..., /payment/..., /img/<name>.png)
 *   geo        http://127.0.0.1:80/?type=json  (the app's geoapi.example, mapped to 127.0.0.1 by
 *                                           -Djdk.net.hosts.file=stubs/hosts)
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's state and its start and stop. Tests call {@link #start()} (safe to call many
 * times: one instance is started once and shared), {@link #reset()} to go back to the seed, and the
 * read accessors below; {@link #stop()} ends the servers.
 */
public final class Backend {
    public static final String HOST = "127.0.0.1";
    public static final int WS_PORT = 8787;
    public static final int HTTP_PORT = 8788;
    public static final int GEO_PORT = 80;
    public static final String HTTP_BASE = "http://" + HOST + ":" + HTTP_PORT;

    /** Error frame codes, as in the app's swarm_codes table (res/values/arrays_networker.xml). */
    public static final int CODE_BAD_REQUEST = 1;
    public static final int CODE_UNKNOWN_COMMAND = 2;
    public static final int CODE_NO_SESSION = 5;
    public static final int CODE_NO_SUBSCRIPTION = 6;
    public static final int CODE_NOT_LOGGED_IN = 7;
    public static final int CODE_SELF_EXCLUDED = 12;
    public static final int CODE_WRONG_LOGIN = 20;
    public static final int CODE_USER_NOT_FOUND = 21;
    public static final int CODE_USER_EXISTS = 22;
    public static final int CODE_WRONG_PASSWORD = 23;
    public static final int CODE_INVALID_EMAIL = 24;
    public static final int CODE_INSUFFICIENT_BALANCE = 25;

    /** Wallet names as the app sends them: the main balance is "Sport", the casino one "Casino". */
    public static final String MAIN = "Sport";
    public static final String CASINO = "Casino";

    static final ObjectMapper JSON = new ObjectMapper();
    /**
     * The name of a thread that owns the running servers. It is found JVM-wide, so an instance
     * loaded by another class loader (another test sandbox) is stopped before a new one starts:
     * interrupting that thread stops its instance.
     */
    private static final String OWNER = "standin-backend-owner";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static Backend instance;
    private static Thread owner;

    private SwarmServer socket;
    private WebServer web;
    private final File seedFile;

    // ---- state (guarded by this) ----
    private JsonNode seed;
    private ObjectNode geo;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> authTokens = new LinkedHashMap<String, String>();
    private final Map<String, String> casinoTokens = new LinkedHashMap<String, String>();
    private final List<Payment> payments = new ArrayList<Payment>();
    private final List<Mail> mails = new ArrayList<Mail>();
    private final List<String> received = new ArrayList<String>();
    private final Set<String> down = new HashSet<String>();
    private int geoLookups;
    private int nextUserId, nextMessageId, nextEntryId, nextPaymentId;

    private Backend(File seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Starts the shared instance (once) and returns it. */
    public static synchronized Backend start() {
        if (instance != null) {
            return instance;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER.equals(t.getName())) {
                t.interrupt();
                try {
                    t.join(10000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        try {
            final Backend b = new Backend(findSeed());
            b.startServers();
            instance = b;
            owner = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(Long.MAX_VALUE);
                    } catch (InterruptedException e) {
                        // only its own instance: a newer one may be running by now
                        b.stop();
                    }
                }
            }, OWNER);
            owner.setDaemon(true);
            owner.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend could not start: " + e.getMessage(), e);
        }
    }

    /** The running instance, or null. */
    public static synchronized Backend instance() {
        return instance;
    }

    /** Stops every server of this instance; a later start() makes a new one. */
    public void stop() {
        synchronized (Backend.class) {
            if (socket != null) {
                try {
                    socket.stop(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                socket = null;
            }
            if (web != null) {
                web.stop();
                web = null;
            }
            if (instance == this) {
                instance = null;
                Thread o = owner;
                owner = null;
                if (o != null && o != Thread.currentThread()) {
                    o.interrupt();
                }
            }
        }
    }

    private void startServers() throws IOException {
        try {
            web = new WebServer(this);
            web.start();
            socket = new SwarmServer(this);
            socket.startAndWait();
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /** Runs the stand-in until the process is ended (the README's start command). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in backend: ws://" + HOST + ":" + WS_PORT + "/ , " + HTTP_BASE + "/ , geo http://" + HOST + ":" + GEO_PORT + "/?type=json");
        System.out.println("seed users: player1 / Secret123 , junior7 / Junior12345 (under age)");
        while (true) {
            Thread.sleep(60000L);
        }
    }

    // ---------------------------------------------------------------- seed and reset

    /** seed.json: stubs/standin/ under the working directory, or found from this class's code source. */
    private static File findSeed() throws IOException {
        File f = new File("stubs/standin/seed.json");
        if (f.isFile()) {
            return f;
        }
        try {
            File dir = new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                f = new File(dir, "stubs/standin/seed.json");
                if (f.isFile()) {
                    return f;
                }
                f = new File(dir, "standin/seed.json");
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (URISyntaxException | SecurityException | NullPointerException e) {
            // fall through
        }
        throw new IOException("seed.json not found (looked for stubs/standin/seed.json)");
    }

    /** Forgets everything done since the start and loads the seed again. Open sockets stay open. */
    public synchronized void reset() {
        try {
            seed = JSON.readTree(seedFile);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seedFile + ": " + e.getMessage(), e);
        }
        geo = (ObjectNode) seed.get("geo").deepCopy();
        users.clear();
        authTokens.clear();
        casinoTokens.clear();
        payments.clear();
        mails.clear();
        received.clear();
        down.clear();
        geoLookups = 0;
        nextUserId = 1;
        nextMessageId = 1;
        nextEntryId = 1;
        nextPaymentId = 1;
        long now = now();
        for (JsonNode u : seed.get("users")) {
            User user = new User((ObjectNode) u.deepCopy(), u.get("password").asText());
            user.info.remove(new ArrayList<String>(Arrays.asList("password", "balance", "casino_balance",
                    "points", "casino_points", "active_time_in_casino", "is_gdpr_passed", "limits", "messages", "history")));
            user.balance = u.path("balance").asDouble();
            user.casinoBalance = u.path("casino_balance").asDouble();
            user.points = u.path("points").asDouble();
            user.casinoPoints = u.path("casino_points").asDouble();
            user.activeTime = u.path("active_time_in_casino").asInt();
            user.gdprPassed = u.path("is_gdpr_passed").asBoolean();
            Iterator<Map.Entry<String, JsonNode>> it = u.path("limits").fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                user.limits.put(e.getKey(), e.getValue().isNumber() ? e.getValue().asDouble() : null);
            }
            for (JsonNode m : u.path("messages")) {
                user.messages.add(new Message(nextMessageId++, m.path("type").asInt(), m.path("subject").asText(),
                        m.path("body").asText(), now - m.path("days_ago").asLong() * 86400L - 3600L,
                        m.path("checked").asBoolean(), m.path("info").asBoolean()));
            }
            for (JsonNode h : u.path("history")) {
                user.history.add(new Entry(nextEntryId++, h.path("product").asText(), h.path("operation").asInt(),
                        h.path("operation_name").asText(), h.path("amount").asDouble(), null,
                        now - h.path("days_ago").asLong() * 86400L - 7200L));
            }
            users.put(user.getUsername().toLowerCase(Locale.ROOT), user);
            nextUserId = Math.max(nextUserId, user.getId() + 1);
        }
    }

    // ---------------------------------------------------------------- read access for tests

    public synchronized User user(String username) {
        return username == null ? null : users.get(username.toLowerCase(Locale.ROOT));
    }

    public synchronized List<User> users() {
        return new ArrayList<User>(users.values());
    }

    /** Every frame the WebSocket server received, in order. */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    /** The received frames whose command is the given one, parsed. */
    public synchronized List<JsonNode> received(String command) {
        List<JsonNode> out = new ArrayList<JsonNode>();
        for (String s : received) {
            try {
                JsonNode n = JSON.readTree(s);
                if (command.equals(n.path("command").asText())) {
                    out.add(n);
                }
            } catch (IOException e) {
                // not JSON: not a command
            }
        }
        return out;
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<Payment>(payments);
    }

    /** Mails the stand-in "sent" (forgot_password). */
    public synchronized List<Mail> mails() {
        return new ArrayList<Mail>(mails);
    }

    /** Open WebSocket connections. */
    public int connections() {
        SwarmServer s = socket;
        return s == null ? 0 : s.getConnections().size();
    }

    /** Closes the app's WebSocket connections; the state stays, as on a lost network. */
    public void dropConnections() {
        SwarmServer s = socket;
        if (s != null) {
            s.closeAll();
        }
    }

    /** While a service ("geo" or "cms") is down, its HTTP requests are answered with 503. */
    public synchronized void setDown(String service, boolean isDown) {
        if (isDown) {
            down.add(service);
        } else {
            down.remove(service);
        }
    }

    /** How many geo lookups were asked for since the start or reset. */
    public synchronized int geoLookups() {
        return geoLookups;
    }

    /** The geo lookup's answer from now on (until reset). */
    public synchronized void setCountry(String countryCode, String countryName) {
        geo.put("countryCode", countryCode);
        geo.put("country", countryName);
    }

    // ---------------------------------------------------------------- package helpers

    synchronized JsonNode seed() {
        return seed;
    }

    synchronized ObjectNode geo() {
        geoLookups++;
        return down.contains("geo") ? null : geo.deepCopy();
    }

    synchronized boolean isDown(String service) {
        return down.contains(service);
    }

    synchronized void log(String frame) {
        received.add(frame);
    }

    synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.getEmail().equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    synchronized User userById(String id) {
        for (User u : users.values()) {
            if (String.valueOf(u.getId()).equals(id) || u.getField("unique_id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    synchronized User addUser(ObjectNode info, String password) {
        info.put("id", nextUserId++);
        User u = new User(info, password);
        users.put(u.getUsername().toLowerCase(Locale.ROOT), u);
        return u;
    }

    synchronized String newAuthToken(User u) {
        String t = token();
        authTokens.put(t, u.getUsername());
        return t;
    }

    synchronized void dropAuthToken(String t) {
        authTokens.remove(t);
    }

    synchronized String newCasinoToken(User u) {
        String t = token();
        casinoTokens.put(t, u.getUsername());
        return t;
    }

    synchronized User userByAuthToken(String t) {
        String name = t == null ? null : authTokens.get(t);
        return name == null ? null : user(name);
    }

    synchronized User userByCasinoToken(String t) {
        String name = t == null ? null : casinoTokens.get(t);
        return name == null ? null : user(name);
    }

    synchronized int nextMessageId() {
        return nextMessageId++;
    }

    synchronized Payment addPayment(User u, String type, int methodId, double amount, String returnUrl, Map<String, String> fields) {
        Payment p = new Payment(nextPaymentId++, u.getUsername(), type, methodId, amount, returnUrl, fields);
        payments.add(p);
        return p;
    }

    synchronized Payment payment(String id) {
        for (Payment p : payments) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    synchronized void addMail(String to, String subject, String body) {
        mails.add(new Mail(to, subject, body));
    }

    /** Adds a history line to the wallet and sets the wallet's balance; pushes the new balances. */
    synchronized void book(User u, String product, int operation, String name, double amount) {
        if (CASINO.equalsIgnoreCase(product)) {
            u.casinoBalance = money(u.casinoBalance + amount);
            u.history.add(new Entry(nextEntryId++, CASINO, operation, name, money(amount), u.casinoBalance, now()));
        } else {
            u.balance = money(u.balance + amount);
            u.history.add(new Entry(nextEntryId++, MAIN, operation, name, money(amount), u.balance, now()));
        }
    }

    /** Sends the user's balances on rid 0 to each of its subscriptions. */
    void pushBalances(User u) {
        SwarmServer s = socket;
        if (s != null) {
            s.pushBalances(u);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static double money(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    /**
     * A date the app sent: unix seconds (or milliseconds) as a number or digits, or a text date
     * such as 2024-05-31, 31.05.2024, 31/05/2024, with or without a time. -1 if none.
     * endOfDay moves a date without a time to that day's last second.
     */
    static long parseDate(JsonNode n, boolean endOfDay) {
        if (n == null || n.isNull() || n.isMissingNode()) {
            return -1;
        }
        String s = n.asText().trim();
        if (s.matches("-?\\d+(\\.\\d+)?")) {
            long v = (long) Double.parseDouble(s);
            return v > 100000000000L ? v / 1000L : v;
        }
        String[] withTime = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "dd.MM.yyyy HH:mm:ss",
                "dd.MM.yyyy HH:mm", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm"};
        String[] dateOnly = {"yyyy-MM-dd", "dd.MM.yyyy", "dd/MM/yyyy", "yyyy/MM/dd", "dd-MM-yyyy"};
        for (String p : withTime) {
            Long t = tryParse(s, p);
            if (t != null) {
                return t;
            }
        }
        for (String p : dateOnly) {
            Long t = tryParse(s, p);
            if (t != null) {
                return endOfDay ? t + 86399L : t;
            }
        }
        return -1;
    }

    private static Long tryParse(String s, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setLenient(false);
        try {
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            java.util.Date d = f.parse(s, pos);
            if (d == null || pos.getIndex() != s.length()) {
                return null;
            }
            return d.getTime() / 1000L;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Age in whole years from a birth date text (yyyy-MM-dd or the other forms above); -1 if unknown. */
    static int age(String birthDate) {
        long t = parseDate(JSON.getNodeFactory().textNode(birthDate == null ? "" : birthDate), false);
        if (t < 0 || birthDate == null || birthDate.isEmpty()) {
            return -1;
        }
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(t * 1000L);
        Calendar n = Calendar.getInstance();
        int years = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return years;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date(seconds * 1000L));
    }

    // ---------------------------------------------------------------- state classes

    /** One account. Money is kept in the user's currency, rounded to cents. */
    public static final class User {
        final ObjectNode info;
        String password;
        double balance, casinoBalance, points, casinoPoints;
        int activeTime;
        boolean gdprPassed;
        long excludedUntil;
        String exclusion;
        final Map<String, Double> limits = new LinkedHashMap<String, Double>();
        final List<Message> messages = new ArrayList<Message>();
        final List<Entry> history = new ArrayList<Entry>();

        User(ObjectNode info, String password) {
            this.info = info;
            this.password = password;
            if (!info.hasNonNull("unique_id")) {
                info.put("unique_id", String.valueOf(info.path("id").asInt()));
            }
        }

        public int getId() { return info.path("id").asInt(); }
        public String getUsername() { return info.path("username").asText(); }
        public String getEmail() { return info.path("email").asText(); }
        public String getPassword() { return password; }
        /** A profile text field as stored (first_name, city, phone, country_code, ...); "" if none. */
        public String getField(String key) { return info.path(key).asText(""); }
        public double getBalance() { return balance; }
        public double getCasinoBalance() { return casinoBalance; }
        public double getPoints() { return points; }
        public double getCasinoPoints() { return casinoPoints; }
        public int getActiveTimeInCasino() { return activeTime; }
        public boolean isGdprPassed() { return gdprPassed; }
        /** Deposit limits by name: single, daily, weekly, monthly (null: no limit). */
        public Map<String, Double> getLimits() { return Collections.unmodifiableMap(limits); }
        /** Unix seconds until which the account is self-excluded (0: never set). */
        public long getExcludedUntil() { return excludedUntil; }
        /** The self-exclusion parameters as sent, or null. */
        public String getExclusion() { return exclusion; }
        public List<Message> getMessages() { return Collections.unmodifiableList(messages); }
        public List<Entry> getHistory() { return Collections.unmodifiableList(history); }

        public int getUnreadCount() {
            int n = 0;
            for (Message m : messages) {
                if (m.type == 0 && !m.checked) {
                    n++;
                }
            }
            return n;
        }

        /** The casino wallet object (get_balance, and casino_balance inside the profile). */
        ObjectNode casinoWallet() {
            ObjectNode w = JSON.createObjectNode();
            w.put("balance", casinoBalance);
            w.put("points", casinoPoints);
            w.put("currency", getField("currency_name"));
            return w;
        }

        /** The flat profile object the app merges into UserProfileGlobal. */
        ObjectNode toJson() {
            ObjectNode o = info.deepCopy();
            o.put("currency_id", getField("currency_name"));
            o.put("balance", balance);
            o.put("points", points);
            o.set("casino_balance", casinoWallet());
            o.put("unread_count", getUnreadCount());
            o.put("active_time_in_casino", activeTime);
            o.put("is_gdpr_passed", gdprPassed);
            if (excludedUntil > now()) {
                o.put("exclude_date", date(excludedUntil));
            }
            return o;
        }
    }

    /** A message; type 0 is the inbox (to the user), type 1 the sent ones (from the user). */
    public static final class Message {
        final int id, type;
        final String subject, body;
        final long date;
        boolean checked;
        final boolean info;

        Message(int id, int type, String subject, String body, long date, boolean checked, boolean info) {
            this.id = id;
            this.type = type;
            this.subject = subject;
            this.body = body;
            this.date = date;
            this.checked = checked;
            this.info = info;
        }

        public int getId() { return id; }
        public int getType() { return type; }
        public String getSubject() { return subject; }
        public String getBody() { return body; }
        public long getDate() { return date; }
        public boolean isChecked() { return checked; }
        public boolean isInfo() { return info; }

        ObjectNode toJson() {
            ObjectNode o = JSON.createObjectNode();
            o.put("id", id);
            o.put("type", type);
            o.put("subject", subject);
            o.put("body", body);
            o.put("date", date);
            o.put("checked", checked);
            o.put("info", info);
            return o;
        }
    }

    /** One line of a wallet's history. balance is the wallet's balance after it (null for seeded lines). */
    public static final class Entry {
        final int id, operation;
        final String product, operationName;
        final double amount;
        final Double balance;
        final long date;

        Entry(int id, String product, int operation, String operationName, double amount, Double balance, long date) {
            this.id = id;
            this.product = product;
            this.operation = operation;
            this.operationName = operationName;
            this.amount = amount;
            this.balance = balance;
            this.date = date;
        }

        public int getId() { return id; }
        public String getProduct() { return product; }
        public int getOperation() { return operation; }
        public String getOperationName() { return operationName; }
        public double getAmount() { return amount; }
        public Double getBalance() { return balance; }
        public long getDate() { return date; }

        ObjectNode toJson() {
            ObjectNode o = JSON.createObjectNode();
            o.put("transaction_id", id);
            o.put("date_time", date);
            o.put("amount", amount);
            if (balance != null) {
                o.put("balance", balance.doubleValue());
            }
            o.put("operation", operation);
            o.put("operation_name", operationName);
            o.put("product", product);
            return o;
        }
    }

    /** A deposit or withdrawal through the payment system. status: pending, ok, cancelled, fail. */
    public static final class Payment {
        final int id, methodId;
        final String username, type, returnUrl;
        final double amount;
        final Map<String, String> fields;
        String status = "pending";

        Payment(int id, String username, String type, int methodId, double amount, String returnUrl, Map<String, String> fields) {
            this.id = id;
            this.username = username;
            this.type = type;
            this.methodId = methodId;
            this.amount = amount;
            this.returnUrl = returnUrl;
            this.fields = fields;
        }

        public int getId() { return id; }
        public String getUsername() { return username; }
        public String getType() { return type; }
        public int getMethodId() { return methodId; }
        public double getAmount() { return amount; }
        public String getReturnUrl() { return returnUrl; }
        public Map<String, String> getFields() { return Collections.unmodifiableMap(fields); }
        public String getStatus() { return status; }
    }

    public static final class Mail {
        final String to, subject, body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }

        public String getTo() { return to; }
        public String getSubject() { return subject; }
        public String getBody() { return body; }
    }

    static ArrayNode array() {
        return JSON.createArrayNode();
    }
}
