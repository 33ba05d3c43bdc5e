/*
 * Wires the developer settings screen to its views. bind looks up three check-mark images and
 * three clickable rows in the source, stores the images in the target's fields, and sends each
 * row's click to the matching environment handler on the target. unbind clears the three image
 * fields. The row listeners stay attached to their views.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class DevSettingActivity$$ViewBinder<T extends DevSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_test, "field 'mImageViewTestApiCheck'");
    target.mImageViewTestApiCheck = finder.castView(view, R.id.iv_dev_setting_check_test, "field 'mImageViewTestApiCheck'");
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_slave, "field 'mImageViewSlaveApiCheck'");
    target.mImageViewSlaveApiCheck = finder.castView(view, R.id.iv_dev_setting_check_slave, "field 'mImageViewSlaveApiCheck'");
    view = finder.findRequiredView(source, R.id.iv_dev_setting_check_online, "field 'mImageViewOnlineApiCheck'");
    target.mImageViewOnlineApiCheck = finder.castView(view, R.id.iv_dev_setting_check_online, "field 'mImageViewOnlineApiCheck'");
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_test, "method 'onTestApiEvnClick'");
    // The debouncing listener ignores repeat taps that arrive before it re-enables clicks, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTestApiEvnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_slave, "method 'onSlaveApiEvnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSlaveApiEvnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dev_setting_api_online, "method 'onOnlineApiEvnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnlineApiEvnClick();
      }
    });
  }

  /**
   * Only the image field references are cleared; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mImageViewTestApiCheck = null;
    target.mImageViewSlaveApiCheck = null;
    target.mImageViewOnlineApiCheck = null;
  }
}
