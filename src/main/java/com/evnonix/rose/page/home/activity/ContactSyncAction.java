/*
 * Stateless shared callback for a Boolean stream. When the emitted value is true it posts a
 * ContactSynchronizedEvent on the app bus, and false does nothing.
 */
package com.evnonix.rose.page.home.activity;

import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.page.home.event.ContactSynchronizedEvent;

import rx.functions.Action1;

final class ContactSyncAction implements Action1<Boolean> {

  private static final ContactSyncAction INSTANCE = new ContactSyncAction();

  private ContactSyncAction() {}

  public static Action1<Boolean> getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Boolean isLogged) {
    // Unboxes the value, so a null emission would throw a NullPointerException.
    if (isLogged) {
      AppComponents.getInstance().getBus().post(new ContactSynchronizedEvent());
    }
  }

}
