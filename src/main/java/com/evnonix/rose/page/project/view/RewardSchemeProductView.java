/*
 * Card for a product-plus-money reward: shows the formatted amount joined by "+" to the reward
 * name, the period, repayment date, optional description and support count. getTitle returns that
 * combined description text.
 */
package com.evnonix.rose.page.project.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.model.Reward;
import com.evnonix.rose.utils.DateFormatter;
import com.evnonix.rose.utils.MoneyFormatter;

public class RewardSchemeProductView extends RewardSchemeBaseView {

    TextView rewardDescView;
    TextView replyTimeView;
    TextView replyPeriodView;
    TextView contentView;
    TextView copyView;

    public RewardSchemeProductView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reward_scheme_product, this);
        rewardDescView = (TextView) findViewById(R.id.RewardDesc);
        replyTimeView = (TextView) findViewById(R.id.ReplyTime);
        replyPeriodView = (TextView) findViewById(R.id.ReplyPeriod);
        contentView = (TextView) findViewById(R.id.ContentTextView);
        copyView = (TextView) findViewById(R.id.Copy);
    }

    @Override
    public void setData(Reward rewardModel) {
        // For example, an amount that formats as 100 with reward name X gives "100+X".
        String rewardDesc = MoneyFormatter.format(rewardModel.amount) + "+" + rewardModel.rewardReadable;
        rewardDescView.setText(rewardDesc);

        replyPeriodView.setText("回报周期: " + formatPeriod(rewardModel.repayPeriod));
        replyTimeView.setText("还款时间: " + DateFormatter.format(rewardModel.repayTime, "yyyy-MM-dd"));

        // The description is only made visible when non-empty; an empty one leaves the view's
        // visibility unchanged.
        if (!TextUtils.isEmpty(rewardModel.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(rewardModel.content);
        }

        copyView.setText(formatSupportCopy(rewardModel));
    }

    /**
     * Reads the text back from the view, so it is empty until setData has run.
     */
    @Override
    public final String getTitle() {
        return rewardDescView.getText().toString();
    }

}
