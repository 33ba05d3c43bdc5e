/*
 * A shared, stateless OnSubscribe that emits one null item and completes; uploadContacts uses it
 * to run ContactUploadedAction once on the main thread.
 */
package com.evnonix.rose.page.friend;

import rx.Observable;
import rx.Subscriber;

final class EmptyOnSubscribe implements Observable.OnSubscribe {
     private static final EmptyOnSubscribe INSTANCE = new EmptyOnSubscribe();

     private EmptyOnSubscribe() {
          super();
     }

     public static Observable.OnSubscribe getInstance() {
          return INSTANCE;
     }

     @Override
     public void call(Object o) {
          ((Subscriber) o).onNext(null);
          ((Subscriber) o).onCompleted();
     }
}
