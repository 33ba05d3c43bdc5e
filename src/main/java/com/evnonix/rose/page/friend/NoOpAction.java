/*
 * A shared action that ignores its argument; uploadContacts passes it as the error callback, so
 * errors delivered there are dropped.
 */
package com.evnonix.rose.page.friend;

import rx.functions.Action1;

final class NoOpAction implements Action1 {
     private static final NoOpAction INSTANCE = new NoOpAction();

     private NoOpAction() {
          super();
     }

     public static Action1 getInstance() {
          return INSTANCE;
     }

     @Override
     public void call(Object o) {
     }
}
