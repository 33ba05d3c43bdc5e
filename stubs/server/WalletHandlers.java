// Stand-in for the app's backend, which can't be had: the wallet's endpoints (balance, statements,
// withdrawals, bank cards), the collector's repayments, and the user's collections, investments and
// contributions, all on the in-memory Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.RoseServer.ApiError;
import server.RoseServer.Req;
import server.Store.BankCard;
import server.Store.Order;
import server.Store.Project;
import server.Store.Repayment;
import server.Store.Reward;
import server.Store.Statement;
import server.Store.User;
import server.Store.Withdrawal;

import static server.Handlers.displayName;
import static server.Handlers.obj;
import static server.Handlers.string;
import static server.Handlers.yuan;

final class WalletHandlers {
    static final long WITHDRAW_LIMIT = 20000000L;
    /** Card number prefix, bank code, bank name; other cards are shown as UnionPay cards. */
    static final String[][] BANKS = {{"622202", "icbc", "中国工商银行"}, {"621700", "ccb", "中国建设银行"}, {"622848", "abc", "中国农业银行"}};

    private final Store store;
    private final Handlers handlers;

    private WalletHandlers(Store store) {
        this.store = store;
        this.handlers = new Handlers(store);
    }

    static void register(RoseServer s) {
        WalletHandlers h = new WalletHandlers(s.store);
        s.route("GET", "/app/v1/wallet/info", h::info);
        s.route("GET", "/app/v1/wallet/statements", h::statements);
        s.route("POST", "/app/v1/wallet/withdraw", h::withdraw);
        s.route("GET", "/app/v1/wallet/withdraws", h::withdraws);
        s.route("POST", "/app/v1/wallet/bank_card", h::bankCard);
        s.route("GET", "/app/v1/repay/pending", h::pending);
        s.route("POST", "/app/v1/repay/pay", h::pay);
        s.route("GET", "/app/v1/repay/plans", h::plans);
        s.route("GET", "/app/v1/user/collections", h::collections);
        s.route("GET", "/app/v1/user/invest_details", h::investDetails);
        s.route("GET", "/app/v1/user/investments", h::investments);
    }

    // ---- wallet ----

    /** {balance, repay}: repay is what the user owes the investors of the user's projects. */
    Object info(Req r) {
        User u = r.user();
        long repay = 0;
        for (Repayment p : store.repayments) if (p.collector.equals(u.id) && p.status == 0) repay += p.amount;
        return obj("balance", u.balance, "repay", repay);
    }

    /** The user's statements, newest first, with the income and expense totals of all of them. */
    Object statements(Req r) {
        User u = r.user();
        List<Statement> mine = new ArrayList<>();
        long income = 0, expend = 0;
        for (Statement s : store.statements) {
            if (!s.user.equals(u.id)) continue;
            mine.add(s);
            if (s.flag == 0) income += s.amount; else expend += s.amount;
        }
        Collections.sort(mine, (a, b) -> Long.compare(b.time, a.time));
        List<JsonObject> items = new ArrayList<>();
        for (Statement s : mine) items.add(obj("type_readable", s.type_readable, "time", s.time, "flag", s.flag, "amount", s.amount));
        JsonObject o = Handlers.paged("statements", items, r, item -> item);
        o.addProperty("income", income);
        o.addProperty("expend", expend);
        return o;
    }

    /** body {amount, bank_card_id}: to one of the user's cards, within the balance and the limit; the balance drops at once. */
    Object withdraw(Req r) {
        User u = r.user();
        JsonObject body = r.json();
        BankCard card = card(u, string(body, "bank_card_id"));
        long amount;
        try {
            amount = Long.parseLong(string(body, "amount"));
        } catch (NumberFormatException e) {
            throw new ApiError(10002, "请输入提现金额");
        }
        if (amount <= 0) throw new ApiError(10002, "提现金额必须大于0");
        if (amount > u.balance) throw new ApiError(11103, "余额不足，提现失败");
        if (amount > WITHDRAW_LIMIT) throw new ApiError(11103, "提现金额超出限额");
        u.balance -= amount;
        Withdrawal w = new Withdrawal();
        w.id = store.withdrawalSeq++;
        w.user = u.id;
        w.amount = amount;
        w.bankName = card.bankName;
        w.cardSuffix = card.cardNo.substring(card.cardNo.length() - 4);
        w.status = 10;
        w.createTime = w.updateTime = Store.now();
        store.withdrawals.add(w);
        store.addStatement(u.id, "提现", 1, amount);
        return new JsonObject();
    }

    /** The user's withdrawals, newest first ("ctime_desc"). */
    Object withdraws(Req r) {
        User u = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (Withdrawal w : store.withdrawals) {
            if (!w.user.equals(u.id)) continue;
            items.add(0, obj("status", w.status, "status_readable", "处理中", "remark", "", "amount", w.amount,
                    "bank_card_suffix_4", w.cardSuffix, "bank_name", w.bankName, "create_time", w.createTime, "update_time", w.updateTime));
        }
        return Handlers.paged("records", items, r, item -> item);
    }

    /** body {act:1, card_no}: binds a card of a certified user; {act:2, bank_card_id}: unbinds it. */
    Object bankCard(Req r) {
        User u = r.user();
        JsonObject body = r.json();
        String act = string(body, "act");
        if ("2".equals(act)) {
            u.bankCards.remove(card(u, string(body, "bank_card_id")));
            return new JsonObject();
        }
        if (!"1".equals(act)) throw new ApiError(10002, "未知的操作");
        if (u.certified != 1) throw new ApiError(11102, "请先完成实名认证");
        String no = string(body, "card_no").replace(" ", "");
        if (!no.matches("\\d{16,19}") || !luhn(no)) throw new ApiError(11102, "银行卡号不正确");
        for (BankCard c : u.bankCards) if (c.cardNo.equals(no)) throw new ApiError(11102, "该银行卡已绑定");
        BankCard c = new BankCard();
        c.id = "c" + (store.bankCardSeq++);
        c.cardNo = no;
        c.bankCode = "unionpay";
        c.bankName = "银联卡";
        for (String[] bank : BANKS) {
            if (no.startsWith(bank[0])) {
                c.bankCode = bank[1];
                c.bankName = bank[2];
            }
        }
        u.bankCards.add(c);
        return Handlers.bankCardJson(c, r);
    }

    BankCard card(User u, String id) {
        for (BankCard c : u.bankCards) if (c.id.equals(id)) return c;
        throw new ApiError(11102, "银行卡不存在");
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ---- repayments ----

    /** The user's due repayments as collector, one group per project, soonest first. */
    Object pending(Req r) {
        User u = r.user();
        Map<String, List<Repayment>> byProject = new LinkedHashMap<>();
        for (Repayment p : sorted(store.repayments)) {
            if (!p.collector.equals(u.id) || p.status != 0) continue;
            if (!byProject.containsKey(p.sn)) byProject.put(p.sn, new ArrayList<>());
            byProject.get(p.sn).add(p);
        }
        JsonArray projects = new JsonArray();
        for (List<Repayment> list : byProject.values()) projects.add(obj("rewards", repaymentsJson(list)));
        return obj("projects", projects);
    }

    /**
     * body {ids, amount}: pays the collector's chosen due repayments (ids comma separated) from the balance;
     * each investor is credited, and a project whose repayments are all paid is repaid (6).
     */
    Object pay(Req r) {
        User u = r.user();
        JsonObject body = r.json();
        List<Repayment> chosen = new ArrayList<>();
        long total = 0;
        for (String id : string(body, "ids").split(",")) {
            Repayment p = null;
            for (Repayment q : store.repayments) if (String.valueOf(q.id).equals(id.trim())) p = q;
            if (p == null || !p.collector.equals(u.id) || p.status != 0 || chosen.contains(p)) throw new ApiError(10002, "还款项不存在或已还清");
            chosen.add(p);
            total += p.amount;
        }
        if (!String.valueOf(total).equals(string(body, "amount"))) throw new ApiError(10002, "还款金额不符");
        if (total > u.balance) throw new ApiError(11103, "钱包余额不足，无法还款");
        u.balance -= total;
        store.addStatement(u.id, "还款", 1, total);
        for (Repayment p : chosen) {
            p.status = 1;
            p.paidTime = Store.now();
            Project project = store.projects.get(p.sn);
            store.user(p.investor).balance += p.amount;
            store.addStatement(p.investor, "项目回款", 0, p.amount);
            store.addMessage(p.investor, "项目动态", "你支持的“" + project.title + "”已还款 " + yuan(p.amount) + " 元");
            boolean allPaid = true;
            for (Repayment q : store.repayments) if (q.sn.equals(p.sn) && q.status == 0) allPaid = false;
            if (allPaid) project.status = 6;
        }
        return obj("amount", total, "description", "已从钱包余额还款 " + chosen.size() + " 笔");
    }

    /** The repayments of project sn that the user makes or receives, soonest first. */
    Object plans(Req r) {
        User u = r.user();
        Project project = project(r);
        List<Repayment> list = new ArrayList<>();
        for (Repayment p : sorted(store.repayments)) {
            if (p.sn.equals(project.sn) && (p.collector.equals(u.id) || p.investor.equals(u.id))) list.add(p);
        }
        JsonArray projects = new JsonArray();
        if (!list.isEmpty()) projects.add(obj("rewards", repaymentsJson(list)));
        return obj("projects", projects);
    }

    /** The app's Repayment: one per investor's order, its details the lines of who, principal and yield. */
    JsonArray repaymentsJson(List<Repayment> list) {
        JsonArray array = new JsonArray();
        for (Repayment p : list) {
            JsonArray lines = new JsonArray();
            lines.add(obj("subject", "支持者", "amount_readable", displayName(store.user(p.investor))));
            lines.add(obj("subject", "本金", "amount_readable", yuan(p.principal) + "元"));
            lines.add(obj("subject", "收益", "amount_readable", yuan(p.amount - p.principal) + "元"));
            JsonArray details = new JsonArray();
            details.add(obj("id", p.id, "detail", lines));
            array.add(obj("title", store.projects.get(p.sn).title, "repay_time", p.dueTime, "amount", p.amount,
                    "amount_readable", yuan(p.amount) + "元", "condition", p.status,
                    "condition_readable", p.status == 0 ? "待还款" : "已还款", "details", details));
        }
        return array;
    }

    static List<Repayment> sorted(List<Repayment> all) {
        List<Repayment> list = new ArrayList<>(all);
        Collections.sort(list, Comparator.comparingLong(p -> p.dueTime));
        return list;
    }

    // ---- the user's projects ----

    /** The user's own projects, newest first, with the time left and the amount still to repay. */
    Object collections(Req r) {
        User u = r.user();
        List<Project> mine = new ArrayList<>();
        for (Project p : store.projects.values()) if (p.collector.equals(u.id)) mine.add(p);
        Collections.sort(mine, (a, b) -> Long.compare(b.createTime, a.createTime));
        List<JsonObject> items = new ArrayList<>();
        for (Project p : mine) {
            JsonObject j = handlers.projectJson(p, r);
            long left = j.get("remaining_time").getAsLong(), repay = 0;
            for (Repayment q : store.repayments) if (q.sn.equals(p.sn) && q.status == 0) repay += q.amount;
            j.addProperty("remaining_time_readable", left > 0 ? "剩余" + (left + Store.DAY - 1) / Store.DAY + "天" : "");
            j.addProperty("repay_amount", repay);
            items.add(j);
        }
        return Handlers.paged("projects", items, r, item -> item);
    }

    /** The projects the user paid orders in, the latest paid first. */
    Object investments(Req r) {
        User u = r.user();
        List<Order> paid = new ArrayList<>();
        for (Order o : store.orders) if (o.status == 1 && o.user.equals(u.id)) paid.add(o);
        Collections.sort(paid, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        Map<String, JsonObject> projects = new LinkedHashMap<>();
        for (Order o : paid) if (!projects.containsKey(o.sn)) projects.put(o.sn, handlers.projectJson(store.projects.get(o.sn), r));
        return Handlers.paged("projects", new ArrayList<>(projects.values()), r, item -> item);
    }

    /** The paid contributions to project sn: all of them for its collector, the user's own for an investor. */
    Object investDetails(Req r) {
        User u = r.user();
        Project p = project(r);
        boolean collector = p.collector.equals(u.id);
        List<Order> paid = new ArrayList<>();
        for (Order o : store.paidOrders(p.sn)) if (collector || o.user.equals(u.id)) paid.add(o);
        Collections.sort(paid, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        List<JsonObject> items = new ArrayList<>();
        for (Order o : paid) {
            Reward rw = Store.reward(p, o.reward);
            String status = "";
            for (Repayment q : store.repayments) if (q.order.equals(o.transactionId)) status = q.status == 0 ? "待还款" : "已还款";
            JsonObject reward = obj("id", rw.id, "type", rw.type, "amount", rw.amount, "repay_time", p.endTime + rw.repayPeriodDay * Store.DAY);
            items.add(obj("create_time", o.createdAt, "reward", reward, "copy", o.copy, "rewardReadable", rw.rewardTitle,
                    "rewardExtendReadable", collector ? "（" + displayName(store.user(o.user)) + "）" : "", "repayStatusReadable", status));
        }
        return Handlers.paged("records", items, r, item -> item);
    }

    Project project(Req r) {
        Project p = store.projects.get(Handlers.str(r.query.get("sn")));
        if (p == null) throw new ApiError(12001, "项目不存在");
        return p;
    }
}
