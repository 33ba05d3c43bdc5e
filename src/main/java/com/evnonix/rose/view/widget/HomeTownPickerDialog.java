/*
 * Wraps a HomeTownPicker in an AlertDialog with no spacing and no window background. The yes
 * button in the picker layout dismisses the dialog and then reports the picker's current province,
 * city and district to the registered listener. The no button only dismisses.
 */
package com.evnonix.rose.view.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.evnonix.rose.R;
import com.evnonix.rose.model.HomeCityBean;
import com.evnonix.rose.model.HomeDistrictBean;
import com.evnonix.rose.model.HomeProvinceBean;

public final class HomeTownPickerDialog extends AlertDialog {
    HomeTownPicker picker;
    OnHomeTownSetListener onSetListener;
    public HomeTownPickerDialog(final Context context) {
        super(context);
        picker  = new HomeTownPicker(context);
        setView(picker, 0, 0, 0, 0);
        getWindow().setBackgroundDrawable(null);
        picker.findViewById(R.id.yes).setOnClickListener(v -> {
            dismiss();
            // The listener is optional, and the reported district can be null when the picker
            // could not resolve one.
            if (onSetListener != null) {
                onSetListener.onHomeTownSet(picker.getCurrentProvince(), picker.getCurrentCity(),
                        picker.getCurrentDistrict());
            }
        });
        picker.findViewById(R.id.no).setOnClickListener(v -> dismiss());
    }
    public final void setOnHomeTownSetListener(OnHomeTownSetListener onSetListener) {
        this.onSetListener = onSetListener;
    }

    public interface OnHomeTownSetListener {
        void onHomeTownSet(final HomeProvinceBean province, final HomeCityBean city, final
        HomeDistrictBean district);
    }
}
