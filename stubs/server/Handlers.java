// Stand-in for the app's backend, which can't be had: the endpoints of the local server. Each one
// reads or changes the in-memory Store; JSON keys are the app's model field names or their
// @SerializedName, money is a long in fen and times are Unix seconds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import server.RoseServer.ApiError;
import server.RoseServer.Raw;
import server.RoseServer.Req;
import server.Store.Message;
import server.Store.Order;
import server.Store.Project;
import server.Store.Reward;
import server.Store.User;

final class Handlers {
    /** The key literal the app's AnalyseCenterReportHandler signs /log uploads with. */
    static final String LOG_SIGN_KEY = "dHQ0U8WmMYL6SI1LGDX=";
    static final String[] STATUS_READABLE = {"草稿", "筹款中", "已取消", "筹款成功", "筹款失败", "还款中", "已还清"};

    private final Store store;

    Handlers(Store store) {
        this.store = store;
    }

    static void register(RoseServer s) {
        Handlers h = new Handlers(s.store);
        s.route("POST", "/app/v1/user/auth_code", h::authCode);
        s.route("POST", "/app/v1/user/login", h::login);
        s.route("GET", "/app/v1/user/detail", h::userDetail);
        s.route("POST", "/app/v1/user/name", h::userName);
        s.route("POST", "/app/v1/user/certificate", h::certificate);
        s.route("GET", "/app/v1/sys/startup", r -> absolute(h.store.startup, r));
        s.route("GET", "/app/v1/sys/config", r -> copy(h.store.config).getAsJsonObject());
        s.route("GET", "/app/v1/sys/check_update", h::checkUpdate);
        s.route("POST", "/app/v1/sys/device_token", h::deviceToken);
        s.route("POST", "/app/v1/sys/report_error", h::reportError);
        s.route("POST", "/app/v1/misc/upload_image", h::uploadImage);
        s.route("POST", "/app/v1/notice", h::notice);
        s.route("GET", "/app/v1/project/list", h::projectList);
        s.route("POST", "/log", h::log);
        s.prefix("GET", "/h5/project/", h::projectPage);
        s.prefix("GET", "/files/", h::file);
        GatewayHandlers.register(s);
        HybridHandlers.register(s);
        FriendHandlers.register(s);
        MineHandlers.register(s);
        WalletHandlers.register(s);
        PayHandlers.register(s);
    }

    // ---- user ----

    Object authCode(Req r) {
        String mobile = mobile(r.json());
        String code = store.makeSmsCode(mobile);
        // The code is only printed to this server's console, not sent by SMS, although the answer
        // says it was sent.
        System.out.println("[rose server] SMS code for " + mobile + ": " + code);
        return obj("msg", "验证码已发送");
    }

    Object login(Req r) {
        JsonObject body = r.json();
        String mobile = mobile(body), code = string(body, "code");
        if (code.isEmpty()) throw new ApiError(10002, "请输入验证码");
        User u = store.login(mobile, code);
        if (u == null) throw new ApiError(10003, "验证码错误或已过期");
        return obj("id", u.id, "token", u.token);
    }

    Object userDetail(Req r) {
        User u = r.user();
        JsonObject o = obj("name", str(u.name), "mobile", u.mobile, "avatar", r.url(u.avatar), "title", str(u.title),
                "type", u.type, "idcard", mask(u.idcard), "certified", u.certified, "province", str(u.province),
                "city", str(u.city), "education", str(u.education), "nation", str(u.nation), "school", str(u.school),
                "h5Ticket", u.h5Ticket, "contactsUploaded", u.contactsUploaded,
                "bank_cards", new JsonArray());
        JsonArray addresses = new JsonArray();
        if (u.address != null) addresses.add(copy(u.address));
        o.add("addresses", addresses);
        for (Store.BankCard c : u.bankCards) o.getAsJsonArray("bank_cards").add(bankCardJson(c, r));
        if (str(u.name).isEmpty()) {
            o.add("update_user_info", obj("skip", true, "content", "填写真实姓名，让好友认出你"));
        }
        return o;
    }

    Object userName(Req r) {
        User u = r.user();
        String name = string(r.json(), "name");
        if (name.isEmpty() || name.length() > 20) throw new ApiError(10002, "请输入正确的姓名");
        u.name = name;
        return new JsonObject();
    }

    /** body {name, idcard}: the 18-character ID number (17 digits and a digit or X) with a real birth date. */
    Object certificate(Req r) {
        User u = r.user();
        JsonObject body = r.json();
        String name = string(body, "name"), idcard = string(body, "idcard").toUpperCase();
        if (name.isEmpty()) throw new ApiError(10002, "请输入真实姓名");
        if (!idcard.matches("\\d{17}[\\dX]") || !isDate(idcard.substring(6, 14))) throw new ApiError(11101, "身份证号码不正确");
        if (u.certified == 1) throw new ApiError(11101, "已经实名认证");
        u.name = name;
        u.idcard = idcard;
        u.certified = 1;
        return new JsonObject();
    }

    static boolean isDate(String yyyyMMdd) {
        try {
            java.time.LocalDate d = java.time.LocalDate.parse(yyyyMMdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return d.getYear() >= 1900 && !d.isAfter(java.time.LocalDate.now());
        } catch (java.time.DateTimeException e) {
            return false;
        }
    }

    /** UserDetail.BankCardInfo of a card: the number masked to its last four digits. */
    static JsonObject bankCardJson(Store.BankCard c, Req r) {
        return obj("bank_card_id", c.id, "bank_name", c.bankName, "bank_type", "储蓄卡",
                "bank_card_no", "**** **** **** " + c.cardNo.substring(c.cardNo.length() - 4),
                "bank_logo", r.url("/files/bank_" + c.bankCode + ".png"));
    }

    // ---- sys ----

    Object checkUpdate(Req r) {
        String version = str(r.query.get("version"));
        if (version.isEmpty()) throw new ApiError(10002, "缺少版本号");
        JsonObject rel = store.release;
        boolean update = compareVersions(rel.get("version").getAsString(), version) > 0;
        boolean force = update && compareVersions(version, rel.get("minVersion").getAsString()) < 0;
        JsonObject release = obj("version", rel.get("version").getAsString(), "content", rel.get("content").getAsString(),
                "url", r.url(rel.get("url").getAsString()));
        return obj("update", update, "force_update", force, "release", release);
    }

    /** body {"action":"clear_and_bind"|"unbind","name","token"}: binds the push token to the caller (to nobody when logged out) or unbinds it. */
    Object deviceToken(Req r) {
        JsonObject body = r.json();
        String action = string(body, "action"), name = string(body, "name"), token = string(body, "token");
        if (name.isEmpty() || token.isEmpty()) throw new ApiError(10002, "参数错误");
        User u = r.optionalUser();
        if ("clear_and_bind".equals(action)) {
            store.deviceTokens.put(token, new String[]{name, u == null ? "" : u.id});
        } else if ("unbind".equals(action)) {
            store.deviceTokens.put(token, new String[]{name, ""});
        } else {
            throw new ApiError(10002, "未知的操作");
        }
        return new JsonObject();
    }

    Object reportError(Req r) {
        JsonObject body = r.json();
        if (!body.has("code") || !body.has("content")) throw new ApiError(10002, "参数错误");
        User u = r.optionalUser();
        body.addProperty("uid", u == null ? "" : u.id);
        store.errors.add(body);
        return new JsonObject();
    }

    Object uploadImage(Req r) {
        byte[] bytes = null;
        String type = r.contentType();
        if (type.startsWith("multipart/")) {
            Object[] part = RoseServer.multipartPart(r, "file");
            if (part != null) {
                bytes = (byte[]) part[0];
                type = ((String) part[1]).toLowerCase();
            }
        } else if (type.startsWith("image/")) {
            bytes = r.body;
        }
        if (bytes == null || bytes.length == 0) throw new ApiError(10002, "没有收到图片");
        String ext = type.contains("png") ? ".png" : type.contains("gif") ? ".gif" : ".jpg";
        return obj("url", r.base() + "/files/" + store.putFile(bytes, ext));
    }

    /** body {"action":"pull"|"read","types":[...]}; read clears the listed types; both answer all counts. */
    Object notice(Req r) {
        User u = r.user();
        JsonObject body = r.json();
        String action = string(body, "action");
        List<String> types = new ArrayList<>();
        if (body.has("types") && body.get("types").isJsonArray()) {
            for (JsonElement t : body.getAsJsonArray("types")) types.add(t.getAsString());
        } else {
            Collections.addAll(types, "unpaid", "new_friend", "new_msg");
        }
        if ("read".equals(action)) {
            for (Order o : store.orders) if (types.contains("unpaid") && o.user.equals(u.id) && o.status == 0) o.noticeRead = true;
            if (types.contains("new_friend")) for (User f : store.friends(u)) u.seenFriends.add(f.id);
            if (types.contains("new_msg")) for (Message m : store.messages(u)) m.read = true;
        } else if (!"pull".equals(action)) {
            throw new ApiError(10002, "未知的操作");
        }
        Order unpaid = store.unpaidOrder(u);
        int newFriends = 0, newMsgs = 0;
        for (User f : store.friends(u)) if (!u.seenFriends.contains(f.id)) newFriends++;
        for (Message m : store.messages(u)) if (!m.read) newMsgs++;
        JsonObject o = obj("new_friend", newFriends, "new_msg", newMsgs);
        o.add("unpaid", unpaid == null ? null : obj("sn", unpaid.sn, "link", r.base() + "/h5/project/" + unpaid.sn));
        return o;
    }

    /**
     * The event host: form fields time, contents (JSON [{tm,event,val}]) and sign. A wrong sign is refused with
     * HTTP 403: the app reads this host's answer with Retrofit's plain converter, so only a failed status tells it.
     */
    Object log(Req r) throws Exception {
        Map<String, String> form = r.form();
        String time = str(form.get("time")), contents = str(form.get("contents"));
        String expected = RoseServer.md5("contents=" + URLEncoder.encode(contents, "utf-8") + "&time=" + time + "&key=" + LOG_SIGN_KEY);
        boolean refused = store.refuseLogs > 0 && store.refuseLogs-- > 0;
        if (refused || !expected.equals(form.get("sign"))) {
            return Raw.text(403, "application/json", RoseServer.GSON.toJson(obj("code", 10004, "msg", "签名错误")));
        }
        JsonElement records;
        long t;
        try {
            records = new JsonParser().parse(contents);
            t = Long.parseLong(time);
        } catch (RuntimeException e) {
            throw new ApiError(10002, "参数错误");
        }
        if (!records.isJsonArray()) throw new ApiError(10002, "参数错误");
        store.addEvents(records.getAsJsonArray(), t, r.header("uid"));
        return obj("msg", "ok");
    }

    // ---- projects ----

    Object projectList(Req r) {
        List<Project> listed = new ArrayList<>();
        for (Project p : store.projects.values()) if (p.status != 0 && p.status != 2) listed.add(p);
        Collections.sort(listed, (a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.sn.compareTo(a.sn));
        return paged("projects", listed, r, p -> projectJson(p, r));
    }

    JsonObject projectJson(Project p, Req r) {
        long now = Store.now(), invested = 0;
        Map<String, User> investors = new LinkedHashMap<>();
        for (Order o : store.paidOrders(p.sn)) {
            invested += o.amountTotal;
            investors.put(o.user, store.user(o.user));
        }
        JsonArray investorList = new JsonArray();
        for (User u : investors.values()) investorList.add(obj("id", u.id, "name", displayName(u), "type", 1));
        User c = store.user(p.collector);
        JsonObject collector = obj("id", c.id, "name", displayName(c), "title", str(c.title), "avatar", r.url(c.avatar), "type", c.type);
        boolean collecting = p.status == 1 && p.endTime > now;
        return obj("sn", p.sn, "type", 0, "title", p.title, "category", p.category, "tag", p.tag,
                "status", p.status, "status_readable", STATUS_READABLE[p.status], "face", r.url(p.face),
                "link", r.base() + "/h5/project/" + p.sn, "amount", p.amount, "invest_amount", invested,
                "invest_num", investors.size(), "progress", p.amount == 0 ? 0f : (float) invested / p.amount,
                "is_finished", !collecting, "remaining_time", collecting ? p.endTime - now : 0,
                "ratio", p.ratio, "share_profit_ratio", p.shareProfitRatio, "create_time", p.createTime,
                "start_time", p.startTime, "collector", collector, "investors", investorList);
    }

    /** /h5/project/{sn}: the project's detail page, built from the store. */
    Object projectPage(Req r) {
        Project p = store.projects.get(r.tail);
        if (p == null) return Raw.text(404, "text/html", "<html><body><h1>404</h1><p>项目不存在</p></body></html>");
        JsonObject j = projectJson(p, r);
        JsonObject c = j.getAsJsonObject("collector");
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(p.title)).append("</title></head><body>")
                .append("<img src=\"").append(esc(r.url(p.face))).append("\" style=\"width:100%\">")
                .append("<h1>").append(esc(p.title)).append("</h1><p>").append(esc(p.category)).append(" · ")
                .append(STATUS_READABLE[p.status]).append("</p>")
                .append("<p>发起人：<a href=\"tthybc://user/").append(c.get("id").getAsString()).append("_0\">")
                .append(esc(c.get("name").getAsString())).append("</a> ").append(esc(c.get("title").getAsString())).append("</p>")
                .append("<p>目标 ").append(yuan(p.amount)).append(" 元，已筹 ").append(yuan(j.get("invest_amount").getAsLong()))
                .append(" 元（").append((int) (j.get("progress").getAsFloat() * 100)).append("%），")
                .append(j.get("invest_num").getAsInt()).append(" 人支持");
        long left = j.get("remaining_time").getAsLong();
        h.append(left > 0 ? "，剩余 " + (left + Store.DAY - 1) / Store.DAY + " 天" : "，已结束").append("</p><h2>回报</h2><ul>");
        for (Reward rw : p.rewards) {
            int sold = 0;
            for (Order o : store.paidOrders(p.sn)) if (o.reward == rw.id) sold += o.copy;
            h.append("<li><b>").append(esc(rw.rewardTitle)).append("</b> ").append(yuan(rw.amount)).append(" 元/份，剩余 ")
                    .append(rw.copy - sold).append(" 份<br>").append(esc(rw.content)).append("</li>");
        }
        h.append("</ul><h2>支持者</h2><p>");
        for (JsonElement e : j.getAsJsonArray("investors")) {
            JsonObject i = e.getAsJsonObject();
            h.append("<a href=\"tthybc://user/").append(i.get("id").getAsString()).append("_1\">")
                    .append(esc(i.get("name").getAsString())).append("</a> ");
        }
        return Raw.text(200, "text/html", h.append("</p></body></html>").toString());
    }

    // ---- files ----

    Object file(Req r) {
        byte[] bytes = store.file(r.tail);
        if (bytes == null) return Raw.text(404, "text/plain", "404 not found: " + r.path);
        String name = r.tail;
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
        return new Raw(200, type, bytes);
    }

    // ---- helpers ----

    /** A JSON object from key, value pairs (values through Gson; a null stays a JSON null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], RoseServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** {page: PageResult, key: the page the query asks for (page from 1, size), each item as json makes it}. */
    static <T> JsonObject paged(String key, List<T> all, Req r, Function<T, JsonElement> json) {
        int index = intParam(r, "page", 1), size = intParam(r, "size", 20);
        if (index < 1 || size < 1) throw new ApiError(10002, "参数错误");
        JsonArray items = new JsonArray();
        for (T item : RoseServer.page(all, index, size)) items.add(json.apply(item));
        JsonObject page = obj("count", all.size(), "size", size, "index", index, "has_more", index * size < all.size() ? 1 : 0);
        return obj("page", page, key, items);
    }

    /** A copy of o whose strings starting with "/" became absolute urls on this server. */
    static JsonObject absolute(JsonObject o, Req r) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            boolean path = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/");
            copy.add(e.getKey(), path ? new JsonPrimitive(r.url(v.getAsString())) : copy(v));
        }
        return copy;
    }

    static JsonElement copy(JsonElement e) {
        return new JsonParser().parse(e.toString());
    }

    static String mobile(JsonObject body) {
        String mobile = string(body, "mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(10002, "请输入正确的手机号");
        return mobile;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int intParam(Req r, String name, int dflt) {
        String v = r.query.get(name);
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new ApiError(10002, "参数错误: " + name);
        }
    }

    /** Compares dotted version strings numerically ("1.10.0" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static String displayName(User u) {
        return !str(u.name).isEmpty() ? u.name : u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
    }

    static String mask(String idcard) {
        return idcard == null || idcard.length() < 8 ? str(idcard) : idcard.substring(0, 3) + "***********" + idcard.substring(idcard.length() - 4);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    static String esc(String s) {
        return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
