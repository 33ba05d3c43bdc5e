/*
 * Card for a fixed-rate reward. setData computes the repayment from the amount, the period and the
 * yearly ratio, then shows it with the rate and a question icon. It also fills in the period,
 * repayment date, optional description and support count. Tapping the icon opens a fixed HTML help
 * dialog.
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

public class RewardSchemeRateView extends RewardSchemeBaseView {

    TextView rewardView;
    TextView replyTimeView;
    TextView replyPeriodView;
    TextView contentView;
    TextView copyView;

    private String title;

    public RewardSchemeRateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reward_scheme_rate, this);
        rewardView = (TextView) findViewById(R.id.Reward);
        replyTimeView = (TextView) findViewById(R.id.ReplyTime);
        replyPeriodView = (TextView) findViewById(R.id.ReplyPeriod);
        contentView = (TextView) findViewById(R.id.ContentTextView);
        copyView = (TextView) findViewById(R.id.Copy);
    }

    @Override
    public void setData(Reward rewardModel) {
        double repayReturn = MoneyFormatter.withInterest(rewardModel.amount, rewardModel.repayPeriod, rewardModel.ratio);

        String strAmount = MoneyFormatter.format(repayReturn);
        // For example, a repayment formatted as 1080 with ratio 0.08 gives "1080 (年回报率8%)". The
        // stored string is what getTitle returns.
        title = buildStyledTitle(strAmount) + " (年回报率" + MoneyFormatter.format(rewardModel.ratio * 100) + "%)";

        setTextWithQuestionIcon(rewardView, title);
        replyPeriodView.setText("回报周期: " + formatPeriod(rewardModel.repayPeriod));
        replyTimeView.setText("还款时间: " + DateFormatter.format(rewardModel.repayTime, "yyyy-MM-dd"));

        if (!TextUtils.isEmpty(rewardModel.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(rewardModel.content);
        }

        copyView.setText(formatSupportCopy(rewardModel));
    }

    /**
     * Static help text shared by every instance and shown by onQuestionIconClick.
     */
    private static String rateHelpHtml = "<html> <body><p><h5>年回报率:</h5></p><p>指年化收益率,年计算单位为360日(30天/ X12个月)</p><p><h5>收益:</h5></p>本金X(年化收益率/360天X 借款天数) </body></html>";

    @Override
    protected final void onQuestionIconClick() {
        showHtmlDialog(rateHelpHtml);
    }

    /**
     * Returns null until setData has run.
     */
    @Override
    public final String getTitle() {
        return title;
    }

}
