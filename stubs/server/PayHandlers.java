// Stand-in for the app's backend, which can't be had: the endpoints of projects and pay (rewards,
// shipping address, pre-pay, order status, share texts, the contract and invest protocol pages) and
// the pay notify that the WeChat and Alipay stand-ins post, as a payment gateway would, once a test
// has set them to pay.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import server.RoseServer.ApiError;
import server.RoseServer.Raw;
import server.RoseServer.Req;
import server.Store.Order;
import server.Store.Project;
import server.Store.Reward;
import server.Store.User;

import static server.Handlers.esc;
import static server.Handlers.obj;
import static server.Handlers.str;
import static server.Handlers.string;
import static server.Handlers.yuan;

final class PayHandlers {
    static final String[] ORDER_STATUS = {"支付处理中", "支付成功", "支付失败"};
    static final String[] ORDER_COMMENT = {"支付结果确认中，请稍后刷新", "感谢你的支持", "订单未支付成功"};

    private final Store store;

    private PayHandlers(Store store) {
        this.store = store;
    }

    static void register(RoseServer s) {
        PayHandlers h = new PayHandlers(s.store);
        s.route("GET", "/app/v1/project/rewards", h::rewards);
        s.route("GET", "/app/v1/project/share", h::share);
        s.route("POST", "/app/v1/user/address", h::address);
        s.route("POST", "/app/v1/pay/prepay", h::prepay);
        s.route("GET", "/app/v1/pay/status", h::status);
        s.route("POST", "/sandbox/pay/notify", h::notifyPaid);
        s.route("GET", "/h5/protocol/invest", h::investProtocol);
        s.prefix("GET", "/h5/contract/", h::contract);
    }

    /** ?sn: the project's title, category, collector and its rewards with what is left of each. */
    Object rewards(Req r) {
        Project p = project(r.query.get("sn"));
        User u = r.optionalUser(), c = store.user(p.collector);
        boolean collecting = p.status == 1 && p.endTime > Store.now();
        JsonArray rewards = new JsonArray();
        for (Reward rw : p.rewards) {
            JsonArray investors = new JsonArray();
            int sold = 0;
            for (Order o : store.paidOrders(p.sn)) {
                if (o.reward != rw.id) continue;
                sold += o.copy;
                investors.add(obj("id", o.user, "name", Handlers.displayName(store.user(o.user)), "type", 1));
            }
            JsonObject j = RoseServer.GSON.toJsonTree(rw).getAsJsonObject();
            j.addProperty("copy", sold);
            j.addProperty("quota", rw.copy);
            j.addProperty("remaining_copy", rw.copy - sold);
            j.addProperty("can_invest", collecting && sold < rw.copy);
            j.addProperty("repay_time", p.endTime + rw.repayPeriodDay * Store.DAY);
            j.addProperty("reward_readable", rw.rewardTitle);
            j.addProperty("share_profit_ratio", p.shareProfitRatio);
            j.add("investors", investors);
            if (u == null || str(u.name).isEmpty()) {
                j.add("update_user_info", obj("skip", false, "content", "支持项目前请填写真实姓名"));
            }
            rewards.add(j);
        }
        JsonObject collector = obj("id", c.id, "name", Handlers.displayName(c), "title", str(c.title), "avatar", r.url(c.avatar), "type", c.type);
        return obj("title", p.title, "category", p.category, "collector", collector, "rewards", rewards);
    }

    /** ?type&sn: the texts and link of a project's share message. */
    Object share(Req r) {
        Project p = project(r.query.get("sn"));
        long invested = 0;
        for (Order o : store.paidOrders(p.sn)) invested += o.amountTotal;
        String summary = Handlers.displayName(store.user(p.collector)) + "发起的" + p.category + "筹款，已筹 " + yuan(invested) + " 元，快来支持吧";
        return obj("link", r.base() + "/h5/project/" + p.sn, "title", p.title, "summary", summary, "logo", r.url(p.face));
    }

    /** body AddressInfo {name, mobile, address{province, city, area, detail}}: replaces the user's address. */
    Object address(Req r) {
        User u = r.user();
        JsonObject body = r.json();
        JsonObject place = body.has("address") && body.get("address").isJsonObject() ? body.getAsJsonObject("address") : new JsonObject();
        String name = string(body, "name"), mobile = string(body, "mobile"), detail = string(place, "detail");
        if (name.isEmpty()) throw new ApiError(10002, "请填写收货人姓名");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(10002, "手机号错误");
        if (string(place, "province").isEmpty() || string(place, "city").isEmpty()) throw new ApiError(10002, "请选择地区");
        if (detail.isEmpty() || detail.length() > 50) throw new ApiError(10002, "请填写详细地址");
        long id = addressId(u) != 0 ? addressId(u) : store.addressSeq++;
        JsonObject address = obj("province", string(place, "province"), "city", string(place, "city"),
                "area", string(place, "area"), "detail", detail);
        u.address = obj("id", id, "name", name, "mobile", mobile, "address", address);
        return Handlers.copy(u.address).getAsJsonObject();
    }

    /**
     * body {channel, amount_total, amount_wallet, project_sn, reward_id, copy, transaction_id, address_id}: makes
     * the order (or takes up the caller's unpaid one named by transaction_id) and answers the channel's pay data.
     * A payment wholly from the wallet is settled at once.
     */
    Object prepay(Req r) {
        User u = r.user();
        JsonObject body = r.json();
        String channel = string(body, "channel");
        if (!Arrays.asList("wechat_app", "alipay_app", "ipaynow").contains(channel)) throw new ApiError(10002, "不支持的支付方式");
        Project p = project(string(body, "project_sn"));
        Reward rw = null;
        for (Reward each : p.rewards) if (String.valueOf(each.id).equals(string(body, "reward_id"))) rw = each;
        if (rw == null) throw new ApiError(12001, "回报方案不存在");
        if (p.collector.equals(u.id)) throw new ApiError(12003, "不允许支持自己的筹款项目");
        if (p.status != 1 || p.endTime <= Store.now()) throw new ApiError(12004, "项目已结束筹款");
        int copy = (int) number(body, "copy");
        long total = number(body, "amount_total"), wallet = number(body, "amount_wallet");
        if (copy < 1 || total != copy * rw.amount || wallet < 0 || wallet > total) throw new ApiError(10002, "支付金额不正确");
        if (wallet > u.balance) throw new ApiError(10002, "钱包余额不足");
        int sold = 0;
        for (Order o : store.paidOrders(p.sn)) if (o.reward == rw.id) sold += o.copy;
        if (sold + copy > rw.copy) throw new ApiError(12002, "剩余份数不足");
        if (rw.canCertified && u.certified != 1) throw new ApiError(11102, "请先完成实名认证");
        if (rw.canAddress && (addressId(u) == 0 || addressId(u) != number(body, "address_id"))) throw new ApiError(10002, "请填写收货地址");
        String tid = string(body, "transaction_id");
        Order o = tid.isEmpty() ? null : order(tid, u);
        if (o == null) {
            o = new Order();
            o.transactionId = store.nextTransactionId();
            o.user = u.id;
            o.createdAt = Store.now();
            store.orders.add(o);
        } else if (o.status != 0) {
            throw new ApiError(13001, "订单已支付");
        }
        o.sn = p.sn;
        o.reward = rw.id;
        o.copy = copy;
        o.amountTotal = total;
        o.amountWallet = wallet;
        o.channel = channel;
        if (wallet == total) store.settle(o);
        JsonObject pay = obj("transaction_id", o.transactionId);
        if (channel.equals("wechat_app")) {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random())), time = String.valueOf(Store.now());
            // The sign here is only the upper-case MD5 of transaction id, nonce and timestamp.
            // WeChat Pay's app-pay sign is instead taken over all the request fields, sorted by
            // name, together with the merchant key.
            pay.add("weipay", obj("appId", "wxrose0000000000", "partnerId", "1900000109", "prepayid", o.transactionId,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", time,
                    "sign", RoseServer.md5(o.transactionId + nonce + time).toUpperCase()));
        } else if (channel.equals("alipay_app")) {
            // This order string holds only out_trade_no, subject and total_fee. An Alipay
            // mobile-pay order string also carries partner, seller_id and a sign with its
            // sign_type.
            pay.addProperty("alipay", "out_trade_no=\"" + o.transactionId + "\"&subject=\"" + p.title + "\"&total_fee=\""
                    + yuan(total - wallet) + "\"");
        } else {
            pay.addProperty("ipaynow", o.transactionId);
            pay.addProperty("dallanex", o.transactionId);
        }
        return pay;
    }

    /** ?transaction_id: the caller's order as StatusResult. */
    Object status(Req r) {
        User u = r.user();
        Order o = order(str(r.query.get("transaction_id")), u);
        if (o == null) throw new ApiError(13001, "订单不存在");
        return obj("status", o.status, "statusReadable", ORDER_STATUS[o.status], "comment", ORDER_COMMENT[o.status],
                "channel", o.channel, "title", store.projects.get(o.sn).title, "amount", o.amountTotal, "sn", o.sn);
    }

    /** body {transaction_id, result:"success"}: the gateway's word that the order is paid. */
    Object notifyPaid(Req r) {
        JsonObject body = r.json();
        Order o = order(string(body, "transaction_id"), null);
        if (o == null) throw new ApiError(13001, "订单不存在");
        if (!"success".equals(string(body, "result"))) throw new ApiError(10002, "参数错误");
        store.settle(o);
        return new JsonObject();
    }

    /** /h5/contract/{sn}/{rewardId}/{copy}: the support contract of that many shares of the reward. */
    Object contract(Req r) {
        String[] parts = r.tail.split("/");
        Project p = parts.length == 3 ? store.projects.get(parts[0]) : null;
        Reward rw = null;
        if (p != null) for (Reward each : p.rewards) if (String.valueOf(each.id).equals(parts[1])) rw = each;
        if (rw == null || !parts[2].matches("[1-9]\\d{0,5}")) {
            return Raw.text(404, "text/html", "<html><body><h1>404</h1><p>合同不存在</p></body></html>");
        }
        int copy = Integer.parseInt(parts[2]);
        User c = store.user(p.collector);
        return page("支持协议", "<p>项目：" + esc(p.title) + "（" + esc(p.sn) + "）</p><p>发起人：" + esc(Handlers.displayName(c))
                + "</p><p>回报方案：" + esc(rw.rewardTitle) + "，" + esc(rw.content) + "</p><p>支持份数：" + copy
                + " 份，每份 " + yuan(rw.amount) + " 元，合计 " + yuan(copy * rw.amount) + " 元</p>"
                + "<p>发起人按回报方案的约定向支持人兑现回报；项目未达到目标金额时，已付款项原路退回。</p>");
    }

    Object investProtocol(Req r) {
        return page("投资协议", "<p>一、支持人自愿支持发起人的筹款项目，并知晓项目存在不能按期兑现回报的风险。</p>"
                + "<p>二、平台仅提供信息发布与资金代管服务，不对项目的回报作出保证。</p>"
                + "<p>三、支持款项在项目筹款成功后转给发起人，筹款失败时退回支持人。</p>");
    }

    // ---- helpers ----

    Project project(String sn) {
        Project p = store.projects.get(str(sn));
        if (p == null) throw new ApiError(12001, "项目不存在");
        return p;
    }

    /** The order with the transaction id (the user's own, when a user is given), or null. */
    Order order(String transactionId, User u) {
        for (Order o : store.orders) {
            if (o.transactionId.equals(transactionId) && (u == null || o.user.equals(u.id))) return o;
        }
        return null;
    }

    /** The id of the user's saved address, 0 if none. */
    static long addressId(User u) {
        return u.address != null && u.address.has("id") ? u.address.get("id").getAsLong() : 0;
    }

    static long number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            throw new ApiError(10002, "参数错误: " + key);
        }
    }

    static Raw page(String title, String body) {
        return Raw.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
