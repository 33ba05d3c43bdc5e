/*
 * Shares a project to WeChat. fetchShareInfo requests share data for a project id on the main
 * thread and then shows a bottom dialog with a friend button and a moments button. Each button
 * calls shareToWeChat with the matching scene. shareToWeChat registers with the WeChat SDK, copies
 * the share fields onto this instance, and loads the logo through Universal Image Loader. Every
 * load callback then builds a webpage message with a thumbnail and a source-tagged URL and sends
 * it. The callbacks read the instance fields, so a second share started before the first callback
 * would overwrite them.
 */
package com.evnonix.rose.page.home.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.rose.R;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.utils.DeviceInfo;
import com.evnonix.rose.utils.FileUtils;
import com.evnonix.rose.utils.IdGenerator;
import com.evnonix.rose.utils.StringUtils;
import com.evnonix.rose.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class ShareHelper {
  /**
   * These fields are written by shareToWeChat and read later by the image-loading callbacks. The
   * activity also supplies resources, loading UI, events and subscription tracking.
   */
  BaseActivity activity;
  String shareLogo;
  int shareScene;
  String shareSummary;
  String shareTitle;
  String shareUrl;
  IWXAPI wxApi;
  String projectId;

  public ShareHelper(BaseActivity activity) {
    this.activity = activity;
  }

  /**
   * Compresses the bitmap to PNG bytes and then recycles it, so callers must not draw it
   * afterwards. PNG is lossless, so the quality value has no effect. The bytes are returned
   * whether or not close throws.
   */
  private static byte[] bitmapToPngBytes(final Bitmap logo) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
      logo.recycle();
      byte[] bytes = stream.toByteArray();
      try {
          stream.close();
          return bytes;
      } catch (Exception e) {
          e.printStackTrace();
          return bytes;
      }
  }
  final void shareToWeChat(final ProjectApi.ShareResponse dto, int scene){
    // A new API instance is created and registered on every share, and it is kept in wxApi for the
    // callbacks.
    wxApi = WXAPIFactory.createWXAPI(activity, DeviceInfo.WX_APP_ID);
    wxApi.registerApp(DeviceInfo.WX_APP_ID);

    // Stops with a toast when WeChat is missing or too old to accept the request. No share fields
    // are changed on this path.
    if (!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()){
      ToastUtils.showToast(activity, "您还没有安装微信哦！");
      return;
    }

    shareScene = scene;
    shareUrl = dto.link;
    shareTitle = dto.title;
    shareSummary = dto.summary;
    shareLogo = dto.logo;
    // The logo is cached on disk so that onLoadingComplete can read the cached file as raw bytes
    // for the thumbnail.
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
    ImageLoader.getInstance().loadImage(shareLogo, options, new SimpleImageLoadingListener() {
      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // When the load fails, the app icon is always used as the thumbnail.
        byte[] logoBytes = null;
        if (logoBytes == null) {
          Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
          logoBytes = bitmapToPngBytes(logo);
          logo.recycle();
        }

        WXWebpageObject webpage = new WXWebpageObject();
        if (shareScene == SendMessageToWX.Req.WXSceneTimeline){
          //朋友圈
          shareUrl += StringUtils.ticketSeparator(shareUrl) + "laiyuan=app|pyq";
        }else{
          //微信好友
          shareUrl += StringUtils.ticketSeparator(shareUrl) + "laiyuan=app|zhy";
        }
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareSummary;
        msg.thumbData = logoBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a fresh transaction id from IdGenerator.
        req.transaction = String.valueOf(IdGenerator.next());
        req.message = msg;
        // Any scene other than the timeline is sent as a chat session.
        req.scene = shareScene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Reads the cached logo file from disk instead of re-encoding the decoded bitmap. An empty
        // logo URL passes null. If no bytes result, the code falls back to the app icon.
        byte[] logoBytes = FileUtils.toBytes(shareLogo.length() > 0 ? ImageLoader.getInstance().getDiskCache().get(shareLogo) : null);
        if (logoBytes == null) {
          Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
          logoBytes = bitmapToPngBytes(logo);
          logo.recycle();
        }

        WXWebpageObject webpage = new WXWebpageObject();
        if (shareScene == SendMessageToWX.Req.WXSceneTimeline){
          //朋友圈
          shareUrl += StringUtils.ticketSeparator(shareUrl) + "laiyuan=app|pyq";
        }else{
          //微信好友
          shareUrl += StringUtils.ticketSeparator(shareUrl) + "laiyuan=app|zhy";
        }
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareSummary;
        msg.thumbData = logoBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(IdGenerator.next());
        req.message = msg;
        req.scene = shareScene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);

      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load follows the same path as a failure and sends the share with the app
        // icon.
        byte[] logoBytes = null;
        if (logoBytes == null) {
          Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
          logoBytes = bitmapToPngBytes(logo);
          logo.recycle();
        }

        WXWebpageObject webpage = new WXWebpageObject();
        if (shareScene == SendMessageToWX.Req.WXSceneTimeline){
          //朋友圈
          shareUrl += StringUtils.ticketSeparator(shareUrl) + "laiyuan=app|pyq";
        }else{
          //微信好友
          shareUrl += StringUtils.ticketSeparator(shareUrl) + "laiyuan=app|zhy";
        }
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareSummary;
        msg.thumbData = logoBytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(IdGenerator.next());
        req.message = msg;
        req.scene = shareScene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
      }
    });
  }

  /**
   * Stores projectId so the dialog's button events can report it, shows a loading indicator, and
   * starts the share request.
   */
  public final void fetchShareInfo(final String projectId) {
    this.projectId = projectId;
    ProjectApi projectApi = AppComponents.getInstance().getApiClient().create(ProjectApi.class);
    activity.showLoading("", false);
    // observeOn moves results to the main thread, because the success callback inflates views and
    // shows a dialog.
    Subscription subscription = projectApi.getShare("", projectId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Action1<ProjectApi.ShareResponse>() {
        @Override
        public void call(final ProjectApi.ShareResponse dto) {
          activity.dismissLoading();
          // Inflated without a parent, so the layout's root size is not applied. The width is set
          // on the window after show instead.
          View shareView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
          // 创建对话框
          final Dialog dialog = new Dialog(activity, R.style.AlertDialogTheme);
          dialog.setContentView(shareView);
          TextView gotoWXFriend = (TextView) shareView.findViewById(R.id.ShareWxFriend);
          TextView gotoWXCircle = (TextView) shareView.findViewById(R.id.ShareWxCircle);
          // 设置控件监听
          gotoWXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              EventLogger.log(activity.createEvent("点击分享-朋友").addParam("项目ID", ShareHelper.this.projectId));
              shareToWeChat(dto, SendMessageToWX.Req.WXSceneSession);
              dialog.dismiss();
            }
          });
          gotoWXCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              EventLogger.log(activity.createEvent("点击分享-朋友圈").addParam("项目ID", ShareHelper.this.projectId));
              shareToWeChat(dto, SendMessageToWX.Req.WXSceneTimeline);
              dialog.dismiss();
            }
          });
          dialog.setCanceledOnTouchOutside(true);
          // The window's width and gravity are adjusted after show. The dialog sits at the bottom
          // and spans the full display width.
          dialog.show();
          // 设置对话框大小
          Display display = activity.getWindowManager().getDefaultDisplay();
          Window dialogWindow = dialog.getWindow();
          WindowManager.LayoutParams p = dialogWindow.getAttributes();
          dialogWindow.setGravity(Gravity.BOTTOM);
          p.width = display.getWidth();
          dialogWindow.setAttributes(p);
          // Logs that the share dialog was opened, tagged with the requested project id.
          EventLogger.log(activity.createEvent("点击分享").addParam("项目ID", projectId));
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          // On error the loading indicator is dismissed first, then the throwable is passed to the
          // activity's onError.
          activity.dismissLoading();
          activity.onError(throwable);
        }
      });
    // The subscription is registered with the activity through addSubscription.
    activity.addSubscription(subscription);
  }
}
