/*
 * Shows or hides the new-item marker on the tab whose fragment matches a class.
 */
package com.evnonix.rose.page.home;

public interface TabBadgeUpdater {

  void updateTabBadge(Class<?> clazz, boolean visible);

}
