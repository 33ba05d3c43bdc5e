/*
 * Shows the outcome of a payment from a FinancingApi.StatusResult passed as an intent extra.
 * onCreate and onNewIntent store the result, and showStatusResult fills the bound views. It
 * switches between a success layout with share and investment-history links and a failure layout
 * with retry and a tappable hotline. The toolbar click and goBack close both this screen and any
 * live PayActivity. Retry posts PayEvents and shows a loading view, which onNewIntent dismisses.
 */
package com.evnonix.rose.page.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.api.FinancingApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.page.home.event.HomeUpdateEvent;
import com.evnonix.rose.page.home.view.ShareHelper;
import com.evnonix.rose.page.mine.activity.InvestmentListActivity;
import com.evnonix.rose.page.pay.event.PayEvents;
import com.evnonix.rose.page.pay.event.Transaction;
import com.evnonix.rose.page.pay.model.PayWay;
import com.evnonix.rose.utils.MoneyFormatter;
import com.evnonix.rose.utils.PhoneUtils;

@Route(route = "pay/result")
public class PayCompleteActivity extends BaseActivity {

    /**
     * The result travels as a Serializable extra under KEY_RESULT and is read back in onCreate and
     * onNewIntent.
     */
    public static void start(BaseActivity activity, FinancingApi.StatusResult result) {
        Intent intent = new Intent(activity, PayCompleteActivity.class);
        intent.putExtra(KEY_RESULT, result);
        activity.startActivity(intent);
    }

    private static final String KEY_RESULT = "statusResult";

    private FinancingApi.StatusResult statusResult;

    ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The right text starts as 关闭 and its click goes to goBack; showStatusResult later sets it
        // to 完成 or 关闭 by outcome.
        setToolbar(ToolbarStyle.RETURN_TITLE_TEXT, "", "关闭", PayCompleteClickListener.create(this));

        setContentView(R.layout.activity_pay_complete);

        // Binding must follow setContentView, and showStatusResult must follow both binding and
        // the read of statusResult, because it writes to the bound views.
        ButterKnife.bind(this);

        // statusResult is not null-checked, so a launch without the extra fails in
        // showStatusResult.
        statusResult = (FinancingApi.StatusResult) getIntent().getSerializableExtra(KEY_RESULT);

        showStatusResult();

        shareHelper = new ShareHelper(this);
        AppComponents.getInstance().getBus().post(new HomeUpdateEvent());


        ConfigCache.deleteConfig(Transaction.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        statusResult = (FinancingApi.StatusResult) intent.getSerializableExtra(KEY_RESULT);
        showStatusResult();
        // Ends the loading view that the Retry branch of onClick shows.
        dismissLoading();
    }

    @Bind(R.id.PayStatusImage)
    ImageView mPayStatusImage;
    @Bind(R.id.PayStatusText)
    TextView mPayStatusText;
    @Bind(R.id.Title)
    TextView mTitle;
    @Bind(R.id.TypeAndAmount)
    TextView mTypeAndAmount;
    @Bind(R.id.InvestHistory)
    TextView mInvestHistory;
    @Bind(R.id.PayFailureContent)
    TextView mPayFailureContent;
    @Bind(R.id.Retry)
    Button mRetry;
    @Bind(R.id.Call)
    TextView mCall;
    @Bind(R.id.Share)
    Button mShare;

    private void showStatusResult() {

        getToolbarWrapper().setShadowVisible(false);

        //标题
        setTitle(statusResult.statusReadable);

        //项目
        mTitle.setText("项目: " + statusResult.title);

        mTypeAndAmount.setText(PayWay.getChinesePayWay(statusResult.channel) + ": " + MoneyFormatter.format(statusResult.amount));
        // Only status 1 counts as success; any other value takes the failure branch, which shows
        // comment instead of statusReadable.
        boolean success = statusResult.status == 1;
        if (success) {
            //状态
            mPayStatusImage.setImageResource(R.drawable.pay_success);
            //正确的服务端描述
            mPayStatusText.setText(statusResult.statusReadable);


            mPayFailureContent.setVisibility(View.GONE);
            mRetry.setVisibility(View.GONE);

            getToolbarWrapper().setRightText("完成");

            mShare.setVisibility(View.VISIBLE);
            mInvestHistory.setVisibility(View.VISIBLE);

            // setPaintFlags replaces all paint flags with the underline flag alone, which clears
            // anti-aliasing, so the next line turns it back on.
            mInvestHistory.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mInvestHistory.getPaint().setAntiAlias(true);

            mCall.setVisibility(View.GONE);
        } else {
            //状态
            mPayStatusImage.setImageResource(R.drawable.pay_failure);

            mPayFailureContent.setVisibility(View.VISIBLE);

            //服务端描述
            mPayStatusText.setText(statusResult.comment);

            mRetry.setVisibility(View.VISIBLE);

            getToolbarWrapper().setRightText("关闭");

            mShare.setVisibility(View.GONE);
            mInvestHistory.setVisibility(View.GONE);

            mCall.setVisibility(View.VISIBLE);
            String hotline = SysConfigStore.getInstance().getHotlines();
            mCall.setText("刷新无结果请拨打客服 " + hotline);
            String text = mCall.getText().toString();
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The clickable span covers the last hotline.length() characters, which is the
            // hotline. The fixed prefix is 11 characters, so with a 3-character hotline the text
            // has 14 and the span runs from 11 to 14. Tapping it calls PhoneUtils.callService, and
            // it is drawn in R.color.a without underline.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PhoneUtils.callService(PayCompleteActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.a));
                    ds.setUnderlineText(false);
                }
            }, text.length() - hotline.length(), text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            mCall.setText(ssb);
            // LinkMovementMethod is what lets the span receive taps, and the transparent highlight
            // hides the tap highlight.
            mCall.setMovementMethod(LinkMovementMethod.getInstance());
            mCall.setHighlightColor(Color.TRANSPARENT);
        }

    }

    @Override
    public final void goBack() {
        // currentInstance is checked for null because no PayActivity may be live; finishing it as
        // well makes both screens close together.
        if (PayActivity.currentInstance != null) {
            PayActivity.currentInstance.finish();
        }
        finish();
    }


    @OnClick({R.id.Share, R.id.InvestHistory, R.id.Retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.InvestHistory:
                InvestmentListActivity.start(this);
                break;
            case R.id.Share:
                // Share fetches by statusResult.sn, and shareHelper exists from onCreate onward.
                shareHelper.fetchShareInfo(statusResult.sn);
                break;
            case R.id.Retry:
                AppComponents.getInstance().getBus().post(new PayEvents());
                // The loading view stays until onNewIntent dismisses it.
                showLoading("", true);
                break;
        }
    }
}
