/*
 * Rx error callback that casts the received value to Throwable and passes it to
 * onCertificateFailed on the CertificateActivity captured by create.
 */
package com.evnonix.rose.page.login;

import rx.functions.Action1;

final class CertificateErrorAction implements Action1 {
  private final CertificateActivity activity;

  private CertificateErrorAction(CertificateActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CertificateActivity activity) {
    return new CertificateErrorAction(activity);
  }

  @Override
  public final void call(Object p1) {
    activity.onCertificateFailed((Throwable) p1);
  }
}
