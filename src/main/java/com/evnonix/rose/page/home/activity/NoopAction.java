/*
 * Stateless shared error callback that ignores every Throwable, so an Rx subscription using it
 * swallows errors instead of throwing.
 */
package com.evnonix.rose.page.home.activity;

import rx.functions.Action1;

final class NoopAction implements Action1<Throwable> {

  private static final NoopAction INSTANCE = new NoopAction();

  private NoopAction() {}

  public static Action1<Throwable> getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Throwable throwable) {}

}
