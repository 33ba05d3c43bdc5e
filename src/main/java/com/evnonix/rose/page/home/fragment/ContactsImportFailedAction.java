package com.evnonix.rose.page.home.fragment;

import rx.functions.Action1;

/**
 * Rx error action that casts the error to Throwable for FriendFragment.onContactsImportFailed.
 */
final class ContactsImportFailedAction implements Action1 {
  private final FriendFragment fragment;

  private ContactsImportFailedAction(FriendFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(FriendFragment fragment) {
    return new ContactsImportFailedAction(fragment);
  }

  /**
   * Meant for the error slot: any value that is not a Throwable throws ClassCastException here.
   */
  @Override
  public void call(Object error) {
    fragment.onContactsImportFailed((Throwable) error);
  }
}
