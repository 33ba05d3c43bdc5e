/*
 * Click handler bound to one Investor that forwards that investor and the clicked view to the
 * owning MultipleTextViewGroup's onInvestorClicked.
 */
package com.evnonix.rose.page.project.view;

import android.view.View;

import com.evnonix.rose.model.Investor;

final class InvestorClickListener implements View.OnClickListener
{
	private final MultipleTextViewGroup group;

	private final Investor investor;

	private InvestorClickListener(MultipleTextViewGroup group, Investor investor)
	{
		this.group = group;
		this.investor = investor;
	}

	public static View.OnClickListener create(MultipleTextViewGroup group, Investor investor)
	{
		return new InvestorClickListener(group, investor);
	}

	@Override
	public final void onClick(View v)
	{
		// The view passed on is the clicked one, not the group.
		group.onInvestorClicked(investor, v);
	}
}
