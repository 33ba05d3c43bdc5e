/*
 * Base class for the reward scheme cards. Each subclass inflates its own layout, fills it in
 * setData and reports a title through getTitle. This class provides the shared helpers: a
 * clickable question icon that calls the onQuestionIconClick hook, a title styler, day-period and
 * support-count formatting, and an HTML help dialog.
 */
package com.evnonix.rose.page.project.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.model.Reward;
import com.evnonix.rose.view.dialog.AlertDialogs;

public abstract class RewardSchemeBaseView extends LinearLayout {

    public RewardSchemeBaseView(Context context) {
        super(context);
    }

    public abstract void setData(Reward reward);

    public abstract String getTitle();

    /**
     * A "." is appended as a placeholder character, which the ImageSpan draws as the icon and the
     * ClickableSpan makes tappable. Null text returns early and leaves the view unchanged. The
     * left bound of 20 leaves a gap before the icon. LinkMovementMethod is needed for the tap to
     * reach the ClickableSpan.
     */
    public final void setTextWithQuestionIcon(TextView view, String text) {
        if (text != null) {
            text += ".";
        } else {
            return;
        }
        final SpannableStringBuilder sp = new SpannableStringBuilder(text);
        Drawable icon = getResources().getDrawable(R.drawable.icon_question);
        icon.setBounds(20, 0, 20 + icon.getIntrinsicWidth(), 0 + icon.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
        sp.setSpan(imageSpan, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onQuestionIconClick();
            }
        }, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(sp);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Does nothing here; subclasses override it to show their help text.
     */
    protected void onQuestionIconClick() {
    }

    /**
     * Shrinks the first character to 80% and colours it with R.color.b. rawText must not be empty,
     * because a 0..1 span on empty text throws.
     */
    public final CharSequence buildStyledTitle(String rawText) {
        Context context = getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder(rawText);
        builder.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.b)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Uses 30-day months. For example, 75 days gives "2个月15日", 30 gives "1个月" and 0 gives an empty
     * string.
     */
    protected static String formatPeriod(int totalDay) {
        StringBuffer sb = new StringBuffer();
        int months = totalDay / 30;
        int days = totalDay % 30;
        if (months != 0) {
            sb.append(months + "个月");
        }
        if (days != 0) {
            sb.append(days + "日");
        }
        return sb.toString();
    }

    /**
     * For example, copy 12 with quota 50 and canInvestExceed false gives "已支持 12/限50". A quota of
     * 0 or less, or exceeding being allowed, shows the unlimited text.
     */
    protected static String formatSupportCopy(Reward reward) {
        StringBuffer sb = new StringBuffer();
        sb.append("已支持 ").append(reward.copy).append("/");
        boolean isCopyLimit = (reward.quota > 0) && !reward.canInvestExceed;
        sb.append(isCopyLimit ? "限" + reward.quota : "无限制");
        return sb.toString();
    }

    /**
     * Parses the HTML into styled text and shows it in a flow dialog with an empty title.
     */
    protected final void showHtmlDialog(String html) {
        Spanned content = Html.fromHtml(html);
        AlertDialogs.showFlowDialog(getContext(), "", content);
    }

}
