/*
 * Supplies the payment flow with its inputs and follow-up steps. getPayment copies the PayInfo
 * given at construction into a Payment and tags it with the transaction id kept in the Transaction
 * config cache. prePay sends that payment and the chosen way's channel string to FinancingApi.pay,
 * keeps the reply's four way-specific payloads and stores the returned transaction id both in
 * mTransactionId and in the cache. checkPay queries the order status for mTransactionId, so it
 * depends on getPayment's or prePay's mapping having run on this instance. execWhenPayFinish
 * passes the status result to PayCompleteActivity.
 */
package com.evnonix.rose.page.pay.provider;

import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.model.PayModel;
import com.evnonix.rose.page.pay.activity.PayCompleteActivity;
import com.evnonix.rose.page.pay.event.Transaction;
import com.evnonix.rose.page.pay.intf.PayProvider;
import com.evnonix.rose.page.pay.model.PayWay;

import rx.Observable;
import rx.functions.Func1;

/**
 * 订单支付参数提供者
 */
public class OrderPayProvider implements PayProvider {

    private FinancingApi.PayInfo mPayInfo;
    /**
     * Set only inside the mapping functions of getPayment and prePay, so it changes when those
     * observables are subscribed, not when the methods are called.
     */
    private String mTransactionId;

    public OrderPayProvider(FinancingApi.PayInfo payInfo) {
        mPayInfo = payInfo;
        // A null PayInfo is replaced by an empty one, so getPayment copies default field values
        // instead of failing.
        if (mPayInfo == null) {
            mPayInfo = new FinancingApi.PayInfo();
        }
    }

    //获取支付API
    private FinancingApi getPayApi() {
        // Creates a FinancingApi from the shared API client on every call.
        return AppComponents.getInstance().getApiClient().create(FinancingApi.class);
    }

    /**
     * 获取支付实体(包含了支付金额、支付项目等信息)
     */
    @Override
    public Observable<PayModel.Payment> getPayment() {

        // The copy and the cache read happen in map, which runs only when the returned observable
        // is subscribed.
        return Observable.just(mPayInfo).map(new Func1<FinancingApi.PayInfo, PayModel.Payment>() {

            @Override
            public PayModel.Payment call(FinancingApi.PayInfo payInfo) {
                PayModel.Payment payment = new PayModel.Payment();

                // Reuses the id saved by an earlier prePay, so a repeated payment attempt carries
                // the previous transaction id.
                Transaction transaction = ConfigCache.defaultConfig(Transaction.class);
                mTransactionId = transaction.transaction_id;

                payment.transaction_id = mTransactionId;
                // Fields are copied one by one; address_id is not copied here, so the caller must
                // set it before prePay sends it.
                payment.amount_total = payInfo.amount_total;

                payment.amount_wallet = payInfo.amount_wallet;
                payment.copy = payInfo.copy;
                payment.project_sn = payInfo.project_sn;
                payment.reward_id = payInfo.reward_id;
                payment.title = payInfo.title;
                payment.type = payInfo.type;
                payment.canAddress = payInfo.canAddress;
                payment.canAlipay = payInfo.canAlipay;

                return payment;
            }
        });
    }

    /**
     * 请求支付前，后台的一些准备的请求
     */
    @Override
    public Observable<PayModel.PrePayResult> prePay(PayWay payWay, PayModel.Payment payment) {

        FinancingApi financingApi = getPayApi();

        // The channel string sent to the server comes from getChannel, e.g. WeiXin (2) sends
        // "wechat_app".
        return financingApi.pay(
                payWay.getChannel(payWay.getValue()),
                payment.amount_total,
                payment.amount_wallet,
                payment.project_sn,
                payment.reward_id,
                payment.copy,
                payment.transaction_id,
                payment.address_id)
                .map(new Func1<FinancingApi.PayResult, PayModel.PrePayResult>() {

                    @Override
                    public PayModel.PrePayResult call(FinancingApi.PayResult payResult) {

                        // Only the four way-specific payloads are carried over from the server
                        // reply.
                        PayModel.PrePayResult prePayResult = new PayModel.PrePayResult();
                        prePayResult.alipay = payResult.alipay;
                        prePayResult.dallanex = payResult.dallanex;
                        prePayResult.weipay = payResult.weipay;
                        prePayResult.ipaynow = payResult.ipaynow;

                        //支付交易号
                        mTransactionId = payResult.transactionId;

                        //保存交易ID
                        Transaction transaction = ConfigCache.defaultConfig(Transaction.class);
                        // Overwrites the cached id with the server's, so later getPayment and
                        // checkPay calls use it.
                        transaction.transaction_id = mTransactionId;
                        ConfigCache.save(transaction);

                        return prePayResult;
                    }
                });
    }

    /**
     * 判断支付结果
     */
    @Override
    public Observable<FinancingApi.StatusResult> checkPay() {

        // Passes null when neither mapping has run yet on this instance.
        return getPayApi().queryOrderStatus(mTransactionId);
    }

    @Override
    public void execWhenPayFinish(BaseActivity activity, FinancingApi.StatusResult result) {

        // Navigation after payment is left entirely to PayCompleteActivity, which receives the
        // status result.
        PayCompleteActivity.start(activity, result);
    }

}
