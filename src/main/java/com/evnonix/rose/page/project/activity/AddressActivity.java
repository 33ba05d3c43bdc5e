/*
 * Edits the logged-in user's shipping address and sends it to the server. onCreate fills the form
 * from the first entry of the account's address list and copies its province, city and area into
 * fields, which the region picker later replaces through onHomeTownSet. Save checks the form,
 * turns buildAddressInfo into a JSON body for UserApi and subscribes with callbacks created from
 * this activity. onAddressSaved stores the returned address in the account, closes with RESULT_OK
 * and finishes. onAddressError hides the loading indicator and reports the failure.
 */
package com.evnonix.rose.page.project.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.model.Address;
import com.evnonix.rose.model.AddressInfo;
import com.evnonix.rose.model.HomeCityBean;
import com.evnonix.rose.model.HomeDistrictBean;
import com.evnonix.rose.model.HomeProvinceBean;
import com.evnonix.rose.utils.JsonUtils;
import com.evnonix.rose.utils.StringUtils;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.view.widget.HomeTownPickerDialog;
import com.evnonix.rose.view.widget.IcsLinearLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Route(route = "user/address")
public class AddressActivity extends BaseActivity{

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate; the generated binder fills
     * them by view id.
     */
    @Bind(R.id.Name)
    EditText mName;
    @Bind(R.id.LayoutName)
    IcsLinearLayout mLayoutName;
    @Bind(R.id.Mobile)
    EditText mMobile;
    @Bind(R.id.Address)
    TextView mAddress;
    @Bind(R.id.Detail)
    EditText mDetail;
    @Bind(R.id.DetailTextHint)
    TextView mDetailHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE,"收货地址");
        setContentView(R.layout.activity_address);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and every field use below depends on it.
        ButterKnife.bind(this);

        mDetail.addTextChangedListener(detailWatcher);

        AccountManager.getInstance().getUserDetail().ensureNotNull();
        // The form always starts from entry 0 of the address list, so that list must hold at least
        // one entry here.
        String name = AccountManager.getInstance().getUserDetail().addresses.get(0).name;
        mName.setText(name);
        // Moves the cursor past the prefilled text; an empty or null name skips setSelection.
        if (!TextUtils.isEmpty(name)) {
            mName.setSelection(name.length());
        }

        AddressInfo info = AccountManager.getInstance().getUserDetail().addresses.get(0);
        String mobile = info.mobile;
        mMobile.setText(mobile);
        if (!TextUtils.isEmpty(mobile)) {
            mMobile.setSelection(mobile.length());
        }

        // The region parts are kept in fields so buildAddressInfo can send them even if the picker
        // is never opened. For example, province "P", city "C" and a null area show "PC".
        StringBuffer sb = new StringBuffer();
        province = info.address.province;
        city = info.address.city;
        area = info.address.area;

        sb.append(!TextUtils.isEmpty(province) ? province : "")
                .append(!TextUtils.isEmpty(city) ? city : "")
                .append(!TextUtils.isEmpty(area) ? area : "");
        mAddress.setText(!TextUtils.isEmpty(sb.toString()) ? sb.toString() : "");
        mDetail.setText(info.address.detail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Updates the "n/50" counter after each edit of the detail field. Text equal to the hint,
     * ignoring case, counts as zero; for example "Room 12" shows "7/50".
     */
    private TextWatcher detailWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            String detail = editable != null && !editable.toString().equalsIgnoreCase(mDetail.getHint().toString()) ?
                    editable.toString() : "";
            mDetailHint.setText(detail.length() + "/50");
        }
    };

    @OnClick({R.id.Address, R.id.Save})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.Address:
                // A new picker dialog is built for each tap, and its listener hands the chosen
                // region to onHomeTownSet.
                HomeTownPickerDialog dialog = new HomeTownPickerDialog(this);
                dialog.setOnHomeTownSetListener(AddressHomeTownListener.create(this));
                dialog.show();
                Window d = dialog.getWindow();
                // The window attributes are adjusted after show so the dialog is centred with no
                // margins; a 1080-pixel-wide screen gives a 980-pixel dialog.
                WindowManager.LayoutParams p = d.getAttributes();
                p.width = DeviceInfo.screenWidth - 100;// 设置dialog的宽度为当前手机屏幕的宽度-100
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度随内容自适应
                p.gravity = Gravity.CENTER;
                p.horizontalMargin = 0;
                p.verticalMargin = 0;
                dialog.getWindow().setAttributes(p);
                break;

            case R.id.Save:
                // isRight becomes true only when every check passes. The first failing check shows
                // its toast and nothing is sent.
                boolean isRight = false;

                if (TextUtils.isEmpty(mName.getText().toString())) {
                    ToastUtils.showToast(this, "请填写收货人姓名");
                } else if (TextUtils.isEmpty(mMobile.getText().toString())) {
                    ToastUtils.showToast(this, "请填写联系方式");
                } else if (!StringUtils.isMobileNumber(mMobile.getText().toString().trim())) {
                    ToastUtils.showToast(this, "手机号错误");
                } else if (TextUtils.isEmpty(mAddress.getText().toString())) {
                    ToastUtils.showToast(this, "请选择地区");
                } else if (TextUtils.isEmpty(mDetail.getText().toString())) {
                    ToastUtils.showToast(this, "请填写详细地址");
                } else {
                    if (!TextUtils.isEmpty(mMobile.getText().toString())
                            || (!TextUtils.isEmpty(mDetail.getText().toString()))
                            || (!TextUtils.isEmpty(mName.getText().toString()))
                            || (!TextUtils.isEmpty(mAddress.getText().toString()))) {
                        isRight = true;
                    }
                }

                if (isRight) {
                    UserApi userApi = AppComponents.getInstance().getApiClient().create(UserApi.class);
                    Observable<AddressInfo> observable = userApi.address(
                            new JsonRequestBody(JsonUtils.gson.toJson(buildAddressInfo())));

                    // The loading indicator goes up before the request and is taken down by
                    // onAddressSaved or onAddressError.
                    showLoading("", false);

                    // observeOn moves the callbacks to the main thread so they can change views
                    // and finish the activity.
                    addSubscription(observable.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(AddressInfoCallback.create(this),
                                    AddressErrorCallback.create(this)));

                }
                break;

        }


    }


    /**
     * The picker always supplies a province and a city, and the district may be null. With no
     * district, the shown text omits it, but area keeps whatever value it held before.
     */
    final void onHomeTownSet(HomeProvinceBean provinceBean, HomeCityBean cityBean,
                             HomeDistrictBean districtBean) {
        if (districtBean == null) {
            mAddress.setText(provinceBean.name + cityBean.name);
        } else {
            mAddress.setText(provinceBean.name + cityBean.name + districtBean.name);
            area = districtBean.name;
        }
        province = provinceBean.name;
        city = cityBean.name;
    }

    /**
     * The server's returned address replaces the account's copy before the activity closes with
     * RESULT_OK.
     */
    final void onAddressSaved(AddressInfo addressInfo) {
        AccountManager.getInstance().updateAddress(addressInfo);
        dismissLoading();
        setResult(RESULT_OK);
        finish();
    }

    final void onAddressError(Throwable throwable) {
        dismissLoading();
        onError(throwable);
    }

    /**
     * The region parts come from the province, city and area fields, not from the text shown in
     * mAddress. act and id are always set to 1 and 0.
     */
    AddressInfo buildAddressInfo() {
        AddressInfo info = new AddressInfo();
        info.act = 1;
        info.id = 0;
        info.mobile = mMobile.getText().toString();
        info.name = mName.getText().toString();
        Address address = new Address();
        address.area = area;
        address.city = city;
        address.province = province;
        address.detail = mDetail.getText().toString();
        info.address = address;
        return info;
    }

    /**
     * Seeded in onCreate from the stored address and overwritten by onHomeTownSet.
     */
    String province;
    String city;
    String area;
}
