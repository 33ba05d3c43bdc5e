/*
 * Adapts an Rx error callback to the address screen: call casts the emitted object to Throwable
 * and hands it to AddressActivity.onAddressError.
 */
package com.evnonix.rose.page.project.activity;

import rx.functions.Action1;

final class AddressErrorCallback implements Action1 {
    private final AddressActivity activity;

    private AddressErrorCallback(AddressActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AddressActivity activity) {
        return new AddressErrorCallback(activity);
    }

    @Override
    public void call(Object error) {
        this.activity.onAddressError((Throwable) error);
    }
}
