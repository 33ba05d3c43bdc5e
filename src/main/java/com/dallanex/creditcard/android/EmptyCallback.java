/*
 * ResponseCallback that ignores every response it is given.
 */
package com.dallanex.creditcard.android;

final class EmptyCallback implements ResponseCallback {
	@Override
	public final void onResponse(StatusHolder holder) {
	}
}
