/*
 * Binds PayActivity's view fields to the views of a given source, wires click handling, and clears
 * those fields again on unbind. bind looks up each id through the finder, which requires the view
 * to be present. Where the field is narrower than View, the view is cast to the field's type
 * before being stored on the target. Three of the views (the pay button, the agree icon and the
 * first protocol text) also get a debouncing click listener that forwards to target.onClick.
 * unbind sets every bound field back to null, so bind must run before the fields are used and
 * unbind only after their last use.
 */
package com.evnonix.rose.page.pay.activity;

import android.view.View;

import com.evnonix.rose.R;

public class PayActivity$$ViewBinder<T extends com.evnonix.rose.page.pay.activity.PayActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each lookup carries a description naming the field, and the handler where there is one, so a
     * missing or wrongly typed view can be reported against the right member.
     * ButterKnife.bind(this) in PayActivity makes the activity itself the source.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.payway_view, "field 'mPayWayView'");
        target.mPayWayView = finder.castView(view, R.id.payway_view, "field 'mPayWayView'");
        view = finder.findRequiredView(source, R.id.pay_button, "field 'mButtonPay' and method 'onClick'");
        target.mButtonPay = finder.castView(view, R.id.pay_button, "field 'mButtonPay'");
        // Rapid repeated taps are collapsed by the debouncing listener before they reach onClick,
        // which tells the three sources apart by view id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {target.onClick(p0);}
        });
        view = finder.findRequiredView(source, R.id.Amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.Amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.AmountCount, "field 'mAmountCount'");
        target.mAmountCount = finder.castView(view, R.id.AmountCount, "field 'mAmountCount'");
        view = finder.findRequiredView(source, R.id.TotalAmount, "field 'mTotalAmount'");
        target.mTotalAmount = finder.castView(view, R.id.TotalAmount, "field 'mTotalAmount'");
        view = finder.findRequiredView(source, R.id.Agree, "field 'mAgree' and method 'onClick'");
        target.mAgree = finder.castView(view, R.id.Agree, "field 'mAgree'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {target.onClick(p0);}
        });
        view = finder.findRequiredView(source, R.id.Protocol1, "field 'mProtocol1' and method 'onClick'");
        target.mProtocol1 = finder.castView(view, R.id.Protocol1, "field 'mProtocol1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {target.onClick(p0);}
        });
        view = finder.findRequiredView(source, R.id.Protocol2, "field 'mProtocol2'");
        target.mProtocol2 = finder.castView(view, R.id.Protocol2, "field 'mProtocol2'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.user_mobile, "field 'mUserMobile'");
        target.mUserMobile = finder.castView(view, R.id.user_mobile, "field 'mUserMobile'");
        view = finder.findRequiredView(source, R.id.user_address, "field 'mUserAddress'");
        target.mUserAddress = finder.castView(view, R.id.user_address, "field 'mUserAddress'");
        view = finder.findRequiredView(source, R.id.address_info, "field 'mAddressInfo'");
        // mAddressInfo, mAddressLineUp, mAddressLineDown and mNeedAddress are declared as plain
        // View, so the found view is assigned without a cast.
        target.mAddressInfo = view;
        view = finder.findRequiredView(source, R.id.address_line_up, "field 'mAddressLineUp'");
        target.mAddressLineUp = view;
        view = finder.findRequiredView(source, R.id.address_line_down, "field 'mAddressLineDown'");
        target.mAddressLineDown = view;
        view = finder.findRequiredView(source, R.id.address_item, "field 'mAddressLayout'");
        target.mAddressLayout = finder.castView(view, R.id.address_item, "field 'mAddressLayout'");
        view = finder.findRequiredView(source, R.id.need_address, "field 'mNeedAddress'");
        target.mNeedAddress = view;
        view = finder.findRequiredView(source, R.id.Layout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.Layout, "field 'mLayout'");
    }

    /**
     * Nulling the fields drops the activity's references to the view hierarchy. No click listeners
     * are removed here; they stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.mPayWayView = null;
        target.mButtonPay = null;
        target.mAmount = null;
        target.mTitle = null;
        target.mAmountCount = null;
        target.mTotalAmount = null;
        target.mAgree = null;
        target.mProtocol1 = null;
        target.mProtocol2 = null;
        target.mUserName = null;
        target.mUserMobile = null;
        target.mUserAddress = null;
        target.mAddressInfo = null;
        target.mAddressLineUp = null;
        target.mAddressLineDown = null;
        target.mAddressLayout = null;
        target.mNeedAddress = null;
        target.mLayout = null;
    }
}
