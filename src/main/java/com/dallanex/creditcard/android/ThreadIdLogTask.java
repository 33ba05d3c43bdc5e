/*
 * Logs the current thread's id and then flushes Analytics.
 */
package com.dallanex.creditcard.android;

final class ThreadIdLogTask implements Runnable
{

	public final void run()
	{
		DebugLog.log("", "" + Thread.currentThread().getId() + "");
		Analytics.flush();
	}
}
