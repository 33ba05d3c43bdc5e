/*
 * HomeActivity calls this on tab selection, only while the fragment is visible.
 */
package com.evnonix.rose.page.home;

public interface OnFragmentVisibleListener {

  void onFragmentVisible();

}
