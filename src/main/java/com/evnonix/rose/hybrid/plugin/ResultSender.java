/*
 * Tells the page where a picked or captured image was saved, by sending a fireRequestDataResult
 * message once the save stream emits, tagged with the request code the activity result came back
 * with.
 */
package com.evnonix.rose.hybrid.plugin;

import android.net.Uri;

import com.evnonix.rose.hybrid.jsbridge.BridgeWebView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

final class ResultSender implements Action1 {
   private final String filePath;
   private final int requestCode;
   private final BridgeWebView view;

   @Override
   public void call(Object ignored) {
      File file = new File(this.filePath);
      JSONObject object = new JSONObject();
      try {
         object.put("result", "**injection**" + Uri.fromFile(file).toString());
         object.put("requestCode", this.requestCode);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // The message is sent even if a put failed, in which case the object lacks that key.
      this.view.sendMessage("fireRequestDataResult", object);
   }

   private ResultSender(String filePath, int requestCode, BridgeWebView view) {
      this.filePath = filePath;
      this.requestCode = requestCode;
      this.view = view;
   }

   public static Action1 create(String filePath, int requestCode, BridgeWebView view) {
      return new ResultSender(filePath, requestCode, view);
   }
}
