package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page shown once the payment went through (code "0000"); its button hands the result back to
 * the app.
 */
public class PaySuccessPage extends BaseFormLayout {
    final String code;

    public PaySuccessPage(DallanexActivity activity, String code) {
        super(activity);
        this.code = code;
    }

    @Override
    protected void buildContent(LinearLayout layout) {
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the sides and top are padded, so the content starts 40 dp down.
        layout.setPadding(DensityUtil.dipToPx(activity, 20f), DensityUtil.dipToPx(activity, 40f),
                DensityUtil.dipToPx(activity, 20f), 0);
        TextView result = new TextView(activity);
        result.setText("支付成功");
        result.setTextSize(TextSizes.TITLE);
        result.setTextColor(Color.rgb(0x2E, 0x9E, 0x4F));
        result.setGravity(Gravity.CENTER);
        layout.addView(result, createFillWidthLinearParams());
        TextView detail = new TextView(activity);
        // A null tradeNo is concatenated as the text "null".
        detail.setText("订单号：" + activity.tradeNo);
        detail.setTextSize(TextSizes.normal);
        detail.setTextColor(ColorPalette.bodyText);
        detail.setGravity(Gravity.CENTER);
        layout.addView(detail, createFillWidthLinearParams());
        View done = createButton(0x00030001, "完成", 0);
        // The listener receives the whole page, including code, for handing the result back.
        done.setOnClickListener(new DoneClickListener(this));
        layout.addView(done);
    }
}
