/*
 * Binds HomeActivity's tab indicator field through ButterKnife. bind looks up the required
 * TabPageIndicator view and casts it into the field, and unbind sets the field back to null.
 */
package com.evnonix.rose.page.home.activity;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.view.widget.TabPageIndicator;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements
    ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, naming the field, if the layout has no view with this id.
    target.mTabPageIndicator =
        finder.castView(
            finder.findRequiredView(source, R.id.TabPageIndicator,
                "field 'mTabPageIndicator'"), R.id.TabPageIndicator,
            "field 'mTabPageIndicator'");
  }

  @Override
  public void unbind(T target) {
      target.mTabPageIndicator = null;
  }

}
