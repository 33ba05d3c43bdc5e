/*
 * Click handler that reports an invest request to the RewardSchemeView's listener, with the reward
 * bound at creation and the quantity current at click time.
 */
package com.evnonix.rose.page.project.view;

import android.view.View;

import com.evnonix.rose.model.Reward;

final class InvestClickListener implements View.OnClickListener
{
	private final RewardSchemeView scheme;

	private final Reward reward;

	private InvestClickListener(RewardSchemeView scheme, Reward reward)
	{
		this.scheme = scheme;
		this.reward = reward;
	}

	public static View.OnClickListener create(RewardSchemeView scheme, Reward reward)
	{
		return new InvestClickListener(scheme, reward);
	}

	@Override
	public final void onClick(View v)
	{
		// The listener is read on each click, so with none set the click is simply ignored.
		if (scheme.listener != null) {
			scheme.listener.onInvestClick(reward, scheme.quantity);
		}
	}
}
