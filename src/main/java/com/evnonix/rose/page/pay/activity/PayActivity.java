/*
 * Shows the confirmation screen for a payment and drives it from loading, through the hand-off to
 * a pay channel, to status polling. startPay puts a serialized PayProvider and a category into the
 * intent. onCreate reads them, and PaymentLoader loads the payment through the provider on first
 * start, then fills the amount, address, pay-way selector and protocol views. Tapping pay checks
 * the address and the agreement, then asks the provider to pre-pay; onPrePaySuccess picks a
 * channel adapter, and that adapter's success, a bus PayEvents or a valid IPayNow result leads to
 * confirmPayment. confirmPayment runs at most five status checks and then hands the result, or a
 * timeout result, to the provider. payment and paymentLoaded survive recreation through the saved
 * bundle.
 */
package com.evnonix.rose.page.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.Router;
import com.evnonix.rose.common.activity.BaseModelActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.common.cache.UserCache;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.RequestModel;
import com.evnonix.rose.log.Event;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.model.AddressInfo;
import com.evnonix.rose.model.PayModel;
import com.evnonix.rose.model.Reward;
import com.evnonix.rose.page.home.event.HomeUpdateEvent;
import com.evnonix.rose.page.pay.adapter.AlipayAdapter;
import com.evnonix.rose.page.pay.adapter.DallaNexAdapter;
import com.evnonix.rose.page.pay.adapter.PayWayBaseAdapter;
import com.evnonix.rose.page.pay.adapter.WeChatAdapter;
import com.evnonix.rose.page.pay.event.PayEvents;
import com.evnonix.rose.page.pay.event.Transaction;
import com.evnonix.rose.page.pay.intf.PayProvider;
import com.evnonix.rose.page.pay.intf.PayWayAdapter;
import com.evnonix.rose.page.pay.model.PayWay;
import com.evnonix.rose.page.pay.model.PayWayListener;
import com.evnonix.rose.page.pay.provider.OrderPayProvider;
import com.evnonix.rose.page.pay.view.PayWayView;
import com.evnonix.rose.page.project.activity.AddressActivity;
import com.evnonix.rose.utils.MoneyFormatter;
import com.evnonix.rose.utils.ToastUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "pay/action")
public class PayActivity extends BaseModelActivity {
    /**
     * Set in onCreate to the newest instance; confirmPayment only proceeds while it is non-null.
     */
    public static PayActivity currentInstance;
    /**
     * Comes from the intent extra set by startPay and serves the payment load, prePay, checkPay
     * and the finish step.
     */
    PayProvider payProvider;
    /**
     * Holds the channel adapter from the last pre-pay success; it is cancelled before being
     * replaced and again in onDestroy.
     */
    PayWayAdapter payWayAdapter;
    private PayModel.Payment payment;
    private String category;
    /**
     * Copied from the first saved address by showAddress, and sent as payment.address_id only when
     * the payment takes an address.
     */
    private long addressId;

    @Bind(R.id.payway_view)
    PayWayView mPayWayView;
    @Bind(R.id.pay_button)
    Button mButtonPay;
    @Bind(R.id.Amount)
    TextView mAmount;
    @Bind(R.id.Title)
    TextView mTitle;
    @Bind(R.id.AmountCount)
    TextView mAmountCount;
    @Bind(R.id.TotalAmount)
    TextView mTotalAmount;
    @Bind(R.id.Agree)
    ImageView mAgree;
    @Bind(R.id.Protocol1)
    TextView mProtocol1;
    @Bind(R.id.Protocol2)
    TextView mProtocol2;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.user_mobile)
    TextView mUserMobile;
    @Bind(R.id.user_address)
    TextView mUserAddress;
    @Bind(R.id.address_info)
    View mAddressInfo;
    @Bind(R.id.address_line_up)
    View mAddressLineUp;
    @Bind(R.id.address_line_down)
    View mAddressLineDown;
    @Bind(R.id.address_item)
    LinearLayout mAddressLayout;
    @Bind(R.id.need_address)
    View mNeedAddress;
    @Bind(R.id.Layout)
    LinearLayout mLayout;

    /**
     * Set to true the first time shouldLoadOnStart is asked, and saved as "loadedOnce", so a
     * recreated screen reuses the saved payment instead of loading again.
     */
    private boolean paymentLoaded = false;

    /**
     * Starts as web_host + "/contract/" in onCreate, and onLoadSuccess appends
     * project_sn/reward_id/copy to it; e.g. project "P1", reward 7 and copy 2 give
     * ".../contract/P1/7/2".
     */
    public StringBuffer contractUrlBuilder = new StringBuffer();
    /**
     * Toggled by the Agree icon and required for every non-donation payment; it is not put in the
     * bundle, so it starts false after recreation.
     */
    private boolean agreed = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbar(ToolbarStyle.RETURN_TITLE, "确认支付");
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        currentInstance = this;

        contractUrlBuilder.append(getString(R.string.web_host)).append("/contract/");

        payProvider = (PayProvider) getIntent().getSerializableExtra("PayProvider");

        // On recreation the payment is restored from the bundle. If the restored paymentLoaded is
        // true, shouldLoadOnStart skips the request, and the end of onCreate fills the views from
        // the restored payment through onLoadSuccess.
        if (bundle != null) {
            payment = (PayModel.Payment) bundle.getSerializable("payment");
            paymentLoaded = bundle.getBoolean("loadedOnce");
        }

        // 设置同意协议的颜色
        String f1 = mProtocol1.getText().toString();
        SpannableStringBuilder builder1 = new SpannableStringBuilder(f1);
        // The colour covers indices 1 to length-2, leaving the first and last characters plain;
        // e.g. a 10-character text is coloured at indices 1 through 8.
        builder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a)),
                1, f1.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mProtocol1.setText(builder1);
        // 设置查看协议的 Link
        String f2 = mProtocol2.getText().toString();
        final SpannableStringBuilder builder2 = new SpannableStringBuilder(f2);
        // Finds the last full-width comma; the clickable span covers everything after it, and if
        // there is no such comma, i is -1 and the whole text becomes the link.
        int i = f2.lastIndexOf("，");
        builder2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Router.getInstance().open(PayActivity.this, getString(R.string.web_host) + "/protocol/invest");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.d));
            }
        }, i + 1, f2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight colour hides the press highlight.
        mProtocol2.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocol2.setHighlightColor(Color.TRANSPARENT);
        mProtocol2.setText(builder2);

        category = getIntent().getStringExtra("category");

        // The listener stores each selected pay way in PayWayCache, so the next load preselects
        // it.
        mPayWayView.setPayWayListener(payWayListener);

        // Registering lets onPayRefresh receive PayEvents; onDestroy unregisters.
        bus.register(this);

        setCustomTitle("选择支付方式");
        mAddressLayout.setOnClickListener(PayActivityClickListener.create(this));

        // Runs only when a restored payment exists and had been loaded before. getModel is cast to
        // PaymentLoader, which holds because createModel returns one.
        if (paymentLoaded && payment != null) {
            PaymentLoader loader = (PaymentLoader) getModel();
            loader.setResponse(payment);
            loader.onLoadSuccess(payment);
        }
    }

    @Override
    protected void onDestroy() {
        // payWayAdapter stays null until a pre-pay has succeeded.
        if (payWayAdapter != null) {
            payWayAdapter.cancel();
        }

        bus.unregister(this);
        // 清理掉缓存的订单数据; a screen recreated by a configuration change keeps it
        if (isFinishing()) {
            ConfigCache.deleteConfig(Transaction.class);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // payment may still be null if the load had not finished; onCreate then skips the restore
        // branch because it checks payment != null.
        outState.putSerializable("payment", payment);
        outState.putBoolean("loadedOnce", paymentLoaded);
    }

    @Override
    protected final Model createModel() {
        // Must stay a PaymentLoader, since onCreate casts getModel() to that type.
        return new PaymentLoader();
    }

    /**
     * Requests the payment from payProvider when the base model loads; onLoadSuccess turns the
     * result into screen state before handing it on to the base class.
     */
    private final class PaymentLoader extends RequestModel {
        @Override
        protected final void onLoadSuccess(Object object) {
            payment = (PayModel.Payment) object;
            mTitle.setText(payment.title);
            // Shows the per-copy amount as the total divided by the copy count; e.g. a total of
            // 300 over 3 copies gives 100, while the full total goes to mTotalAmount below.
            mAmount.setText(MoneyFormatter.format(payment.amount_total / payment.copy, false));
            // Concatenating with "" selects the CharSequence overload of setText rather than the
            // resource-id one.
            mAmountCount.setText("" + payment.copy);
            mTotalAmount.setText(MoneyFormatter.format(payment.amount_total));
            // 显示用户的物流地址
            showAddress();

            // lastPayWay defaults to WeiXin's value in PayWayCache. A negative stored value also
            // falls back to WeiXin, and AliPay falls back to WeiXin when the payment disallows it.
            int payWay = ConfigCache.defaultConfig(PayWayCache.class).lastPayWay;
            PayWay way = payWay >= 0 ? PayWay.from(payWay) : PayWay.WeiXin;
            if (way == PayWay.AliPay && !payment.canAlipay) { // 不能使用支付宝时
                way = PayWay.WeiXin; // 修改成微信支付
            }
            mPayWayView.setPayWay(way);
            mPayWayView.setPayViewVisibility(payment.canAlipay);

            // 隐藏协议的 UI 交互
            if ("二手车".equals(category) || isDonation() || payment.type == Reward.RewardScheme.BONUS.value) {
                mProtocol2.setVisibility(View.GONE);
                if (isDonation()) {
                    mLayout.setVisibility(View.INVISIBLE);
                }
            }

            // Only after this append is the contract link complete, so tapping Protocol1 before
            // the load finishes opens the bare prefix.
            contractUrlBuilder.append(payment.project_sn).append("/").append(payment.reward_id).append("/").append(payment.copy);
            // The base class is told of success last, after every view has been filled.
            super.onLoadSuccess(object);
        }

        @Override
        protected final Observable<PayModel.Payment> onCreateLoadDataRequest() {
            return payProvider.getPayment();
        }
    }

    /**
     * Hides the address block when the payment takes no address. Otherwise it fills the block from
     * the current user's first saved address and shows either the filled info or the prompt to add
     * one, depending on isEmpty(). It runs again when the address screen returns.
     */
    private void showAddress() {
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        userDetail.ensureNotNull();
        if (!payment.canAddress) {
            mAddressLayout.setVisibility(View.GONE);
            mAddressLineUp.setVisibility(View.GONE);
            mAddressLineDown.setVisibility(View.GONE);
        } else {
            // Only the first address is used, and the pay button validates that same entry.
            AddressInfo addressInfo = userDetail.addresses.get(0);
            addressId = addressInfo.id;
            mUserName.setText(addressInfo.name);
            mUserMobile.setText(addressInfo.mobile);
            mUserAddress.setText(addressInfo.address.toString().trim());
            if (addressInfo.isEmpty()) {
                mAddressInfo.setVisibility(View.GONE);
                mNeedAddress.setVisibility(View.VISIBLE);
            } else {
                mAddressInfo.setVisibility(View.VISIBLE);
                mNeedAddress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads payment, so it may only be called after the payment has loaded.
     */
    private boolean isDonation() {
        return payment.type == Reward.RewardScheme.DONATION.value;
    }

    /**
     * Returns true only for the first call on an instance state; each later call, including after
     * recreation with a restored true flag, returns false.
     */
    @Override
    protected final boolean shouldLoadOnStart() {
        if (!paymentLoaded) {
            paymentLoaded = true;
            return true;
        }
        return false;
    }

    @OnClick({R.id.Agree,
            R.id.Protocol1,
            R.id.pay_button})
    public void onClick(View view) {
        // Handles the three ids from the @OnClick list; any other id returns without effect.
        switch (view.getId()) {
            //切换协议的同意状态
            case R.id.Agree:
                if (agreed) {
                    agreed = false;
                    mAgree.setImageResource(R.drawable.radio_disagree);
                } else {
                    agreed = true;
                    mAgree.setImageResource(R.drawable.radio_agree);
                }
                break;

            case R.id.Protocol1:
                Router.getInstance().open(this, contractUrlBuilder.toString());
                break;

            case R.id.pay_button:
                // Checks run in this order: address, then agreement, then submission. Each failed
                // check shows a toast and returns before the loading dialog appears.
                if (payment.canAddress) {
                    AddressInfo address = AccountManager.getInstance().getUserDetail().addresses.get(0);
                    if (address.isEmpty()) {
                        ToastUtils.showToast(this, "请填写收货地址");
                        return;
                    }
                }

                // 验证是否同意协议
                if (!isDonation() && !agreed) {
                    ToastUtils.showToast(this, "请同意协议");
                    return;
                }

                // 在点击支付时, 替换掉 Payment 中的 transaction id
                Transaction transaction = ConfigCache.defaultConfig(Transaction.class);
                // The transaction id from the cached Transaction replaces the one in payment just
                // before submission; onDestroy deletes that cache entry once the screen finishes.
                payment.transaction_id = transaction.transaction_id;

                // 0 is sent as address_id when the payment takes no address.
                payment.address_id = payment.canAddress ? addressId : 0;

                // Both onPrePaySuccess and onPrePayError dismiss this dialog.
                showLoading("正在提交数据，请稍等...", false);
                // Results are observed on the main thread because the actions end up updating
                // views, and addSubscription ties the request to this activity.
                addSubscription
                        (payProvider.prePay(mPayWayView.getPayWay(), payment)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(PrePayResultAction.create(this), PayErrorAction.create(this)));
                break;

            default:
                return;
        }
    }

    /**
     * Stores the chosen pay way as an int through ConfigCache.config; onLoadSuccess reads it back.
     */
    private PayWayListener payWayListener = new PayWayListener() {
        @Override
        public final void onPayWaySelected(final PayWay payWay) {
            //记录用户上次选择的支付方式
            ConfigCache.config(PayWayCache.class, new ConfigCache.ConfigAction() {
                @Override
                public final void doConfig(Object config) {
                    ((PayWayCache) config).lastPayWay = payWay.getValue();
                }
            });
        }
    };

    /**
     * Marked clearWhenLogout = true; lastPayWay starts as WeiXin's value until a way is chosen.
     */
    @UserCache(clearWhenLogout = true)
    public static class PayWayCache implements Serializable {
        public int lastPayWay = PayWay.WeiXin.getValue();
    }

    /**
     * A channel adapter's success starts status confirmation; a failure shows a toast only for a
     * non-empty message and leaves the screen as it is.
     */
    PayWayAdapter.Callback payWayCallback = new PayWayAdapter.Callback() {
        @Override
        public final void onSuccess() {
            confirmPayment();
        }

        @Override
        public final void onFail(String message) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(PayActivity.this, message);
            }
        }
    };

    /**
     * Starts timing and the loading dialog, then runs the first status check. pollCount is reset
     * to 0 only in onPayTimeout.
     */
    private void confirmPayment() {
        if (currentInstance != null) {
            startTiming();
            showLoading("支付确认中...", false);
            pollPayStatus(); // 查询一次支付状态
        }
    }

    @Override
    public final Event createEvent(String eventTag) {
        // Every event built here carries the current user id.
        return new Event(eventTag).addParam("用户ID", AccountManager.getInstance().getUserId());
    }

    int pollCount = 0;

    /**
     * Polls at most five times: pollCount goes 0 to 4, and the next increment to 5 ends in a
     * timeout. A request error goes to PayStatusErrorAction, not to this counter.
     */
    final void pollPayStatus() {
        if (pollCount > 4) {
            onPayTimeout();
            return;
        }

        addSubscription
                (payProvider.checkPay()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(StatusResultAction.create(this), PayStatusErrorAction.create(this)));
    }

    /**
     * Builds a local StatusResult with status 2, a timeout message, the channel of the selected
     * pay way, and the payment's title and total. It then hands that result to
     * payProvider.execWhenPayFinish, the same step a real result takes.
     */
    final void onPayTimeout() {
        pollCount = 0;
        stopTiming();
        // The elapsed seconds since startTiming are logged on both the timeout path and the
        // success path.
        EventLogger.log(createEvent("支付处理时长").addParam("秒数", getElapsedSeconds()));
        dismissLoading();
        //支付超时
        FinancingApi.StatusResult result = new FinancingApi.StatusResult();
        result.status = 2;
        result.statusReadable = "处理超时";
        result.comment = "抱歉，系统处理超时了";
        result.channel = mPayWayView.getPayWay().getChannel(mPayWayView.getPayWay().getValue());
        result.title = payment.title;
        result.amount = payment.amount_total;
        payProvider.execWhenPayFinish(this, result);
    }


    /* When gateway pay return, we need confirm payment from service */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 0x110 is the request code used by openAddress, so this branch refreshes the address
        // block; every other request code is treated as a possible IPayNow result.
        if (requestCode == 0x110) {
            showAddress();
        } else {
            // IPayNow 支付结果
            boolean is_ipay = mPayWayView.getPayWay() == PayWay.IPayNow;
            // Only handled when IPayNow is the selected way and the result came back with data.
            if (is_ipay && intent != null) {
                String msg = "";
                String str = intent.getExtras().getString("pay_result");
                // A success with result_data is confirmed with the server only if it parses as
                // JSON holding both sign and data; otherwise it falls through with an empty
                // message and no toast. A success without result_data shows a toast and runs no
                // status checks.
                if ("success".equalsIgnoreCase(str)) {
                    if (intent.hasExtra("result_data")) {
                        String result = intent.getExtras().getString("result_data");
                        JSONObject json_data;
                        try {
                            json_data = new JSONObject(result);
                            // 返回数据须包含 sign 和 data
                            json_data.getString("sign");
                            json_data.getString("data");

                            confirmPayment();
                            return;
                        } catch (JSONException e) {
                        }
                    } else {
                        msg = "支付成功！";
                    }

                } else if ("fail".equalsIgnoreCase(str)) {
                    msg = "支付失败！";

                } else if ("cancel".equalsIgnoreCase(str)) {
                    msg = "用户取消了支付";
                }

                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(this, msg);
                }
            }
        }
    }

    @Subscribe
    public void onPayRefresh(PayEvents event) {
        confirmPayment();
    }

    /**
     * Uses the same request code that onActivityResult checks to refresh the address.
     */
    static void openAddress(PayActivity activity) {
        activity.startActivityForResult(new Intent(activity, AddressActivity.class), 0x110);
    }

    /**
     * Dismisses the loading dialog, cancels any earlier adapter, creates the adapter for the
     * selected pay way and passes it the matching pre-pay field; e.g. AliPay uses AlipayAdapter
     * with result.alipay. Any other way throws UnsupportedOperationException.
     */
    static void onPrePaySuccess(PayActivity activity, PayModel.PrePayResult result) {
        activity.dismissLoading();
        if (activity.payWayAdapter != null) {
            activity.payWayAdapter.cancel();
        }
        PayWay way = activity.mPayWayView.getPayWay();
        PayWayBaseAdapter adapter;
        switch (way) {
            case WeiXin:
                adapter = new WeChatAdapter(activity);
                break;
            case AliPay:
                Log.d("pay_debug", "AliPay");
                adapter = new AlipayAdapter(activity);
                break;
            case IPayNow:
                adapter = new DallaNexAdapter(activity);
                break;
            default:
                Log.d("pay_debug", "UnsupportedOperationException");
                throw new UnsupportedOperationException("undefined pay way");
        }
        activity.payWayAdapter = adapter;
        // 按支付方式取出对应的预支付数据
        PayWay selectedWay = activity.mPayWayView.getPayWay();
        Object payData;
        switch (selectedWay) {
            case WeiXin:
                payData = result.weipay;
                break;
            case AliPay:
                payData = result.alipay;
                break;
            case IPayNow:
                payData = result.ipaynow;
                break;
            default:
                throw new UnsupportedOperationException("undefined pay way");
        }
        // The adapter reports its outcome through payWayCallback.
        adapter.pay(payData, activity.payWayCallback);
    }

    /**
     * Besides showing the error, posts a HomeUpdateEvent on the app-wide bus.
     */
    static void onPrePayError(PayActivity activity, Throwable throwable) {
        activity.dismissLoading();
        activity.showError(throwable);
        AppComponents.getInstance().getBus().post(new HomeUpdateEvent());
    }

    /**
     * Status 1 ends polling with the same logging and hand-off as the timeout path, but with the
     * server's result; any other status counts one poll and calls pollPayStatus again directly.
     */
    static void onPayStatusResult(PayActivity activity, FinancingApi.StatusResult result) {
        if (result.status == 1) {
            activity.stopTiming();
            EventLogger.log(activity.createEvent("支付处理时长").addParam("秒数", activity.getElapsedSeconds()));
            activity.dismissLoading();
            activity.payProvider.execWhenPayFinish(activity, result);
        } else {
            // 未完成时继续查询
            activity.pollCount++;
            activity.pollPayStatus();
        }
    }

    /**
     * Wraps payInfo in an OrderPayProvider, which goes into the intent through the Serializable
     * overload; category later decides whether the agreement link is hidden.
     */
    public static void startPay(Context context, FinancingApi.PayInfo payInfo, String category) {
        PayProvider payProvider = new OrderPayProvider(payInfo);
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("PayProvider", payProvider);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }
}
