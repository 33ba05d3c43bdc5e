// Stand-in for UnionPay's com.unionpay.UPPayAssistEx: not the real SDK, and no UnionPay payment plugin
// is installed here. startPay starts nothing and answers -1 (payment not started), so nothing is paid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return -1;
    }
}
