package com.evnonix.rose.page.home.fragment;

import java.util.Map;

import rx.functions.Action1;

/**
 * Rx success action that casts the result to Map for FriendFragment.onContactsImported.
 */
final class ContactsImportedAction implements Action1 {
  private final FriendFragment fragment;

  private ContactsImportedAction(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(FriendFragment fragment) {
    return new ContactsImportedAction(fragment);
  }

  /**
   * Raw Map; a null result passes the cast, while any other non-Map throws ClassCastException.
   */
  @Override
  public void call(Object result) {
    fragment.onContactsImported((Map) result);
  }
}
