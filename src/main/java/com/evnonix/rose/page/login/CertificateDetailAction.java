/*
 * Rx callback that casts each emitted value to UserDetail and hands it to onCertificated on the
 * CertificateActivity captured by create; a value of another type throws ClassCastException.
 */
package com.evnonix.rose.page.login;

import com.evnonix.rose.account.UserDetail;

import rx.functions.Action1;

final class CertificateDetailAction implements Action1 {
  private final CertificateActivity activity;

  private CertificateDetailAction(CertificateActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CertificateActivity activity) {
    return new CertificateDetailAction(activity);
  }

  @Override
  public final void call(Object p1) {
    activity.onCertificated((UserDetail) p1);
  }
}
