/*
 * Result page after a withdrawal: start puts the amount in cents under "withdraw", and onCreate
 * reads it back and shows it formatted in mTextViewMoney with a fixed caption. It also sets a
 * toolbar action that finishes the page.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.utils.MoneyFormatter;

@Route(route = "wallet/withdraw/result")
public class WalletWithdrawCompleteActivity extends BaseActivity {

    @Bind(R.id.TextViewMoney) TextView mTextViewMoney;
    @Bind(R.id.MoneyDesc) TextView mMoneyDesc;

    public static void start(Context context, long withdraw) {
        Intent intent = new Intent(context, WalletWithdrawCompleteActivity.class);
        intent.putExtra("withdraw", withdraw);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "", "", FinishClickListener.create(this));

        setContentView(R.layout.activity_wallet_withdraw_complete);
        ButterKnife.bind(this);

        // If the extra is missing, getLongExtra yields 0, so the page shows a zero amount rather
        // than failing.
        long amount = getIntent().getLongExtra("withdraw", 0);
        mTextViewMoney.setText(MoneyFormatter.format(amount, true));
        mMoneyDesc.setText("本次提现金额");
    }
}
