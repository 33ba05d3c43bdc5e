/*
 * Builds the order summary bar, and on request an order detail panel, in code from the activity's
 * orderResponse. The constructor lays out a tappable button whose clicks go to
 * ShowDialogClickListener, plus a right-aligned strip holding an amount icon, the formatted order
 * amount and two text views around it. createDetailView stacks info rows made by createInfoRow,
 * with image dividers between the groups. The layout-params helpers return a new object on each
 * call, so callers can change margins without touching other views.
 */
package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 订单概要信息视图类
 */
public class OrderSummaryView extends RelativeLayout {
    /** 所属的Activity */
    DallanexActivity activity;

    /**
     * 构造函数
     * @param activity 到外围的引用
     */
    public OrderSummaryView(final DallanexActivity activity) {
        super(activity);
        this.activity = activity;
        // Gives the bar a 10 dip top margin, converted to pixels by DensityUtil.
        LinearLayout.LayoutParams vg = matchWidthParams();
        vg.topMargin = DensityUtil.dipToPx(activity, 10f);
        this.setLayoutParams(vg);
        // The background is resolved from a drawable name through ResourceUtil, as are all images
        // in this class.
        this.setBackgroundResource(ResourceUtil.getDrawableId(activity,
                "ump_main_order_bg"));

        Button arrow = new Button(activity);
        // Clicks go to ShowDialogClickListener, which receives both this view and the activity.
        arrow.setOnClickListener(new ShowDialogClickListener(this, activity));
        arrow.setId(2372248);
        arrow.setLayoutParams(relativeWrapParams());
        // The background is built by PressStateDrawable from a normal image resource and a focused
        // image resource.
        Drawable d = new PressStateDrawable(activity, "ump_main_order_tv_normal",
                "ump_main_order_tv_focues").build();
        arrow.setBackgroundDrawable(d);
        arrow.setId(2372244);
        arrow.setText("");
        // Zeroing both the TextView and the View minimum heights removes the Button's default
        // minimum, so its size follows its content and background.
        arrow.setMinHeight(0);
        arrow.setMinimumHeight(0);
        arrow.setTextSize(16f);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(Color.WHITE);
        this.addView(arrow);

        LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // These are RelativeLayout params because the strip sits in this RelativeLayout; the rule
        // pins the strip to the right edge.
        RelativeLayout.LayoutParams rlp = relativeWrapParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        content.setLayoutParams(rlp);

        ImageView amountIcon = new ImageView(activity);
        LinearLayout.LayoutParams cvg = wrapParams();
        amountIcon.setLayoutParams(cvg);
        amountIcon.setImageResource(ResourceUtil.getDrawableId(activity,
                "ump_order_icon_goods_amout"));

        content.addView(amountIcon);
        TextView yuan = new TextView(activity);
        LinearLayout.LayoutParams rp = wrapParams();
        rp.rightMargin = DensityUtil.dipToPx(activity, 5f);
        yuan.setLayoutParams(rp);
        yuan.setText("");
        yuan.setId(2372247);
        yuan.setTextColor(Color.WHITE);
        yuan.setTextSize(16f);
        content.addView(yuan);

        TextView amount = new TextView(activity);
        LinearLayout.LayoutParams m = wrapParams();
        m.rightMargin = DensityUtil.dipToPx(activity, 5f);
        amount.setLayoutParams(m);
        amount.setTextColor(Color.YELLOW);
        amount.setTextSize(18f);
        // 金额以分为单位，转换为元显示
        amount.setText(ParamFormatter.formatAmount(this.activity.orderResponse.getOrderAmount()));
        amount.setId(2372245);
        amount.setTextColor(ColorPalette.amountTextColor);
        content.addView(amount);

        TextView yuanyue = new TextView(activity);
        yuanyue.setLayoutParams(wrapParams());
        yuanyue.setText("");
        yuanyue.setId(2372246);
        yuanyue.setTextColor(Color.WHITE);
        yuanyue.setTextSize(16f);
        content.addView(yuanyue);
        this.addView(content);
    }

    /**
     * 创建订单详情视图
     * @return 订单详情视图引用
     */
    final View createDetailView() {
        // The detail panel is vertical and centred, with 10 dip padding on the left and right and
        // a named background image.
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(DensityUtil.dipToPx(activity, 10f), 0,
                DensityUtil.dipToPx(activity, 10f), 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(ResourceUtil.getDrawableId(activity,
                "ump_order_detail_bg"));
        LinearLayout info = new LinearLayout(activity);
        info.setLayoutParams(fullWidthParams());
        info.setOrientation(LinearLayout.VERTICAL);
        // This later call replaces the params set just above, giving a match-parent width and a
        // wrap-content height.
        info.setLayoutParams(new LinearLayout.LayoutParams(
                (ViewGroup.MarginLayoutParams) matchWidthParams()));
        // 编号
        LinearLayout mch = createInfoRow("", "",
                "ump_base_icon_no", activity.orderResponse
                        .getOrderId(), Color.argb(0xFF, 0x38, 0x5a,
                        0x6b));
        // An 8 dip bottom margin separates the ID row from the divider that follows it.
        LinearLayout.LayoutParams lp = matchWidthParams();
        lp.setMargins(0, 0, 0, DensityUtil.dipToPx(activity, 8f));
        mch.setLayoutParams(lp);
        // 商品名称
        LinearLayout productName = createInfoRow(
                "", "", "ump_base_icon_goods_name",
                activity.orderResponse.getGoodsName(), Color.argb(
                        0xFF, 0x38, 0x5a, 0x6b));
        LinearLayout.LayoutParams lp_pm = matchWidthParams();
        lp_pm.setMargins(0, DensityUtil.dipToPx(activity, 8f), 0, 0);
        productName.setLayoutParams(lp_pm);
        // 商品描述
        LinearLayout desc = createInfoRow("", "",
                "ump_base_icon_goods_lable", activity.orderResponse
                        .getMerchantName(), Color.argb(0xFF, 0x38, 0x5a,
                        0x6b));
        // 订单时间
        LinearLayout date = createInfoRow("", "",
                "ump_base_icon_time", activity.orderResponse
                        .getTradeDate(), Color.argb(0xFF, 0x38, 0x5a,
                        0x6b));
        LinearLayout.LayoutParams dateLp = matchWidthParams();
        dateLp.setMargins(0, 0, 0, DensityUtil.dipToPx(activity, 8f));
        date.setLayoutParams(dateLp);

        // 订单金额
        LinearLayout orderAmount = createInfoRow(
                "", "", "ump_base_icon_goods_amout",
                ParamFormatter.formatAmount(
                        activity.orderResponse.getOrderAmount()), (255 << 24)
                        | (0xff << 16) | (0x84 << 8)
                        | 0x00);
        // The amount row's text color is packed as ARGB from alpha 255 and channels 0xff, 0x84 and
        // 0x00, which equals 0xFFFF8400. The row background 0xFFEEEEE7 is likewise fully opaque,
        // and the row gets 8 dip above it and 24 dip below.
        orderAmount.setBackgroundColor(0xFFEEEEE7);
        LinearLayout.LayoutParams font_lp = matchWidthParams();
        font_lp.setMargins(0, DensityUtil.dipToPx(activity, 8f), 0,
                DensityUtil.dipToPx(activity, 24f));
        orderAmount.setLayoutParams(font_lp);

        // Rows are added in this order: ID, divider, product name, merchant name, trade date,
        // divider, amount.
        info.addView(mch);
        info.addView(createDividerView("ump_orderdetail_divideline"));
        info.addView(productName);
        info.addView(desc);
        info.addView(date);
        info.addView(createDividerView("ump_orderdetail_divideline"));
        info.addView(orderAmount);
        layout.addView(info);
        return layout;
    }

    /**
     * 创建分割项
     * @param divider 分割线的资源名
     * @return 视图引用
     */
    protected View createDividerView(String divider) {
        // Builds a divider image with 5 dip side margins; divider is a drawable resource name.
        ImageView divideLine = new ImageView(activity);
        LinearLayout.LayoutParams dp = matchWidthParams();
        dp.setMargins(DensityUtil.dipToPx(activity, 5f), 0,
                DensityUtil.dipToPx(activity, 5f), 0);
        divideLine.setLayoutParams(dp);
        divideLine.setBackgroundResource(ResourceUtil.getDrawableId(
                activity, divider));
        return divideLine;
    }

    /**
     * 宽高均填满父类
     * @return 布局参数
     */
    public LinearLayout.LayoutParams fullWidthParams() {
        // -1 is MATCH_PARENT, so both the width and the height fill the parent.
        return new LinearLayout.LayoutParams(-1, -1);
    }

    /**
     * 创建一个信息行
     * @param bg 信息行的背景
     * @param txt 标签文字
     * @param icon 左侧的图标
     * @param infoText 展示在最右侧的描述性文字
     * @param color 右侧文字的前景色
     * @return 视图引用
     */
    public LinearLayout createInfoRow(final String bg, String txt,
            String icon, String infoText, int color) {
        // Row content is vertically centred, and the background is looked up by name from bg.
        LinearLayout item = new LinearLayout(activity);
        item.setBackgroundResource(ResourceUtil.getDrawableId(activity, bg));
        item.setGravity(Gravity.CENTER_VERTICAL);
        // A null icon leaves out the leading image, so the row then starts with the label.
        if (icon != null) {
            ImageView left = new ImageView(activity);
            LinearLayout.LayoutParams lcvg = wrapParams();
            lcvg
                    .setMargins(DensityUtil.dipToPx(activity, 10f),
                            DensityUtil.dipToPx(activity, 3f), 0,
                            DensityUtil.dipToPx(activity, 3f));
            left.setLayoutParams(lcvg);
            left.setImageResource(ResourceUtil.getDrawableId(activity, icon));
            item.addView(left);
        }
        TextView label = new TextView(activity);
        label.setId(2386054);
        LinearLayout.LayoutParams cvg = wrapParams();
        // The label and the value both get a 10 dip left margin and 3 dip above and below.
        cvg.setMargins(DensityUtil.dipToPx(activity, 10f), DensityUtil.dipToPx(
                activity, 3f), 0, DensityUtil.dipToPx(activity, 3f));
        label.setLayoutParams(cvg);
        label.setText(txt);
        label.setTextSize(TextSizes.infoTextSize);
        label.setTextColor(ColorPalette.labelTextColor);
        label.setSingleLine(true);
        // The value is single-line and ellipsized at the end, so a long goods or merchant name is
        // cut with an ellipsis instead of wrapping.
        TextView text = new TextView(activity);
        LinearLayout.LayoutParams tp = wrapParams();
        tp.setMargins(DensityUtil.dipToPx(activity, 10f), DensityUtil.dipToPx(
                activity, 3f), 0, DensityUtil.dipToPx(activity, 3f));

        text.setLayoutParams(tp);
        text.setText(infoText);
        text.setTextSize(TextSizes.infoTextSize);
        text.setTextColor(color);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        item.addView(label);
        item.addView(text);
        return item;
    }

    /**
     * 宽度为填满父类
     * @return 布局参数
     */
    public LinearLayout.LayoutParams matchWidthParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 尺寸为贴合内容的布局参数
     * @return 布局参数
     */
    public LinearLayout.LayoutParams wrapParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建尺寸为贴合内容的的相对布局版本参数
     * @return 相对布局的布局版本参数
     */
    public RelativeLayout.LayoutParams relativeWrapParams() {
        // This RelativeLayout variant is what allows the addRule positioning used in the
        // constructor.
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
