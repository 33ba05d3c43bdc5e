/*
 * Receives a response and posts a FileSaveTask for it, bound to this file, onto the Analytics
 * handler. Without a handler, the response is dropped with a warning.
 */
package com.dallanex.creditcard.android;

import java.io.File;

final class FileSaveCallback implements ResponseCallback {
  final File file;

  FileSaveCallback(File file) {
      this.file = file;
  }

  @Override
  public final void onResponse(StatusHolder statusHolder) {
      final FileSaveTask action = new FileSaveTask(this, statusHolder);
      if(Analytics.handler != null) {
          Analytics.handler.post(action);
      } else {
          DebugLog.warn("", "操作异常，是否释放资源或者还未初始化统计SDK？");
      }
  }
}
