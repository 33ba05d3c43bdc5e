/*
 * Scrollable form page showing one entry from FaqCatalog.faqItems. It shows a bold title, an icon,
 * the entry's code text after full-width to half-width conversion and, when the entry has choices,
 * an image named by the first choice.
 */
package com.dallanex.creditcard.android;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SummaryPage extends BaseFormLayout
{
	private ChoiceItem item;

	/**
	 * data is the index of the entry in FaqCatalog.faqItems; the page is scrollable and passes an
	 * empty title.
	 */
	public SummaryPage(DallanexActivity activity, int data)
	{
		super(activity, "", true);
		this.item = FaqCatalog.faqItems.get(data);
	}
	
    /** 
     * 全角转半角的method 
     * @param input String. 
     * @return 半角字符串 
     */ 
    public static String toHalfWidth(String input) { 
    	char c[] = input.toCharArray(); 
    	for (int i = 0; i < c.length; i++) { 
    	if (c[i] == '\u3000') { 
    	c[i] = ' '; 
    	} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') { 
    	// Characters from U+FF01 to U+FF5E map to ASCII by subtracting 65248; for example, U+FF21
    	// (65313) becomes 65, 'A'. U+3000 becomes a plain space.
    	c[i] = (char) (c[i] - 65248); 
    	} 
    	} 
    	String returnString = new String(c); 
    	return returnString; 
    }
	@Override
	protected void buildContent(LinearLayout layout)
	{
		layout.setPadding(DensityUtil.dipToPx(this.activity, 10.0F), 0,
				DensityUtil.dipToPx(this.activity, 10.0F), 0);
		TextView title = new TextView(this.activity);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams HeaderTextParams = new LayoutParams(LayoutParamsHolder.fillWidthWrapHeight);
		HeaderTextParams.setMargins(0, DensityUtil.dipToPx(this.activity, 10.0F), 0, 0);

		title.setLayoutParams(HeaderTextParams);
		Spannable WordtoSpan = new SpannableString(item.getLabel()); 
		WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getLabel().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		WordtoSpan.setSpan(new ForegroundColorSpan(0xFF4D4D4D), 0, item.getLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		title.setText(WordtoSpan);
		title.setTextSize(2, 18.0F);
		layout.addView(title);
		View infoIcon = createIcon("");
		layout.addView(infoIcon);
		TextView code = new TextView(this.activity);
		LayoutParams codeParams = new LayoutParams(LayoutParamsHolder.fillWidthWrapHeight);
		codeParams.setMargins(0, DensityUtil.dipToPx(this.activity, 10.0F), 0, 0);
		code.setLayoutParams(codeParams);
		Spannable tmp= new SpannableString(toHalfWidth(item.getCode())); 
		// toHalfWidth replaces characters one for one, so the converted text has the same length
		// as item.getCode() and the span end stays in range.
		tmp.setSpan(new StyleSpan(Typeface.NORMAL), 0, item.getCode().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tmp.setSpan(new ForegroundColorSpan(0xFF4D4D4D), 0, item.getCode().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		code.setText(tmp);
		code.setTextSize(2, 18.0F);
		layout.addView(code);
		// With no choices, the page ends after the code text.
		if ((item.getChoices() == null) || (item.getChoices().length == 0))
			return;
		ImageView contentIcon = new ImageView(this.activity);
		LayoutParams iconParams = new LayoutParams(LayoutParamsHolder.fillWidthWrapHeight);
		iconParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentIcon.setLayoutParams(iconParams);
		// Only the first choice is used, as a drawable resource name.
		contentIcon.setImageResource(ResourceUtil.getDrawableId(this.activity, item.getChoices()[0]));
		layout.addView(contentIcon);
	}
}
