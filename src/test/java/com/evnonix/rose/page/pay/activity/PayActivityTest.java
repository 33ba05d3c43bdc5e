package com.evnonix.rose.page.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dallanex.creditcard.android.DallanexActivity;
import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.model.PayModel;
import com.evnonix.rose.model.Reward;
import com.evnonix.rose.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen: the order, the pay ways the server allows, the agreement, and paying by each channel. */
public class PayActivityTest extends ServerTest {
    public static ActivityController<PayActivity> controller;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce take taps again
        // Resets both channels to a failed or cancelled answer. A test that sets no answer, like
        // the cancel case, relies on this default.
        StandInWXAPI.setPayAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        PayTask.setPayAnswer(false, null);
        // Skipped when the test has already destroyed the screen itself.
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
    }

    @Test
    public void weChatPaysTheOrderOnTheServerAndOpensTheResult() throws Exception {
        String mobile = "13900012101";
        PayActivity pay = openPay(mobile, "P1004", 0, 2);
        assertEquals("1000.00", text(pay, R.id.Amount));
        assertEquals("2", text(pay, R.id.AmountCount));
        // 2 copies of 1000.00.
        assertEquals("2000.00", text(pay, R.id.TotalAmount));
        assertEquals(View.GONE, pay.findViewById(R.id.pay_way_layout_alipay).getVisibility()); // the reward takes no Alipay

        // With ERR_OK the answer posts to the notify URL, which marks the order paid on the
        // server.
        StandInWXAPI.setPayAnswer(BaseResp.ErrCode.ERR_OK, notifyUrl());
        pay(pay, R.id.pay_way_layout_weixin);
        Intent weChat = next(pay);
        assertEquals(WXPayEntryActivity.class.getName(), weChat.getComponent().getClassName());
        // Building the entry activity delivers the WeChat answer to the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChat).setup();

        Intent result = next(pay);
        assertEquals(PayCompleteActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, ((FinancingApi.StatusResult) result.getSerializableExtra("statusResult")).status);
        Store.Order order = lastOrder(mobile);
        assertEquals(1, order.status);
        assertEquals("wechat_app", order.channel);
        // 200000 cents is 2000.00 yuan.
        assertEquals(200000, order.amountTotal);
    }

    @Test
    public void uncheckedAgreementStopsAndACancelledWeChatPaymentLeavesTheOrderUnpaid() throws Exception {
        String mobile = "13900012102";
        PayActivity pay = openPay(mobile, "P1004", 0, 1);
        pay.findViewById(R.id.pay_button).performClick();
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
        // A refused tap creates no order.
        assertTrue(server.store().orders(mobile).isEmpty());
        // Lets the debounce accept the next tap.
        shadowOf(Looper.getMainLooper()).idle();

        pay(pay, R.id.pay_way_layout_weixin);
        Robolectric.buildActivity(WXPayEntryActivity.class, next(pay)).setup();
        // The default answer from @After is a user cancel.
        assertEquals("支付失败:用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lastOrder(mobile).status);
    }

    @Test
    public void aPrePayTheServerRefusesShowsItsMessage() throws Exception {
        String mobile = "13900012107";
        PayActivity pay = openPay(mobile, "P1004", 1, 4); // reward 6 has 3 copies left
        pay(pay, R.id.pay_way_layout_weixin);
        // 4 copies asked against 3 left. The server refuses the pre-pay, so no order exists.
        await(() -> "剩余份数不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().orders(mobile).isEmpty());
    }

    @Test
    public void alipayPaysWhenTheServerOffersOnlyIt() throws Exception {
        String mobile = "13900012103";
        // setConfig returns the previous value, which the finally block restores.
        JsonElement channels = server.store().setConfig("pay_channel",
                new JsonParser().parse("{\"wechat_app\":false,\"alipay_app\":true,\"ipaynow\":false}"));
        try {
            // Waits until the client has really fetched the config with WeChat off.
            fetchConfig(false);
            PayActivity pay = openPay(mobile, "P1010", 0, 1); // the reward takes Alipay
            assertEquals(View.GONE, pay.findViewById(R.id.pay_way_layout_weixin).getVisibility());
            assertEquals(View.GONE, pay.findViewById(R.id.pay_way_layout_dallanex).getVisibility());
            assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_way_layout_alipay).getVisibility());

            PayTask.setPayAnswer(true, notifyUrl());
            pay(pay, R.id.pay_way_layout_alipay);
            assertEquals(PayCompleteActivity.class.getName(), next(pay).getComponent().getClassName());
            assertEquals(1, lastOrder(mobile).status);
            assertEquals("alipay_app", lastOrder(mobile).channel);
        } finally {
            server.store().setConfig("pay_channel", channels);
            // Refetched so that later tests see WeChat on again.
            fetchConfig(true);
        }
    }

    @Test
    public void bankCardHandsTheTradeNumberToTheCardModule() throws Exception {
        String mobile = "13900012104";
        PayActivity pay = openPay(mobile, "P1004", 0, 1);
        pay(pay, R.id.pay_way_layout_dallanex);

        ShadowActivity.IntentForResult[] card = new ShadowActivity.IntentForResult[1];
        // Polls until the card module's intent appears, skipping any other started activities.
        await(() -> (card[0] = shadowOf(pay).getNextStartedActivityForResult()) != null
                && DallanexActivity.class.getName().equals(card[0].intent.getComponent().getClassName()));
        assertEquals(lastOrder(mobile).transactionId, card[0].intent.getStringExtra("tradeNo"));
        assertEquals(9, card[0].intent.getIntExtra("payType", 0));
    }

    @Test
    public void contractAndProtocolLinksOpenTheServedPages() throws Exception {
        PayActivity pay = openPay("13900012105", "P1004", 0, 3);
        String host = pay.getString(R.string.web_host);

        pay.findViewById(R.id.Protocol1).performClick();
        Intent contract = next(pay);
        assertEquals(JsBridgeActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(host + "/contract/P1004/5/3", contract.getStringExtra("url"));
        // The same contract page is served under /h5/ and carries the project's title.
        try (InputStream in = new URL(server.baseUrl() + "/h5/contract/P1004/5/3").openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("乡村图书角"));
        }

        TextView protocol = pay.findViewById(R.id.Protocol2);
        Spanned text = (Spanned) protocol.getText();
        // The protocol link is a ClickableSpan inside the text and is not reached by clicking the
        // view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);
        assertEquals(host + "/protocol/invest", next(pay).getStringExtra("url"));
    }

    @Test
    public void aRecreatedScreenShowsThePaymentAndPaysItsOrderToTheAddress() throws Exception {
        String mobile = "13900012108";
        login(mobile);
        // The address is set on the server before the screen opens, because this reward takes an
        // address.
        server.store().userByMobile(mobile).address = new JsonParser().parse("{\"id\":9108,\"name\":\"赵敏\",\"mobile\":\"" + mobile
                + "\",\"address\":{\"province\":\"北京市\",\"city\":\"北京市\",\"area\":\"东城区\",\"detail\":\"长安街1号\"}}").getAsJsonObject();
        PayActivity pay = openPay(mobile, "P1005", 0, 1); // the reward takes an address
        pay(pay, R.id.pay_way_layout_weixin);
        Robolectric.buildActivity(WXPayEntryActivity.class, next(pay)).setup(); // cancelled: the order stays unpaid
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate(); // e.g. the screen rotates
        PayActivity again = controller.get();
        // The total and the address survive the recreation.
        assertEquals("200.00", text(again, R.id.TotalAmount));
        assertEquals("赵敏", text(again, R.id.user_name));
        StandInWXAPI.setPayAnswer(BaseResp.ErrCode.ERR_OK, notifyUrl());
        pay(again, R.id.pay_way_layout_weixin);
        Robolectric.buildActivity(WXPayEntryActivity.class, next(again)).setup();
        assertEquals(PayCompleteActivity.class.getName(), next(again).getComponent().getClassName());
        // Still one order: paying again after recreation pays the same order and does not create a
        // second.
        assertEquals(1, server.store().orders(mobile).size());
        assertEquals(1, lastOrder(mobile).status);
    }

    @Test
    public void aPrePayAnswerWithoutWeChatDataFailsAndTheScreenStillCloses() throws Exception {
        PayActivity pay = openPay("13900012106", "P1004", 0, 1);
        pay.findViewById(R.id.pay_way_layout_weixin).performClick();

        // Calls the pre-pay callback directly with an empty result to reach its error branch.
        PayActivity.onPrePaySuccess(pay, new PayModel.PrePayResult());
        assertEquals("支付参数为空错误", ShadowToast.getTextOfLatestToast());
        controller.destroy(); // cancels the WeChat adapter, which never registered on the bus
    }

    /**
     * Logs the user in (with the detail, as LoginActivity does) and opens the pay screen as RewardSchemeActivity
     * does for copies of the project's reward at index.
     */
    public static PayActivity openPay(String mobile, String sn, int index, int copies) {
        signIn(mobile);
        ProjectApi.RewardsResponse rewards = AppComponents.getInstance().getApiClient().create(ProjectApi.class)
                .getRewards(sn).toBlocking().first();
        Reward reward = rewards.rewards.get(index);
        FinancingApi.PayInfo payInfo = new FinancingApi.PayInfo();
        payInfo.project_sn = sn;
        payInfo.title = reward.rewardTitle;
        payInfo.type = reward.type;
        payInfo.copy = copies;
        payInfo.reward_id = reward.id;
        // Cents. For example, 2 copies of a 100000-cent reward give 200000.
        payInfo.amount_total = copies * reward.amount;
        payInfo.canAddress = reward.canAddress;
        payInfo.canAlipay = reward.canAlipay;
        // A bare Activity serves only to capture the intent that startPay builds.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        PayActivity.startPay(caller, payInfo, rewards.category);
        controller = Robolectric.buildActivity(PayActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** Chooses the pay way, agrees and taps pay (the main looper runs between taps, as butterknife's debounce needs). */
    static void pay(PayActivity pay, int payWayRow) {
        pay.findViewById(payWayRow).performClick();
        // Each call taps Agree once.
        pay.findViewById(R.id.Agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.pay_button).performClick();
    }

    /** The next activity the screen starts, once the replies it waits for have come. */
    static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so successive calls return the started
        // activities in order.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static Store.Order lastOrder(String mobile) {
        List<Store.Order> orders = server.store().orders(mobile);
        // The newest order is the last one in the store's list.
        return orders.get(orders.size() - 1);
    }

    /** The backend's pay notify, which the pay stand-ins post to as a gateway would. */
    static String notifyUrl() {
        return server.baseUrl() + "/sandbox/pay/notify";
    }

    private static void fetchConfig(boolean wechat) throws Exception {
        SysConfigStore.getInstance().fetchConfig();
        // Waits until the fetched config carries the requested WeChat flag.
        await(() -> SysConfigStore.getInstance().getPayChannel().wechat_app == wechat);
    }
}
