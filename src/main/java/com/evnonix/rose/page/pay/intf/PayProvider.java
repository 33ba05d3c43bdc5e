package com.evnonix.rose.page.pay.intf;

import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.model.PayModel;
import com.evnonix.rose.page.pay.model.PayWay;

import java.io.Serializable;

import rx.Observable;

/**
 * 支付参数提供者接口
 */
public interface PayProvider extends Serializable {

    /**
     * 获取支付实体(包含了支付金额、支付项目等信息)
     */
    Observable<PayModel.Payment> getPayment();

    /**
     * 根据支付方式，请求支付前的一些后台处理(例如，获取后台返回的微信支付串)
     */
    Observable<PayModel.PrePayResult> prePay(PayWay way, PayModel.Payment payment);

    /**
     * 判断支付是否成功
     */
    Observable<FinancingApi.StatusResult> checkPay();

    /**
     * 在支付完成之后，对支付结果进行处理
     */
    void execWhenPayFinish(BaseActivity activity, FinancingApi.StatusResult result);

}
