/*
 * Connects PayWayView's twelve view fields to the views with matching ids, and clears them again.
 * bind runs the same two steps for each field: findRequiredView looks up the id under source and
 * fails with the quoted field description if the view is absent, then castView casts it to the
 * field's type. The fields come in four groups of three (layouts, icons, radio buttons and texts),
 * each group covering dallanex, alipay and weixin. unbind sets all twelve back to null, so the
 * target keeps no references to the views.
 */
package com.evnonix.rose.page.pay.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

/**
 * T is PayWayView or a subclass, and the binder writes the view's package-private fields directly,
 * which works because both are in the same package.
 */
public class PayWayView$$ViewBinder<T extends com.evnonix.rose.page.pay.view.PayWayView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and is overwritten before each cast.
    View view;
    // The quoted field description is used only in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.pay_way_layout_dallanex, "field 'mLayoutDallanex'");
    target.mLayoutDallanex = finder.castView(view, R.id.pay_way_layout_dallanex, "field 'mLayoutDallanex'");
    view = finder.findRequiredView(source, R.id.pay_way_layout_alipay, "field 'mLayoutAlipay'");
    target.mLayoutAlipay = finder.castView(view, R.id.pay_way_layout_alipay, "field 'mLayoutAlipay'");
    view = finder.findRequiredView(source, R.id.pay_way_layout_weixin, "field 'mLayoutWeixin'");
    target.mLayoutWeixin = finder.castView(view, R.id.pay_way_layout_weixin, "field 'mLayoutWeixin'");
    view = finder.findRequiredView(source, R.id.pay_way_icon_dallanex, "field 'mImageDallanex'");
    target.mImageDallanex = finder.castView(view, R.id.pay_way_icon_dallanex, "field 'mImageDallanex'");
    view = finder.findRequiredView(source, R.id.pay_way_icon_alipay, "field 'mImageAlipay'");
    target.mImageAlipay = finder.castView(view, R.id.pay_way_icon_alipay, "field 'mImageAlipay'");
    view = finder.findRequiredView(source, R.id.pay_way_icon_weixin, "field 'mImageWeixin'");
    target.mImageWeixin = finder.castView(view, R.id.pay_way_icon_weixin, "field 'mImageWeixin'");
    // PayWayView.checkRadioButton later toggles these radio buttons, and PayWayView.init attaches
    // the click forwarder to them.
    view = finder.findRequiredView(source, R.id.pay_way_radio_dallanex, "field 'mRadioDallanex'");
    target.mRadioDallanex = finder.castView(view, R.id.pay_way_radio_dallanex, "field 'mRadioDallanex'");
    view = finder.findRequiredView(source, R.id.pay_way_radio_alipay, "field 'mRadioAlipay'");
    target.mRadioAlipay = finder.castView(view, R.id.pay_way_radio_alipay, "field 'mRadioAlipay'");
    view = finder.findRequiredView(source, R.id.pay_way_radio_weixin, "field 'mRadioWeixin'");
    target.mRadioWeixin = finder.castView(view, R.id.pay_way_radio_weixin, "field 'mRadioWeixin'");
    view = finder.findRequiredView(source, R.id.pay_way_tv_dallanex, "field 'mTextViewDallanex'");
    target.mTextViewDallanex = finder.castView(view, R.id.pay_way_tv_dallanex, "field 'mTextViewDallanex'");
    view = finder.findRequiredView(source, R.id.pay_way_tv_alipay, "field 'mTextViewAlipay'");
    target.mTextViewAlipay = finder.castView(view, R.id.pay_way_tv_alipay, "field 'mTextViewAlipay'");
    view = finder.findRequiredView(source, R.id.pay_way_tv_weixin, "field 'mTextViewWeixin'");
    target.mTextViewWeixin = finder.castView(view, R.id.pay_way_tv_weixin, "field 'mTextViewWeixin'");
  }

  /**
   * After this the fields are null, so PayWayView methods that touch them must not run after
   * unbind.
   */
  @Override
  public void unbind(T target) {
    target.mLayoutDallanex = null;
    target.mLayoutAlipay = null;
    target.mLayoutWeixin = null;
    target.mImageDallanex = null;
    target.mImageAlipay = null;
    target.mImageWeixin = null;
    target.mRadioDallanex = null;
    target.mRadioAlipay = null;
    target.mRadioWeixin = null;
    target.mTextViewDallanex = null;
    target.mTextViewAlipay = null;
    target.mTextViewWeixin = null;
  }
}
