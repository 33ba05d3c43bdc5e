/*
 * Keeps its EventPostRunnable but does nothing with any response passed to onResponse.
 */
package com.dallanex.creditcard.android;

final class EventPostCallback implements ResponseCallback {
	
	final EventPostRunnable owner;
	
		EventPostCallback(EventPostRunnable owner) {
			this.owner = owner;
		}

		@Override
		public final void onResponse(StatusHolder holder) {

		}
}
