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
        String s;
        if (!owner.useSavedPhone) {
            s = owner.phoneEdit.getText().toString();
            owner.phoneNumber = s;
            if (TextUtils.isEmpty(s) || s.length() < 11
                    || !CommonUtils.isValidPhone(s)) {
                CommonUtils.showDialog(owner.activity, "", "请输入11位手机号码");
                return;
            }
        } else {
            s = owner.phoneNumber;
        }
        owner.smsRequested = true;
        Analytics.trackEventWithData(owner.activity,
                           PageTitles.titleFor(com.dallanex.creditcard.android.CardPaymentInputView.class),
                           "",
                           CommonUtils.formatKeyValue("", s), false);

        owner.loadingDialog.show("正在请求下发短信验证码...");
        String commenUrl = "http://m.payment.example:8080/wirelessbusi/commenurl";
        String mobileId = s;
        HttpClient.getInstance(owner.activity).request(
	       	 owner.activity,commenUrl,
	     new RequestParams("", 513, new String[][] {
	         {
	             "tradeNo", owner.activity.tradeNo
	         },{"busiType","1"},
	         {
	             "mobileId",mobileId
	         }
	     }), new SmsCallback(owner));
    }
}
