/*
 * Shows a repayment result page with the amount and description passed to start. It then posts
 * WalletChangedEvent and RepaymentCompleteEvent on the app bus, so subscribers to those events
 * learn of the repayment.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.page.mine.WalletChangedEvent;
import com.evnonix.rose.page.mine.RepaymentCompleteEvent;

@Route(route = "wallet/repay/result")
public class WalletRepaymentCompleteActivity extends BaseActivity {

    /**
     * Both extras are strings that onCreate reads back under the same keys, and money is displayed
     * exactly as given.
     */
    public static void start(BaseActivity activity, String money, String description) {
        Intent intent = new Intent(activity, WalletRepaymentCompleteActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("description", description);
        activity.startActivity(intent);
    }

    @Bind(R.id.Status) TextView mStatus;
    @Bind(R.id.Description) TextView mDescription;
    @Bind(R.id.TextViewMoney) TextView mTextViewMoney;
    @Bind(R.id.MoneyDesc) TextView mMoneyDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.TITLE_TEXT, "还款", "完成", CompleteBackClickListener.create(this));
        // Reuses the withdraw-complete layout, so the status and amount captions are set here in
        // code.
        setContentView(R.layout.activity_wallet_withdraw_complete);
        ButterKnife.bind(this);
        String description = getIntent().getStringExtra("description");
        String money = getIntent().getStringExtra("money");
        mDescription.setText(description);
        mTextViewMoney.setText(money);
        mStatus.setText("还款成功");
        mMoneyDesc.setText("本次还款金额");

        // Posting sits in onCreate, so it happens again whenever the activity is created anew.
        AppComponents.getInstance().getBus().post(new WalletChangedEvent());
        AppComponents.getInstance().getBus().post(new RepaymentCompleteEvent());
    }

}
