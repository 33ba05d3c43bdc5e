package com.evnonix.rose.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evnonix.rose.R;
import com.evnonix.rose.utils.DeviceInfo;
import com.evnonix.rose.utils.IdGenerator;
import com.evnonix.rose.utils.FileUtils;

import java.io.ByteArrayOutputStream;

/**
 * 分享网页到微信；图标取自图片缓存（调用方已预先加载），没有时用应用图标
 */
public final class WXShareUtils {

    public static void share(Context context, URIShareEvent event) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, DeviceInfo.WX_APP_ID);
        // Registration comes before sendReq on this api instance.
        api.registerApp(DeviceInfo.WX_APP_ID);

        // An empty iconUrl skips the cache lookup. Otherwise the cached file, when present,
        // supplies the thumbnail bytes.
        byte[] thumbData = FileUtils.toBytes(TextUtils.isEmpty(event.iconUrl) ? null : ImageLoader.getInstance().getDiskCache().get(event.iconUrl));
        if (thumbData == null) {
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality is ignored for PNG. The bitmap is recycled because only its bytes are kept.
            logo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            logo.recycle();
            thumbData = stream.toByteArray();
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = event.linkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = event.title;
        msg.description = event.description;
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the next IdGenerator value.
        req.transaction = String.valueOf(IdGenerator.next());
        req.message = msg;
        // shareTo为1时分享到朋友圈，否则分享给微信好友
        req.scene = event.shareTo == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static class URIShareEvent {
        public final int shareTo;
        public final int kind;
        public final String title;
        public final String description;
        public final String linkUrl;
        public final String iconUrl;

        public URIShareEvent(int shareTo, int kind, String title, String description, String linkUrl, String iconUrl) {
            this.shareTo = shareTo;
            this.kind = kind;
            this.title = title;
            this.description = description;
            this.linkUrl = linkUrl;
            this.iconUrl = iconUrl;
        }
    }
}
