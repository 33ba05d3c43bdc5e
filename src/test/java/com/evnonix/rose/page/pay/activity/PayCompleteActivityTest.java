package com.evnonix.rose.page.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.page.mine.activity.InvestmentListActivity;
import com.evnonix.rose.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.evnonix.rose.page.pay.activity.PayActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay result: failure with retry, success with investment history, share and close. */
public class PayCompleteActivityTest extends ServerTest {
    /**
     * Kept in a field so close() can destroy whichever result page a test built; it stays null if
     * a test fails before building one.
     */
    private ActivityController<PayCompleteActivity> controller;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce take taps again
        // Puts StandInWXAPI back to a cancelled payment, so a test that does not set its own
        // answer never inherits an earlier one's ERR_OK.
        StandInWXAPI.setPayAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // Destroys only what was built and is still alive. PayActivityTest.controller is static
        // and set by openPay, so it may belong to this test or be null.
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
        if (PayActivityTest.controller != null && !PayActivityTest.controller.get().isDestroyed()) PayActivityTest.controller.destroy();
    }

    @Test
    public void aTimedOutPaymentRetriesAndShowsThePaymentOnceTheServerHasIt() throws Exception {
        String mobile = "13900012201";
        PayActivity pay = PayActivityTest.openPay(mobile, "P1004", 0, 1);
        StandInWXAPI.setPayAnswer(BaseResp.ErrCode.ERR_OK, null); // WeChat says paid, but no word reaches the backend
        PayActivityTest.pay(pay, R.id.pay_way_layout_weixin);
        // The WeChat callback page gets ERR_OK here, yet the backend has no payment notice for the
        // order.
        Robolectric.buildActivity(WXPayEntryActivity.class, next(pay)).setup();

        controller = Robolectric.buildActivity(PayCompleteActivity.class, next(pay)).setup();
        PayCompleteActivity result = controller.get();
        // With no notice, the status query finds the order unpaid, so the page shows the timeout
        // state: retry and failure content visible, share hidden.
        assertEquals("抱歉，系统处理超时了", text(result, R.id.PayStatusText));
        assertEquals(View.VISIBLE, result.findViewById(R.id.Retry).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.PayFailureContent).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.Share).getVisibility());

        // This must come before the Retry tap, because only a query made after the notice can find
        // the order paid.
        notifyPaid(PayActivityTest.lastOrder(mobile).transactionId); // the gateway's word comes late
        result.findViewById(R.id.Retry).performClick();
        // The retry's outcome reaches the same result page as a new intent, so `result` still
        // holds the views to check.
        controller.newIntent(next(pay));
        assertEquals("支付成功", text(result, R.id.PayStatusText));
        assertEquals(View.GONE, result.findViewById(R.id.Retry).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.Share).getVisibility());
    }

    @Test
    public void aPaidResultOffersHistoryShareAndClose() throws Exception {
        String mobile = "13900012202";
        login(mobile);
        String transactionId = server.store().addUnpaidOrder(mobile, "P1004");
        notifyPaid(transactionId);
        FinancingApi.StatusResult status = AppComponents.getInstance().getApiClient().create(FinancingApi.class)
                .queryOrderStatus(transactionId).toBlocking().first();
        // The page can open straight from a StatusResult under the "statusResult" extra, without
        // going through pay.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCompleteActivity.class).putExtra("statusResult", status);
        controller = Robolectric.buildActivity(PayCompleteActivity.class, intent).setup();
        PayCompleteActivity result = controller.get();
        assertEquals("项目: 乡村图书角", text(result, R.id.Title));
        assertEquals("支付宝支付: 1000.00", text(result, R.id.TypeAndAmount));

        result.findViewById(R.id.InvestHistory).performClick();
        assertEquals(InvestmentListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // Lets the debounce accept the Share tap that follows the InvestHistory tap.
        shadowOf(Looper.getMainLooper()).idle();

        // Kept so the wait below sees a new share request by identity, even when an earlier test
        // left one behind.
        SendMessageToWX.Req before = StandInWXAPI.lastShare();
        result.findViewById(R.id.Share).performClick();
        // The share dialog appears later, so wait for both the dialog and its timeline button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ShareWxCircle) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ShareWxCircle).performClick();
        await(() -> StandInWXAPI.lastShare() != before);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, StandInWXAPI.lastShare().scene);
        assertEquals(server.baseUrl() + "/h5/project/P1004?laiyuan=app|pyq", ((WXWebpageObject) StandInWXAPI.lastShare().message.mediaObject).webpageUrl);

        result.getToolbarWrapper().getRightView().performClick();
        assertTrue(result.isFinishing());
    }

    /** What the payment gateway posts to the backend once an order is paid. */
    static void notifyPaid(String transactionId) throws Exception {
        // The body is built by joining strings, so the transaction id must not contain quotes or
        // backslashes.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/sandbox/pay/notify").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"transaction_id\":\"" + transactionId + "\",\"result\":\"success\"}").getBytes("UTF-8"));
        }
        // Asking for the response code also sends the request, so the notice has reached the
        // server before this returns.
        assertEquals(200, post.getResponseCode());
    }
}
