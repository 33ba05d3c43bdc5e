/*
 * Click handler that raises a RewardSchemeView's shared quantity by one, capped at its
 * maxQuantity, and shows the result in its quantity text.
 */
package com.evnonix.rose.page.project.view;

import android.view.View;

final class AddClickListener implements View.OnClickListener
{
	private final RewardSchemeView scheme;

	private AddClickListener(RewardSchemeView scheme)
	{
		this.scheme = scheme;
	}

	public static View.OnClickListener create(RewardSchemeView scheme)
	{
		return new AddClickListener(scheme);
	}

	@Override
	public final void onClick(View v)
	{
		// The strict check keeps quantity at or below maxQuantity, so a cap of Integer.MAX_VALUE
		// cannot overflow.
		if (scheme.quantity < scheme.maxQuantity) { scheme.quantity++; }
		scheme.quantityText.setText(String.valueOf(scheme.quantity));
	}
}
