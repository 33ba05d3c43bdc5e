/*
 * Polls the notice API every 60 seconds while a user is logged in, asking for unpaid, new-friend
 * and new-message notices in one JSON body. Each response is delivered on the main thread to
 * NoticeResultAction, and errors go to NoticeErrorAction. A single lazily created instance holds
 * the current subscription. That subscription keeps startPolling from starting a second poller and
 * is what stopPolling cancels.
 */
package com.evnonix.rose.utils;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.NoticeApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.http.JsonRequestBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class NoticeManager {
    private static NoticeManager instance;
    private Subscription subscription;
    private final long pollIntervalSeconds = 60;

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public void startPolling() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        // An active subscription means polling is already running, so repeated calls do not stack
        // extra timers.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        List<String> types = new ArrayList<String>() {{
            add("unpaid");
            add("new_friend");
            add("new_msg");
        }};
        // Serialized once as {"action":"pull","types":["unpaid","new_friend","new_msg"]} and
        // reused for every poll.
        String json = JsonUtils.gson.toJson(new NoticeMessageRequest("pull", types));
        final JsonRequestBody requestBody = new JsonRequestBody(json);
        final NoticeApi noticeApi = AppComponents.getInstance().getApiClient().create(NoticeApi.class);
        // The first tick fires immediately, then one every pollIntervalSeconds on a new thread,
        // and each tick issues a fresh getNotice call. In RxJava an error ends the stream, after
        // which the subscription reports unsubscribed and startPolling can begin again.
        subscription = Observable.interval(0, pollIntervalSeconds, TimeUnit.SECONDS, Schedulers.newThread())
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object tick) {
                        return noticeApi.getNotice(requestBody);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoticeResultAction.create(this), NoticeErrorAction.create());
    }

    public void stopPolling() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            // Clearing the field after unsubscribing lets a later startPolling begin a new poll.
            subscription = null;
        }
    }

    public class NoticeMessageRequest implements Serializable {

        public String action;
        public List<String> types;

        public NoticeMessageRequest(String action, List<String> types) {
            this.action = action;
            this.types = types;
        }
    }
}
