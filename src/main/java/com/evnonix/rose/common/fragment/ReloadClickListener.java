/*
 * Click handler that asks a BaseModelFragment to reload its model; BaseModelFragment installs it
 * on its error view, and it holds the fragment strongly for as long as that view keeps it.
 */
package com.evnonix.rose.common.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  public static View.OnClickListener create(BaseModelFragment fragment) {
    return new ReloadClickListener(fragment);
  }

  @Override public final void onClick(View v) {
    fragment.reloadData();
  }

  private final BaseModelFragment fragment;

  private ReloadClickListener(BaseModelFragment fragment) {
    this.fragment = fragment;
  }
}
