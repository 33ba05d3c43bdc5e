/*
 * Shows one payment page at a time inside a container view. showFirstPage and showPage each create
 * a CardPaymentInputView, build its root layout and hand it to setContent. setContent swaps out
 * the previous content and keeps a single footer after it. The current page and the last bank info
 * stay in public fields.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * <p>页面容纳器。</p>
 */
public class PageContainer
{
	public ViewGroup container; //容纳各个子页面。

	public View content; //内容，指的整个子页面而非仅仅View空间。

	public CardPaymentInputView page; //当前页面。
	
	private View footer;

	public BankBean info;

	private DallanexActivity activity;

	public PageContainer(ViewGroup container, DallanexActivity activity){
		this.container = container;
		this.activity = activity;
	}
	/**
	 * Removes the old content and footer, then adds the new content and re-adds the footer, so the
	 * footer always sits below the content; on the first call there is no old content and the
	 * views are only added.
	 */
	private void setContent(LinearLayout content)
	{
		if ((this.container != null) && (this.content != null))
		{
			Logger.log("");
			this.container.removeView(this.content);
			if (footer != null)
			{
				this.container.removeView(footer);
			}
		}
		this.content = content;
		this.container.addView(this.content);
		// The footer is built on first use and the same view is reused for every later page
		// switch.
		if (footer == null)
		{
			footer = createFooter();
		}
		this.container.addView(footer);
	}

	protected View createFooter()
	{
		LinearLayout footerLayout = new LinearLayout(this.activity);
		footerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		footerLayout.setGravity(81);
		ImageView footerIcon = new ImageView(this.activity);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParamsHolder.wrapParams);
		iconParams.setMargins(0, DensityUtil.dipToPx(this.activity, 12.0F), 0,
				DensityUtil.dipToPx(this.activity, 17.0F));
		iconParams.gravity = 81;
		footerIcon.setLayoutParams(iconParams);
		footerIcon.setImageResource(ResourceUtil.getDrawableId(this.activity, ""));
		footerLayout.addView(footerIcon);
		return footerLayout;
	}

	/**
	 * cardItem must be non-null, since its toString() is logged after the page is shown.
	 */
	public CardPaymentInputView showFirstPage(CardItem cardItem,
			BankSelector bankSelector)
	{
		page = new CardPaymentInputView(this.activity, cardItem,
				bankSelector);
		setContent(page.buildRootLayout());
		Logger.log("" + cardItem.toString());
		return page;
	}

	/**
	 * Stores bankinfo in info before building the page; it must be non-null because its toString()
	 * is logged.
	 */
	public CardPaymentInputView showPage(BankSelector bankselect,
			BankBean bankinfo)
	{
		this.info = bankinfo;
		page = new CardPaymentInputView(this.activity, bankselect,
				info);
		setContent(page.buildRootLayout());
		Logger.log("" + bankinfo.toString());
		return page;
	}
}
