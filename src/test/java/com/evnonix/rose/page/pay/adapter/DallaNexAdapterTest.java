package com.evnonix.rose.page.pay.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dallanex.creditcard.android.DallanexActivity;
import com.dallanex.creditcard.android.GatewayConfig;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.page.pay.activity.PayActivity;
import com.evnonix.rose.page.pay.intf.PayWayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PayActivity's bank-card way: DallaNexAdapter opens the card module's cashier and turns its result into the callback. */
public class DallaNexAdapterTest extends ServerTest {
    private static final String MOBILE = "13800000001";
    /**
     * Each callback appends to this in call order, "success;" or "fail:<message>;", so one string
     * shows every call and how many there were.
     */
    private final StringBuilder results = new StringBuilder();
    private final PayWayAdapter.Callback callback = new PayWayAdapter.Callback() {
        @Override
        public void onSuccess() {
            results.append("success;");
        }

        @Override
        public void onFail(String errorMsg) {
            results.append("fail:").append(errorMsg).append(';');
        }
    };
    private PayActivity pay;

    @Before
    public void openPay() {
        // The card module must point at the test server before any cashier opens.
        GatewayConfig.setUrl(server.baseUrl() + "/wirelessbusi/commenurl");
        login(MOBILE);
        FinancingApi.PayInfo info = new FinancingApi.PayInfo();
        info.project_sn = "P1004";
        info.title = "乡村图书角";
        info.reward_id = 5;
        info.copy = 1;
        info.amount_total = 100000;
        // startPay needs an activity to start from, so a bare Activity plays the reward page.
        Activity project = Robolectric.buildActivity(Activity.class).setup().get(); // the reward page's place
        PayActivity.startPay(project, info, "公益");
        Intent intent = shadowOf(project).getNextStartedActivity();
        // Built from the intent startPay produced, so pay gets the same extras it would get in the
        // app.
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Starts a payment through the adapter as PayActivity does; returns the cashier's intent. */
    private Intent startCardPayment(String tradeNo) {
        new DallaNexAdapter(pay).pay(tradeNo, callback);
        // Runs what the adapter posted to the main looper before the check. getNextStartedActivity
        // gives null when nothing was started, which the empty trade number test relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(pay).getNextStartedActivity();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click to its listener through the looper
    }

    private void returnToPay(Intent started, DallanexActivity cashier) {
        ShadowActivity shadow = shadowOf(cashier);
        // The cashier must already be finishing; otherwise its result code and intent are not
        // final.
        assertTrue(cashier.isFinishing());
        // The started intent identifies the request, so pay hands the result on to the adapter
        // that opened the cashier.
        shadowOf(pay).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle(); // the adapter's fragment removes itself
    }

    @Test
    public void cardWayOpensTheCashierOnTheTradeNumberAndEndsWithTheGatewaysAnswer() throws Exception {
        String tradeNo = server.store().addUnpaidOrder(MOBILE, "P1004");
        Intent started = startCardPayment(tradeNo);
        assertEquals(DallanexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(tradeNo, started.getStringExtra("tradeNo"));
        assertEquals(9, started.getIntExtra("payType", 0));

        DallanexActivity cashier = Robolectric.buildActivity(DallanexActivity.class, started).setup().get();
        // The cashier's request to the server answers asynchronously, and its answer comes up as a
        // dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请求无法解密", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // 88888 together with "9001" must reach the callback as the generic failure message.
        assertEquals(88888, shadowOf(cashier).getResultCode());
        assertEquals("9001", shadowOf(cashier).getResultIntent().getStringExtra("umpResultCode"));
        returnToPay(started, cashier);
        assertEquals("fail:支付失败;", results.toString());
    }

    @Test
    public void cashierCancelledOnSecondThoughtFailsAndAPaidOneSucceeds() {
        Intent started = startCardPayment(server.store().addUnpaidOrder(MOBILE, "P1004"));
        DallanexActivity cashier = Robolectric.buildActivity(DallanexActivity.class, started).setup().get();
        cashier.findViewById(4).performClick(); // the title bar's back button
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消本次支付吗？", shadowOf(ask).getMessage().toString());
        // The negative button closes only the question and leaves the cashier open.
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(cashier.isFinishing());

        // System back asks the same question; confirming it ends the cashier with "1001".
        cashier.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(88888, shadowOf(cashier).getResultCode());
        assertEquals("1001", shadowOf(cashier).getResultIntent().getStringExtra("umpResultCode"));
        returnToPay(started, cashier);
        assertEquals("fail:支付失败;", results.toString());

        // The result page's button ends the cashier with 88888 and "0000" (DoneClickListener).
        started = startCardPayment(server.store().addUnpaidOrder(MOBILE, "P1004"));
        // The cashier is not built here; pay receives its result directly. The earlier failure
        // stays in results, so this order only adds "success;".
        shadowOf(pay).receiveResult(started, 88888, new Intent().putExtra("umpResultCode", "0000").putExtra("umpResultMessage", ""));
        assertEquals("fail:支付失败;success;", results.toString());
    }

    @Test
    public void noTradeNumberFailsWithoutOpeningTheCashier() {
        // An empty trade number fails at once through the callback, and no activity is started.
        assertNull(startCardPayment(""));
        assertEquals("fail:支付参数为空错误;", results.toString());
    }
}
