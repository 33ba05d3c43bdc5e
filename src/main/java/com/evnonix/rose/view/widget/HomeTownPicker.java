/*
 * Shows three linked wheel pickers for province, city and district, filled from
 * HomeTownRepository's province list. The selected beans and their indices are kept in fields that
 * the getters return. The constructor selects the first entry at each level. After that, one
 * listener shared by all three pickers handles each change: it updates the selection for the moved
 * wheel, resets the levels below it to their first entry, and rebuilds the range and labels of all
 * three wheels from the new selection.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.evnonix.rose.R;
import com.evnonix.rose.model.HomeCityBean;
import com.evnonix.rose.model.HomeDistrictBean;
import com.evnonix.rose.model.HomeProvinceBean;
import com.evnonix.rose.view.widget.datedialog.NumberPicker;

import java.util.List;

public class HomeTownPicker extends FrameLayout{
    NumberPicker provincePicker;
    NumberPicker cityPicker;
    NumberPicker districtPicker;

    HomeProvinceBean currentProvince;
    HomeCityBean currentCity;
    HomeDistrictBean currentDistrict;
    int provinceIndex = 0;
    int cityIndex = 0;
    int districtIndex = 0;

    List<HomeProvinceBean> provinces;
    public HomeTownPicker(Context context) {
        super(context);
        View view = inflate(context, R.layout.home_town_picker, this);
        provincePicker = (NumberPicker) view.findViewById(R.id.home_province);
        cityPicker = (NumberPicker) view.findViewById(R.id.home_city);
        districtPicker = (NumberPicker) view.findViewById(R.id.home_district);
        provinces = HomeTownRepository.getInstance().getProvinces();

        NumberPicker.OnValueChangeListener onValueChangeListener = (picker, oldVal, newVal) -> {
            try {
                if (picker == provincePicker) {
                    // A province change also moves city and district to the first entry. The
                    // chosen province therefore needs at least one city, and that city at least
                    // one district; otherwise get(0) throws and the outer catch skips the rest of
                    // this update.
                    currentProvince = provinces.get(newVal);
                    currentCity = currentProvince.cities.get(0);
                    currentDistrict = currentCity.districts.get(0);
                    provinceIndex = newVal;
                    cityIndex = 0;
                    districtIndex = 0;
                } else if (picker == cityPicker) {
                    Log.d("Logger", "currentProvince.cities.size()=" + currentProvince.cities.size() + " ,newVal=" + newVal);
                    currentCity = currentProvince.cities.get(newVal);
                    currentDistrict = currentCity.districts.get(0);
                    cityIndex = newVal;
                    districtIndex = 0;
                } else if (picker == districtPicker) {
                    Log.d("Logger", "currentCity.districts.size()=" + currentCity.districts.size() + " ,newVal=" + newVal);
                    // The district is looked up only for an index inside a non-empty list.
                    // Otherwise the district is cleared to null while districtIndex keeps its
                    // previous value, so getCurrentDistrict can return null.
                    if (currentCity.districts != null && currentCity.districts.size() > 0 && newVal < currentCity.districts.size()) {
                        currentDistrict = currentCity.districts.get(newVal);
                        districtIndex = newVal;
                    } else {
                        currentDistrict = null;
                    }
                }

                try {
                    // The formatter is cleared before min and max change, so the old formatter,
                    // which looks up names in the previous lists, is not installed while the range
                    // is reset.
                    provincePicker.setFormatter(null);
                    provincePicker.setMinValue(0);
                    int maxProvince = provinces.size() - 1;
                    // An empty list would give a max of -1, so it is clamped to 0 and the range is
                    // never inverted; 5 provinces give the range 0 to 4.
                    provincePicker.setMaxValue(maxProvince < 0 ? 0 : maxProvince);
                    provincePicker.setFormatter(value -> provinces.get(value).name);
                    provincePicker.setWrapSelectorWheel(false);
                    provincePicker.setValue(provinceIndex);

                    cityPicker.setFormatter(null);
                    cityPicker.setMinValue(0);
                    int maxCity = currentProvince.cities.size() - 1;
                    cityPicker.setMaxValue(maxCity < 0 ? 0 : maxCity);
                    // Labels are resolved through the current wheel values rather than the cached
                    // beans, so the city formatter follows whichever province the province wheel
                    // shows.
                    cityPicker.setFormatter(value -> provinces.get(provincePicker.getValue()).cities.get(value).name);
                    cityPicker.setValue(cityIndex);
                    cityPicker.setWrapSelectorWheel(false);

                    districtPicker.setFormatter(null);
                    districtPicker.setMinValue(0);
                    Log.d("", "");
                    int maxDistrict = currentCity.districts.size() - 1;
                    districtPicker.setMaxValue(maxDistrict < 0 ? 0 : maxDistrict);
                    districtPicker.setFormatter(value -> provinces.get(provincePicker.getValue())
                            .cities.get(cityPicker.getValue()).districts.get(value).name);
                    districtPicker.setValue(districtIndex);
                    districtPicker.setWrapSelectorWheel(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // selections that cannot be resolved are ignored
            }
        };
        try {
            currentProvince = provinces.get(provinceIndex);
            currentCity = currentProvince.cities.get(cityIndex);
            currentDistrict = currentCity.districts.get(districtIndex);

            provincePicker.setMinValue(0);
            int maxProvince = provinces.size() - 1;
            provincePicker.setMaxValue(maxProvince < 0 ? 0 : maxProvince);
            provincePicker.setFormatter(value -> provinces.get(value).name);
            provincePicker.setValue(0);
            provincePicker.setWrapSelectorWheel(false);

            cityPicker.setMinValue(0);
            cityPicker.setMaxValue(currentProvince.cities.size() - 1);
            // These formatters read the currentProvince and currentCity fields at call time. The
            // listener replaces them on its first run.
            cityPicker.setFormatter(value -> currentProvince.cities.get(value).name);
            cityPicker.setValue(0);
            cityPicker.setWrapSelectorWheel(false);

            districtPicker.setMinValue(0);
            districtPicker.setMaxValue(currentCity.districts.size() - 1);
            // Values past the district list are labelled with an empty string instead of failing.
            districtPicker.setFormatter(value -> value < currentCity.districts.size() ? currentCity.districts.get(value).name : "");
            districtPicker.setValue(0);
            districtPicker.setWrapSelectorWheel(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One listener is attached to all three wheels only after the setup above, so the initial
        // setValue(0) calls run without it. It tells the wheels apart by comparing picker
        // references.
        provincePicker.setOnValueChangedListener(onValueChangeListener);
        cityPicker.setOnValueChangedListener(onValueChangeListener);
        districtPicker.setOnValueChangedListener(onValueChangeListener);
    }

    public final HomeDistrictBean getCurrentDistrict() {
        return currentDistrict;
    }

    public final HomeProvinceBean getCurrentProvince() {
        return currentProvince;
    }

    public final HomeCityBean getCurrentCity() {
        return currentCity;
    }
}
