/*
 * An Rx action that marks the signed-in user's detail as having uploaded contacts, setting
 * contactsUploaded to 1 and saving it through AccountManager only when it is not already marked;
 * uploadContacts runs it on the main thread and ignores the emitted item.
 */
package com.evnonix.rose.page.friend;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;

import rx.functions.Action1;

final class ContactUploadedAction implements Action1 {
     private static final ContactUploadedAction INSTANCE = new ContactUploadedAction();

     private ContactUploadedAction() {
          super();
     }

     public static Action1 getInstance() {
          return INSTANCE;
     }

     @Override
     public void call(Object o) {
          UserDetail userDetail = AccountManager.getInstance()
                  .getUserInfo().userDetail;

          if (!userDetail.isContactUploaded()) {
               userDetail.contactsUploaded = 1;
               AccountManager.getInstance()
                       .updateUserDetail(userDetail);
          }

          return;
     }
}
