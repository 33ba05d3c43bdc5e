/*
 * HomeActivity calls this after the tab's show transaction has run.
 */
package com.evnonix.rose.page.home;

/** 当底部tab的图标被点击的时候，如果被选中的fragment实现了这个接口，那么会被调用。*/
public interface OnFragmentSelectedListener {

  void onFragmentSelected();

}
