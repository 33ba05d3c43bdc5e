/*
 * Success handler for the share icon load: on the main thread it hides the loading indicator that
 * SharePlugin showed and sends the prepared share event through the plugin's context.
 */
package com.evnonix.rose.hybrid.plugin;

import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.wxapi.WXShareUtils;

import rx.functions.Action1;

final class ShareSuccessAction implements Action1 {
    private final BaseActivity activity;
    private final WXShareUtils.URIShareEvent event;
    private final SharePlugin sharePlugin;

    private ShareSuccessAction(SharePlugin sharePlugin, BaseActivity activity, WXShareUtils.URIShareEvent event) {
        this.sharePlugin = sharePlugin;
        this.activity = activity;
        this.event = event;
    }

    /**
     * The emitted item is ignored, and the icon source emits null on every outcome, so this also
     * runs after a failed or cancelled load.
     */
    @Override
    public void call(Object o) {
        this.activity.dismissLoading();

        WXShareUtils.share(sharePlugin.context, event);
    }

    public static Action1 create(SharePlugin sharePlugin, BaseActivity activity, WXShareUtils.URIShareEvent event) {
        return new ShareSuccessAction(sharePlugin, activity, event);
    }
}
