/*
 * Forwards the home-town picker's result to the address screen, passing the chosen province, city
 * and district unchanged to AddressActivity.onHomeTownSet.
 */
package com.evnonix.rose.page.project.activity;

import com.evnonix.rose.model.HomeCityBean;
import com.evnonix.rose.model.HomeDistrictBean;
import com.evnonix.rose.model.HomeProvinceBean;
import com.evnonix.rose.view.widget.HomeTownPickerDialog;

final class AddressHomeTownListener implements HomeTownPickerDialog.OnHomeTownSetListener {
    private final AddressActivity activity;

    private AddressHomeTownListener(AddressActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the listener typed as the picker's interface; code outside this class can only get
     * one this way, since the constructor is private.
     */
    public static HomeTownPickerDialog.OnHomeTownSetListener create(AddressActivity activity) {
        return new AddressHomeTownListener(activity);
    }

    @Override
    public void onHomeTownSet(HomeProvinceBean province, HomeCityBean city, HomeDistrictBean district) {
        this.activity.onHomeTownSet(province, city, district);
    }
}
