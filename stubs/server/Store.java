// Stand-in for the app's backend, which can't be had: the in-memory store of the local server.
// Loaded from the seed JSON (stubs/server/seed.json); the server holds the store's lock for each
// request, so the methods here are synchronized as well for tests that read it directly.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class Store {
    public static final long DAY = 86400;
    static final long SMS_CODE_TTL = 300;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final class User {
        public String id, mobile, token, h5Ticket, name, avatar, title;
        public int type;
        public String idcard, province, city, education, nation, school;
        public int certified, contactsUploaded;
        public long balance;                                  // wallet balance, fen
        public List<BankCard> bankCards = new ArrayList<>();
        public JsonObject address;                            // the AddressInfo JSON last saved, or null
        public List<String> contacts = new ArrayList<>();     // mobiles of the user's contacts
        public Set<String> seenFriends = new LinkedHashSet<>(); // friend ids already announced
        public long createdAt;
    }

    public static final class BankCard {
        public String id, cardNo, bankName, bankCode;
    }

    /** One line of a wallet's statement: flag 0 income, 1 expense. */
    public static final class Statement {
        public String user, type_readable;
        public int flag;
        public long amount, time;
    }

    /** What a collector owes one investor for one paid order: status 0 due, 1 paid. */
    public static final class Repayment {
        public int id, status;
        public String order, sn, investor, collector;
        public long principal, amount, dueTime, paidTime;
    }

    public static final class Reward {
        public int id, type, copy, quota;
        public long amount;
        public float ratio;
        @SerializedName("float_rate") public float floatRate;
        @SerializedName("repay_period_day") public int repayPeriodDay;
        public String rewardTitle, content;
        @SerializedName("can_address") public boolean canAddress;
        @SerializedName("can_certified") public boolean canCertified;
        @SerializedName("can_alipay") public boolean canAlipay;
    }

    public static final class Project {
        public String sn, collector, title, category, face;
        public long amount;
        public int status, tag;
        public double ratio;
        @SerializedName("share_profit_ratio") public double shareProfitRatio;
        @SerializedName("created_days_ago") double createdDaysAgo; // seed only
        double days;                                               // seed only: collecting period
        public long createTime, startTime, endTime;
        public List<Reward> rewards = new ArrayList<>();
    }

    public static final class Order {
        public String transactionId, user, sn, channel;
        public int reward, copy;
        public int status;                 // 0 unpaid, 1 paid, 2 failed
        public long amountTotal, amountWallet, createdAt;
        public boolean noticeRead;         // the "unpaid" notice of this order was read
        @SerializedName("days_ago") double daysAgo; // seed only
    }

    public static final class Message {
        public String user, type_readable, content;
        public long time;
        public boolean read;
        @SerializedName("minutes_ago") double minutesAgo; // seed only
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    static final class Seed {
        List<User> users;
        List<Project> projects;
        List<Order> orders;
        List<Message> messages;
        JsonObject startup, config, release;
        List<JsonObject> packages;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Project> projects = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Statement> statements = new ArrayList<>();
    final List<Repayment> repayments = new ArrayList<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> errors = new ArrayList<>();
    final Map<String, String[]> deviceTokens = new HashMap<>(); // push token -> {channel name, bound user id or ""}
    JsonObject startup, config, release;
    private int userSeq = 2000, fileSeq = 1, orderSeq = 1, repaymentSeq = 1;

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public static Store load(String path) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), Charset.forName("UTF-8"))) {
            return new Store(new Gson().fromJson(in, Seed.class));
        }
    }

    private Store(Seed seed) throws IOException {
        long now = now();
        for (User u : seed.users) {
            u.createdAt = now - 60 * DAY;
            users.put(u.id, u);
        }
        for (Project p : seed.projects) {
            p.createTime = now - (long) (p.createdDaysAgo * DAY);
            p.startTime = p.createTime;
            p.endTime = p.startTime + (long) (p.days * DAY);
            projects.put(p.sn, p);
        }
        for (Order o : seed.orders) {
            o.transactionId = "T" + (orderSeq++);
            o.amountTotal = o.copy * reward(projects.get(o.sn), o.reward).amount;
            o.createdAt = now - (long) (o.daysAgo * DAY);
            o.channel = "alipay_app";
            orders.add(o);
        }
        for (Project p : projects.values()) {
            if (p.status == 5 || p.status == 6) makeRepayments(p, p.status == 6 ? 1 : 0);
        }
        seedStatements();
        for (Message m : seed.messages) {
            m.time = now - (long) (m.minutesAgo * 60);
            messages.add(m);
        }
        startup = seed.startup;
        config = seed.config;
        release = seed.release;
        packages.addAll(seed.packages);
        makeSeedFiles(new Gson().toJsonTree(seed));
    }

    /** Placeholder bytes for every "/files/name" the seed names: a solid PNG, or an empty zip for an .apk. */
    private void makeSeedFiles(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) makeSeedFiles(entry.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) makeSeedFiles(item);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/files/")) {
            String name = e.getAsString().substring("/files/".length());
            files.put(name, name.endsWith(".apk") ? emptyZip() : placeholderPng(name));
        }
    }

    static byte[] placeholderPng(String name) throws IOException {
        int w = 600, h = 380;
        if (name.startsWith("avatar") || name.startsWith("bank_")) w = h = 100;
        if (name.startsWith("startup")) { w = 360; h = 640; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] emptyZip() {
        byte[] eocd = new byte[22];
        eocd[0] = 'P'; eocd[1] = 'K'; eocd[2] = 5; eocd[3] = 6;
        return eocd;
    }

    // ---- accounts ----

    /** Makes and keeps a 4-digit code for the mobile (there is no SMS gateway). */
    public synchronized String makeSmsCode(String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(mobile, new SmsCode(code, now() + SMS_CODE_TTL));
        return code;
    }

    /** The code last made for the mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        SmsCode c = smsCodes.get(mobile);
        return c == null ? null : c.code;
    }

    /** Consumes the code; creates the user if the mobile is new; issues a new token. Null if the code is wrong. */
    synchronized User login(String mobile, String code) {
        SmsCode c = smsCodes.get(mobile);
        if (c == null || c.expiresAt < now() || !c.code.equals(code)) return null;
        smsCodes.remove(mobile);
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User();
            u.id = "u" + (++userSeq);
            u.mobile = mobile;
            u.createdAt = now();
            users.put(u.id, u);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.h5Ticket = UUID.randomUUID().toString().replace("-", "");
        return u;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    synchronized User userByToken(String uid, String token) {
        User u = users.get(uid);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    /** Users whose mobile is in u's contacts, or who have u's mobile in theirs. */
    synchronized List<User> friends(User u) {
        List<User> list = new ArrayList<>();
        for (User b : users.values()) {
            if (b != u && (u.contacts.contains(b.mobile) || b.contacts.contains(u.mobile))) list.add(b);
        }
        return list;
    }

    // ---- projects and orders ----

    static Reward reward(Project p, int id) {
        for (Reward r : p.rewards) if (r.id == id) return r;
        throw new IllegalStateException("no reward " + id + " in " + p.sn);
    }

    synchronized List<Order> paidOrders(String sn) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.status == 1 && o.sn.equals(sn)) list.add(o);
        return list;
    }

    /** The user's newest unpaid order whose notice was not read, or null. */
    synchronized Order unpaidOrder(User u) {
        Order newest = null;
        for (Order o : orders) {
            if (o.user.equals(u.id) && o.status == 0 && !o.noticeRead && (newest == null || o.createdAt >= newest.createdAt)) newest = o;
        }
        return newest;
    }

    /**
     * Settles a paid order: the payer's wallet part is debited, the order counts for its project, and a project
     * that reaches its goal succeeds: the collector is credited and, for rewards that pay back, owes repayments.
     */
    synchronized void settle(Order o) {
        if (o.status == 1) return;
        o.status = 1;
        User payer = user(o.user);
        Project p = projects.get(o.sn);
        payer.balance -= o.amountWallet;
        addStatement(payer.id, "支持项目", 1, o.amountTotal);
        addMessage(payer.id, "支付提醒", "你支持“" + p.title + "”的订单已支付成功");
        long invested = 0;
        for (Order paid : paidOrders(p.sn)) invested += paid.amountTotal;
        if (p.status == 1 && invested >= p.amount) {
            User collector = user(p.collector);
            collector.balance += invested;
            addStatement(collector.id, "筹款到账", 0, invested);
            addMessage(collector.id, "项目动态", "你发起的项目“" + p.title + "”筹款成功");
            p.status = makeRepayments(p, 0) ? 5 : 3;
        }
    }

    /** One repayment per paid order of a reward that pays back (rate, guarantee, bonus); false if none. */
    private boolean makeRepayments(Project p, int status) {
        boolean any = false;
        for (Order o : paidOrders(p.sn)) {
            Reward rw = reward(p, o.reward);
            if (rw.type != 0 && rw.type != 3 && rw.type != 4) continue;
            Repayment r = new Repayment();
            r.id = repaymentSeq++;
            r.status = status;
            r.order = o.transactionId;
            r.sn = p.sn;
            r.investor = o.user;
            r.collector = p.collector;
            r.principal = o.amountTotal;
            r.amount = o.amountTotal + Math.round(o.amountTotal * (double) rw.ratio * rw.repayPeriodDay / 365);
            r.dueTime = p.endTime + rw.repayPeriodDay * DAY;
            repayments.add(r);
            any = true;
        }
        return any;
    }

    synchronized void addStatement(String uid, String type, int flag, long amount) {
        Statement st = new Statement();
        st.user = uid;
        st.type_readable = type;
        st.flag = flag;
        st.amount = amount;
        st.time = now();
        statements.add(st);
    }

    synchronized void addMessage(String uid, String type, String content) {
        Message m = new Message();
        m.user = uid;
        m.type_readable = type;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    synchronized List<Message> messages(User u) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) if (m.user.equals(u.id)) list.add(m);
        return list;
    }

    // ---- uploads ----

    /** Keeps the bytes under a new file name, served under /files/. */
    synchronized String putFile(byte[] bytes, String ext) {
        String name = "up" + (fileSeq++) + ext;
        files.put(name, bytes);
        return name;
    }

    /** A kept file; a bank's logo ("bank_<code>.png") is made on first use. */
    public synchronized byte[] file(String name) {
        if (!files.containsKey(name) && name.matches("bank_\\w+\\.png")) {
            try {
                files.put(name, placeholderPng(name));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return files.get(name);
    }

    /** Records received on /log, each {tm, event, val} plus the batch's time and uid. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Bodies received on /app/v1/sys/report_error: {code, time, content}. */
    public synchronized List<JsonObject> errors() {
        return new ArrayList<>(errors);
    }

    synchronized void addEvents(JsonArray records, long time, String uid) {
        for (JsonElement e : records) {
            JsonObject record = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            record.addProperty("time", time);
            record.addProperty("uid", uid);
            events.add(record);
        }
    }

    // ---- account and push ----

    /** What the push token was last sent with to /sys/device_token: {channel name, bound user id or ""}; null if never. */
    public synchronized String[] deviceToken(String token) {
        return deviceTokens.get(token);
    }

    // ---- hybrid: offline packages, and the projects /project/create (from /h5/project/reg) makes ----

    /** The offline packages the backend offers, each its package.json: {package, version, sdk-version, routes, page-config}. */
    final List<JsonObject> packages = new ArrayList<>();

    /** A project by its sn, or null: for tests to check what /project/create made. */
    public synchronized Project project(String sn) {
        return projects.get(sn);
    }

    // ---- friends ----

    final Map<String, Map<String, String>> contactNames = new HashMap<>(); // user id -> contact mobile -> name given

    // ---- wallet: withdrawals, card ids, and the statements of the seed's payments ----

    public static final class Withdrawal {
        public int id, status;             // 10 processing
        public String user, bankName, cardSuffix;
        public long amount, createTime, updateTime;
    }

    final List<Withdrawal> withdrawals = new ArrayList<>();
    int withdrawalSeq = 1, bankCardSeq = 2000;

    /** The statements the seed's paid orders and raised projects made, at the times they happened. */
    private void seedStatements() {
        for (Order o : orders) if (o.status == 1) statements.add(statement(o.user, "支持项目", 1, o.amountTotal, o.createdAt));
        for (Project p : projects.values()) {
            long invested = 0;
            for (Order o : paidOrders(p.sn)) invested += o.amountTotal;
            if (p.status == 3 || p.status == 5 || p.status == 6) statements.add(statement(p.collector, "筹款到账", 0, invested, p.endTime));
        }
    }

    /** Copies of the wallet's records, for tests to check what a call changed. */
    public synchronized List<Statement> statements() {
        return new ArrayList<>(statements);
    }

    public synchronized List<Repayment> repayments() {
        return new ArrayList<>(repayments);
    }

    public synchronized List<Withdrawal> withdrawals() {
        return new ArrayList<>(withdrawals);
    }

    private static Statement statement(String uid, String type, int flag, long amount, long time) {
        Statement st = new Statement();
        st.user = uid;
        st.type_readable = type;
        st.flag = flag;
        st.amount = amount;
        st.time = time;
        return st;
    }

    // ---- pay (PayHandlers): shipping address ids and new orders ----

    long addressSeq = 1;

    synchronized String nextTransactionId() {
        return "T" + (orderSeq++);
    }

    // ---- test hooks: called only from tests, to set the state a case needs ----

    int refuseLogs; // uploads to /log still to refuse as wrongly signed

    /** Test hook: /log refuses the next count uploads as wrongly signed. */
    public synchronized void refuseNextLogs(int count) {
        refuseLogs = count;
    }

    /** Test hook: sets one entry of the settings /sys/config hands out; returns the previous one. */
    public synchronized JsonElement setConfig(String key, JsonElement value) {
        JsonElement old = config.get(key);
        config.add(key, value);
        return old;
    }

    /** Test hook: sets "version" or "minVersion" of the release /sys/check_update offers; returns the previous one. */
    public synchronized String setRelease(String key, String value) {
        String old = release.get(key).getAsString();
        release.addProperty(key, value);
        return old;
    }

    /** Test hook: the user's contacts get contactMobile (which makes its user a friend). */
    public synchronized void addContact(String mobile, String contactMobile) {
        userByMobile(mobile).contacts.add(contactMobile);
    }

    /** Test hook: count new users, each with a paid order of one share of the project's first reward; returns their ids. */
    public synchronized List<String> addInvestors(String sn, int count) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            User u = new User();
            u.id = "u" + (++userSeq);
            u.mobile = String.format("137%08d", userSeq);
            u.name = "投资人" + userSeq;
            users.put(u.id, u);
            addUnpaidOrder(u.mobile, sn);
            settle(orders.get(orders.size() - 1));
            ids.add(u.id);
        }
        return ids;
    }

    /** Test hook: an unread message for the user. */
    public synchronized void addMessage(String mobile, String content) {
        addMessage(userByMobile(mobile).id, "系统消息", content);
    }

    /** Test hook: the user's orders, oldest first. */
    public synchronized List<Order> orders(String mobile) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.user.equals(userByMobile(mobile).id)) list.add(o);
        return list;
    }

    /** Test hook: an unpaid order by the user of one share of the project's first reward; returns its transaction id. */
    public synchronized String addUnpaidOrder(String mobile, String sn) {
        Reward r = projects.get(sn).rewards.get(0);
        Order o = new Order();
        o.transactionId = "T" + (orderSeq++);
        o.user = userByMobile(mobile).id;
        o.sn = sn;
        o.reward = r.id;
        o.copy = 1;
        o.amountTotal = r.amount;
        o.createdAt = now();
        o.channel = "alipay_app";
        orders.add(o);
        return o.transactionId;
    }

    /** Test hook: sets the user's wallet balance (fen); returns the previous one. */
    public synchronized long setBalance(String mobile, long fen) {
        User u = userByMobile(mobile);
        long old = u.balance;
        u.balance = fen;
        return old;
    }

    /** Test hook: count more due repayments of project sn to the user, as if the user had paid that many orders. */
    public synchronized void addRepayments(String sn, String mobile, int count) {
        Project p = projects.get(sn);
        for (int i = 0; i < count; i++) {
            Repayment r = new Repayment();
            r.id = repaymentSeq++;
            r.order = "";
            r.sn = sn;
            r.investor = userByMobile(mobile).id;
            r.collector = p.collector;
            r.principal = r.amount = 10000;
            r.dueTime = p.endTime + (i + 1) * 30 * DAY;
            repayments.add(r);
        }
    }
}
