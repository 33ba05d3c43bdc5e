/*
 * Click handler that lowers a RewardSchemeView's shared quantity by one and shows the result in
 * its quantity text.
 */
package com.evnonix.rose.page.project.view;

import android.view.View;

final class MinusClickListener implements View.OnClickListener
{
	private final RewardSchemeView scheme;

	private MinusClickListener(RewardSchemeView scheme)
	{
		this.scheme = scheme;
	}

	public static View.OnClickListener create(RewardSchemeView scheme)
	{
		return new MinusClickListener(scheme);
	}

	@Override
	public final void onClick(View v)
	{
		// Quantity never drops below 1; at 1 a click only rewrites the same value.
		if (scheme.quantity > 1) { scheme.quantity--; }
		scheme.quantityText.setText(String.valueOf(scheme.quantity));
	}
}
