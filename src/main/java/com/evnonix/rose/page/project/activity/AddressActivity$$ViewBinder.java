/*
 * Binds the address form's views into the fields of an AddressActivity and wires two clickable
 * views to its onClick. bind looks up each required view by id in the source, casts it into the
 * matching field, and puts a debouncing listener on the address and save views; unbind sets the
 * six fields back to null.
 */
package com.evnonix.rose.page.project.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Name, "field 'mName'");
    target.mName = finder.castView(view, R.id.Name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.LayoutName, "field 'mLayoutName'");
    target.mLayoutName = finder.castView(view, R.id.LayoutName, "field 'mLayoutName'");
    view = finder.findRequiredView(source, R.id.Mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.Mobile, "field 'mMobile'");
    // The address view is both stored in a field and given a click listener, so the lookup message
    // names both uses.
    view = finder.findRequiredView(source, R.id.Address, "field 'mAddress' and method 'onClick'");
    target.mAddress = finder.castView(view, R.id.Address, "field 'mAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.Detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.Detail, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.DetailTextHint, "field 'mDetailHint'");
    target.mDetailHint = finder.castView(view, R.id.DetailTextHint, "field 'mDetailHint'");
    // The save view has no field and is looked up only to attach the listener, which passes the
    // clicked view so onClick can tell the two ids apart.
    view = finder.findRequiredView(source, R.id.Save, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mLayoutName = null;
    target.mMobile = null;
    target.mAddress = null;
    target.mDetail = null;
    target.mDetailHint = null;
  }
}
