/*
 * Requests an SMS verification code when clicked. A typed number is checked first, and a failing
 * number stops with a dialog. A valid request sets isBindPhoneSend, shows the loading indicator
 * and posts tradeNo, busiType and mobileId to the gateway URL, with AsyncResponseHandler receiving
 * the reply.
 */
package com.dallanex.creditcard.android;

import android.text.TextUtils;
import android.view.View;

final class SmsCodeClickListener implements View.OnClickListener {
    final CardPaymentInputView owner;

    SmsCodeClickListener(CardPaymentInputView cardpaymentinputview) {
        owner = cardpaymentinputview;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackEvent(owner.activity,
                           PageTitles.titleFor(com.dallanex.creditcard.android.CardPaymentInputView.class),
                           "", false);
        String phone;
        if (!owner.fromCardItem) {
            phone = owner.phoneEdit.getText().toString();
            // Stored before validation, so phoneNum keeps whatever was typed even when the check
            // below rejects it.
            owner.phoneNum = phone;
            if (TextUtils.isEmpty(phone) || phone.length() < 11
                    || !CommonUtils.isValidPhone(phone)) {
                CommonUtils.showDialog(owner.activity, "", "请输入11位手机号码");
                return;
            }
        } else {
            // With fromCardItem set, the stored number is sent without re-validation.
            phone = owner.phoneNum;
        }
        owner.isBindPhoneSend = true;
        Analytics.trackEventWithData(owner.activity,
                           PageTitles.titleFor(com.dallanex.creditcard.android.CardPaymentInputView.class),
                           "",
                           CommonUtils.formatKeyValue("", phone), false);

        owner.loading.show("正在请求下发短信验证码...");
        String commenUrl = GatewayConfig.getUrl();
        HttpClient.getInstance(owner.activity).post(
	       	 owner.activity,commenUrl,
	     new RequestParams("", 513, new String[][] {
	         {
	             "tradeNo", owner.activity.tradeNo
	         },{"busiType","1"},
	         {
	             "mobileId",phone
	         }
	     }), new AsyncResponseHandler(owner));
    }
}
