/*
 * Handles the submit tap. It disables the button, starts SubmitBackgroundTask on a new thread,
 * shows the loading indicator and moves focus. It then validates all fields and either pays
 * directly with a saved card or requests an SMS code; on failed validation it hides the loading
 * indicator and re-enables the button.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{

	final CardPaymentInputView owner;

	SubmitClickListener(CardPaymentInputView owner)
	{
		this.owner = owner;
	}

	public final void onClick(View view)
	{
		// The background task is started before validation runs, so it runs whether or not the
		// fields pass.
		owner.submitButton.setClickable(false);
		new Thread(new SubmitBackgroundTask(this)).start();
		owner.loading.show("");
		owner.focusInput.requestFocus();
		if (owner.validateAll())
		{
			if (owner.fromCardItem)
			{
				Logger.log("历史卡不用校验kabin直接支付");
				owner.submitPayment();
			}
			else
			{
				owner.requestSmsCode();
			}
		}
		else
		{
			owner.loading.dismiss();
			owner.submitButton.setClickable(true);
		}
	}
}
