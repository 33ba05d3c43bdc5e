/*
 * Adapts an Rx success callback to the address screen: call casts the emitted object to
 * AddressInfo and passes it to AddressActivity.onAddressSaved.
 */
package com.evnonix.rose.page.project.activity;

import com.evnonix.rose.model.AddressInfo;

import rx.functions.Action1;

final class AddressInfoCallback implements Action1 {
    private final AddressActivity activity;

    private AddressInfoCallback(AddressActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AddressActivity activity) {
        return new AddressInfoCallback(activity);
    }

    @Override
    public void call(Object info) {
        this.activity.onAddressSaved((AddressInfo) info);
    }
}
