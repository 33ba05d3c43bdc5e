/*
 * Lays out a list of investors as wrapped rows of TextViews inside a RelativeLayout, placing each
 * one with absolute left and top margins. The constructor reads styling from XML and works out
 * availableWidth from the declared layout_width minus the horizontal margins. setTextViews falls
 * back to the screen width when that value is negative, then calls layoutInvestors.
 * layoutInvestors builds and measures each label, breaks rows by width or item count, and can
 * justify each row before adding the views. Taps reach onInvestorClicked, which reports the
 * label's index to the registered listener.
 */
package com.evnonix.rose.page.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.model.Investor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleTextViewGroup extends RelativeLayout {

    private int normalColor;
    private float normalTextSize;
    private int highlightColor;
    private float highlightTextSize;
    private int itemSpacingHorizontal;
    private int lineSpacing;
    private int itemBackgroundRes;
    private int middlePaddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private boolean justified;

    private int availableWidth;
    private int marginLeft;
    private int marginRight;
    private int maxItemsPerLine;

    private Context context;

    /**
     * Divides by scaledDensity and truncates to int, so 48px at a scaledDensity of 2 gives 24,
     * which setTextSize later reads as sp.
     */
    private static int pxToSp(Context context, float pt) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pt / density);
    }

    private int drawableRes;
    private int drawablePadding;

    /**
     * The styleable reads use raw indexes, so they must match the attribute order declared for
     * R.styleable.MultipleTextViewGroup. The text-size defaults of 24 are pixels before
     * conversion, so at scaledDensity 3 they become 8sp.
     */
    public MultipleTextViewGroup(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextViewGroup);
        normalColor = ta.getColor(0, Color.GREEN);
        normalTextSize = ta.getDimension(1, 24);
        highlightColor = ta.getColor(2, Color.GREEN);
        highlightTextSize = ta.getDimension(3, 24);
        normalTextSize = pxToSp(context, normalTextSize);
        highlightTextSize = pxToSp(context, highlightTextSize);

        itemSpacingHorizontal = ta.getDimensionPixelSize(4, 0);
        lineSpacing = ta.getDimensionPixelSize(5, 0);
        // -1 marks "no background"; layoutInvestors checks for it before calling
        // setBackgroundResource.
        itemBackgroundRes = ta.getResourceId(6, -1);
        drawableRes = ta.getResourceId(11, -1);
        drawablePadding = ta.getDimensionPixelSize(12, -1);
        middlePaddingLeft = ta.getDimensionPixelSize(7, 0);
        paddingRight = ta.getDimensionPixelSize(8, 0);
        paddingTop = ta.getDimensionPixelSize(9, 0);
        paddingBottom = ta.getDimensionPixelSize(10, 0);
        justified = ta.getBoolean(13, false);
        // Defaults to 1000, which in practice leaves row breaks to the width test alone.
        maxItemsPerLine = ta.getInteger(15, 1000);
        ta.recycle();

        // The indexes read below follow this array's order: 2 is layout_width, 4 is marginLeft and
        // 5 is marginRight.
        ta = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginRight
        });
        // getLayoutDimension returns a pixel size for an exact width, or a negative constant for
        // match_parent or wrap_content. A missing attribute also gives -1, and setTextViews treats
        // any negative result as unknown.
        availableWidth = ta.getLayoutDimension(2, -1);
        marginLeft = ta.getDimensionPixelSize(4, 0);
        marginRight = ta.getDimensionPixelSize(5, 0);
        // Subtracts the margins once, so a 300px width with 10px margins on each side leaves 280.
        // A negative width only becomes more negative and still counts as unknown.
        computeAvailableWidth(false);
        ta.recycle();
    }

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }

    /**
     * When this is null, onInvestorClicked ignores taps.
     */
    OnMultipleTVItemClickListener onItemClickListener;

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Subtracts from the current value each time it runs, so calling it twice removes the margins
     * twice. With add set, it also removes 5 × density, which is 10px at density 2.
     */
    private void computeAvailableWidth(boolean add) {
        availableWidth = availableWidth - marginRight - marginLeft;
        if (add) {
            availableWidth -= 5 * DeviceInfo.density;
        }
    }

    /**
     * The screen-width fallback happens only while availableWidth is negative. Once it leaves a
     * non-negative width, later calls skip the fallback and the add flag has no effect.
     */
    public void setTextViews(List<Investor> investors, boolean isMoreThanTwo, boolean add) {
        if (availableWidth >= 0) {
            layoutInvestors(investors, isMoreThanTwo);
        } else {
            availableWidth = DeviceInfo.screenWidth;
            computeAvailableWidth(add);
            layoutInvestors(investors, isMoreThanTwo);
        }
    }

    private void layoutInvestors(List<Investor> investors, boolean isMoreThanTwo) {
        ((ViewGroup) getParent()).getWidth();

        int x = 0;
        int y = 0;
        int row = 0;

        // Returns before removeAllViews, so an empty or null list leaves the previous labels on
        // screen.
        if (investors == null || investors.size() == 0) {
            return;
        }

        int len = investors.size();

        this.removeAllViews();

        // Maps each row index to its labels. Row 0 is created up front, so rowViews.get(row) is
        // never null in the loop.
        Map<Integer, List<TextView>> rowViews = new HashMap();
        List<TextView> items = new ArrayList<>();
        rowViews.put(0, items);

        for (int i = 0; i < len; i++) {
            final Investor investor = investors.get(i);
            TextView labView = new TextView(context);

            if (-1 != itemBackgroundRes) {
                labView.setBackgroundResource(itemBackgroundRes);
            }

            // A single investor takes this branch rather than the last-item branch, so it gets the
            // highlight style and no right padding.
            if (0 == i) {
                labView.setTextColor(highlightColor);
                labView.setTextSize(highlightTextSize);
                labView.setText(investor.name + " ");
                if (isMoreThanTwo) {
                    labView.setPadding(0, paddingTop, 0, 0);
                }
            } else if (len - 1 == i) {
                if (isMoreThanTwo) {
                    labView.setTextColor(highlightColor);
                    labView.setTextSize(highlightTextSize);
                } else {
                    labView.setTextColor(normalColor);
                    labView.setTextSize(normalTextSize);
                }
                labView.setText(investor.name + " ");
                labView.setPadding(0, paddingTop, paddingRight, 0);
            } else {
                // Middle items exist only when there are three or more investors. With
                // isMoreThanTwo, the second-to-last one ends in a space instead of the 、
                // separator. For example, with four investors, index 1 gets 、 and index 2 gets a
                // space.
                if (isMoreThanTwo) {

                    if (len > 1 && i == len - 2) {
                        labView.setText(investor.name + " ");
                    } else {
                        labView.setText(investor.name + "、");

                        SpannableStringBuilder builder = new SpannableStringBuilder(labView.getText());
                        ForegroundColorSpan separatorSpan = new ForegroundColorSpan(highlightColor);
                        // The span covers only the final character, the separator, so the
                        // separator shows in highlightColor while the setTextColor call below
                        // colours the rest of the name.
                        builder.setSpan(separatorSpan, labView.getText().length() - 1, labView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        labView.setText(builder);
                    }

                    labView.setPadding(middlePaddingLeft, 0, paddingRight, 0);
                } else {
                    labView.setText(investor.name + "、");

                    SpannableStringBuilder builder = new SpannableStringBuilder(labView.getText());
                    ForegroundColorSpan separatorSpan = new ForegroundColorSpan(highlightColor);
                    builder.setSpan(separatorSpan, labView.getText().length() - 1, labView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    labView.setText(builder);

                    labView.setPadding(middlePaddingLeft, 0, paddingRight, 0);
                }

                labView.setTextColor(normalColor);
                labView.setTextSize(normalTextSize);
            }

            // Type 1 investors get drawableRes as a left compound drawable, which widens the
            // measured label.
            if (investor.type == 1) {
                labView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(drawableRes), null, null, null);
                labView.setCompoundDrawablePadding(drawablePadding);
            }

            // The tag holds the position that onInvestorClicked passes back to the listener.
            labView.setTag(i);

            labView.setOnClickListener(InvestorClickListener.create(this, investor));

            // UNSPECIFIED specs give the label's natural width and height, which drive the
            // wrapping below.
            labView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            int labViewHeight = labView.getMeasuredHeight();
            int labViewWidth = labView.getMeasuredWidth();

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // For the last item, paddingRight is counted again in the fit test, leaving room at
            // the end of the final row.
            int totalWidth = (i == len - 1) ? (x + labViewWidth + paddingRight) : (x + labViewWidth);

            //换行
            if ((totalWidth > availableWidth && !rowViews.get(row).isEmpty()) || rowViews.get(row).size() >= maxItemsPerLine) {
                // This runs when the label would overflow a non-empty row, or when the row already
                // holds maxItemsPerLine labels. A label wider than availableWidth on an empty row
                // stays there. For example, with availableWidth 300, x 250 and width 80, the total
                // is 330, so the label starts a new row at x 0. The new y adds this label's own
                // height plus lineSpacing.
                x = 0;
                y += labViewHeight;
                y += lineSpacing;
                row++;

                rowViews.put(row, new ArrayList<TextView>());
            }

            // Position comes only from margins relative to this layout, with no RelativeLayout
            // rules.
            lp.leftMargin = x;
            lp.topMargin = y;
            labView.setGravity(Gravity.CENTER);

            // The spacing is added after placement, so it counts toward the next label's fit test.
            x += labViewWidth;
            x += itemSpacingHorizontal;

            labView.setLayoutParams(lp);
            rowViews.get(row).add(labView);
        }

        // In justify mode, each row's leftover width is split into delta = leftover / (2 × count).
        // Each label gains delta padding on both sides and shifts right by the padding added
        // before it. For example, with availableWidth 300 and a last label at left 200 and width
        // 60, the total is 260. Two labels give delta 10: the first widens by 20, the second
        // shifts 20 and widens by 20, and the row now ends at 300. Without justify, delta stays 0
        // and the padding call changes nothing.
        int delta = 0;
        for (int i = 0; i <= row; i++) {
            if (justified) {
                int viewNum = rowViews.get(i).size();
                TextView tv = rowViews.get(i).get(viewNum - 1);
                int left = ((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).leftMargin;
                int totalWidth = left + tv.getMeasuredWidth();
                delta = (availableWidth - totalWidth) / (viewNum * 2);
            }

            int gap = 0;
            for (int j = 0; j < rowViews.get(i).size(); j++) {
                TextView tv = rowViews.get(i).get(j);
                if (justified) {
                    RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) tv.getLayoutParams());
                    params.leftMargin += gap;
                    // The gap for the next label is cumulative, because each earlier label grew by
                    // 2 × delta.
                    gap = (j + 1) * 2 * delta;
                }

                tv.setPadding(tv.getPaddingLeft() + delta, tv.getPaddingTop(), tv.getPaddingRight() + delta, tv.getPaddingBottom());
                // Labels are added only after any justify changes, so every label enters the
                // hierarchy in its final position.
                addView(tv);
            }
        }


    }

    /**
     * Only investors with a non-empty id report a click. The position is the Integer tag set in
     * layoutInvestors.
     */
    final void onInvestorClicked(Investor investor, View v) {
        // 仅有 id 的投资人可点击
        if (!TextUtils.isEmpty(investor.id) && onItemClickListener != null) {
            onItemClickListener.onMultipleTVItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
