/*
 * Card for a guaranteed-return reward. setData builds a title from the repayment amount, the
 * guaranteed yearly ratio and an optional profit share, then adds a question icon. It also fills
 * in the period, repayment date, support count and a floating rate that shows only when non-zero.
 * The profit-share flag stored by setData selects which help text onQuestionIconClick shows.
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

public class RewardSchemeGuaranteeView extends RewardSchemeBaseView {

    TextView rewardView;
    TextView replyTimeView;
    TextView replyPeriodView;
    TextView contentView;
    TextView copyView;
    TextView floatRateView;

    private String title;
    /**
     * Set by setData and read by onQuestionIconClick; it is false until setData has run.
     */
    boolean hasProfitShare;

    public RewardSchemeGuaranteeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reward_scheme_guarantee, this);
        rewardView = (TextView) findViewById(R.id.Reward);
        replyTimeView = (TextView) findViewById(R.id.ReplyTime);
        replyPeriodView = (TextView) findViewById(R.id.ReplyPeriod);
        contentView = (TextView) findViewById(R.id.ContentTextView);
        copyView = (TextView) findViewById(R.id.Copy);
        floatRateView = (TextView) findViewById(R.id.FloatRate);
    }

    @Override
    public void setData(Reward rewardModel) {
        StringBuilder subTitle = new StringBuilder("(保底年回报率");
        subTitle.append(MoneyFormatter.format(rewardModel.ratio * 100)).append("%");
        // The ratio is shown as a percentage, e.g. 0.35 gives 35%.
        double shareProfit = rewardModel.shareProfitRatio * 100;
        // For example, shareProfitRatio 0.2 gives 20 and true, while 1.0 gives 100 and false.
        hasProfitShare = (shareProfit > 0) && (shareProfit < 100);
        // 仅当利润分成大于0且小于100%时显示
        if (hasProfitShare) {
            subTitle.append("/利润").append(MoneyFormatter.format(shareProfit)).append("%)");
        } else {
            subTitle.append(")");
        }

        // The repayment amount comes from the principal, the period in days and the yearly ratio.
        double repayReturn = MoneyFormatter.withInterest(rewardModel.amount, rewardModel.repayPeriod, rewardModel.ratio);

        String repay = MoneyFormatter.format(repayReturn);

        String repayText = repay + " ";
        // The title reads as the formatted repayment, a space, then the subtitle, such as
        // "(保底年回报率8%/利润20%)". It is stored so getTitle returns the same text.
        title = buildStyledTitle(repayText) + subTitle.toString();
        setTextWithQuestionIcon(rewardView, title);

        // Content is only made visible when present and is not hidden otherwise.
        if (!TextUtils.isEmpty(rewardModel.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(rewardModel.content);
        }
        replyPeriodView.setText("回报周期: " + formatPeriod(rewardModel.repayPeriod));
        replyTimeView.setText("还款时间: " + DateFormatter.format(rewardModel.repayTime, "yyyy-MM-dd"));
        copyView.setText(formatSupportCopy(rewardModel));

        // The rate is hidden whenever its formatted text is exactly "0", so any value that formats
        // to zero also counts as no rate.
        double floatRate = rewardModel.floatRate * 100;
        if (!"0".equals(MoneyFormatter.format(floatRate))) {
            floatRateView.setText("浮动后利率" + MoneyFormatter.format(floatRate) + "%");
            floatRateView.setVisibility(VISIBLE);
        } else {
            floatRateView.setVisibility(GONE);
        }
    }

    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * The longer help text, which explains taking the higher of the two rates, is shown only when
     * the last setData found a profit share.
     */
    @Override
    protected final void onQuestionIconClick() {
        String helpWithProfitShare = "<html> <body><p><h5>年回报率:</h5></p><p>指年化收益率,年计算单位为360日(30天/ X12个月)</p><p><h5>出资收益:</h5></p><p>出资本金X(年化收益率/360天X 借款天数)</p>" +
                " <p><h5>年回报率的获取:</h5></p>保底回报利率与筹款人实际运营(平台核实)的分成比 ,取其高比例值;</body></html>";

        String helpString = "<html> <body><p><h5>年回报率:</h5></p><p>指年化收益率,年计算单位为360日(30天/ X12个月)</p><p><h5>出资收益:</h5></p>出资本金X(年化收益率/360天X 借款天数) </body></html>";
        showHtmlDialog(hasProfitShare ? helpWithProfitShare : helpString);
    }
}
