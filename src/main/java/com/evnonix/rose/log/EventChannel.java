/*
 * Pairs one event store with one report handler: log persists each event and also sends it to the
 * ZhugeSDK tracker, while flush uploads a copy of the stored events. The listener that setHandler
 * installs removes the uploaded events from the store once an upload completes. setStore must be
 * called before log, and flush does nothing until a handler is set.
 */
package com.evnonix.rose.log;

import android.content.Context;
import android.util.Log;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.app.SysConfigStore;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EventChannel {
    private EventStore store;
    private EventReportHandler handler;
    private boolean enabled = true;
    /**
     * The events handed to the running upload; onSuccess removes exactly these from the store.
     */
    private List<Event> reported = new ArrayList<>();

    public final void log(Event event) {
        if (event == null) {
            return;
        }
        if (enabled) {
            store.add(event);

            HashMap map;
            // Only a HashMap is cloned; any other Map type, or null, is replaced by an empty map
            // for the tracker. Cloning keeps the key removal below from touching the stored event.
            if (event.params == null || !(event.params instanceof HashMap)) {
                map = new HashMap();
            } else {
                map = (HashMap) ((HashMap) event.params).clone();
                if (map.get("当前页面") != null) {
                    String value = (String) map.get("当前页面");
                    if (value.contains("登录")) {
                        //值包含登录，因此需要从采集的map中移除“手机号”参数
                        map.remove("手机号");
                    }
                }
            }
            Context context = TTYCApplication.context;
            ZhugeSDK.getInstance().track(context, event.name, map);
        }
    }

    public final void flush() {
        if (!enabled) {
            return;
        }
        if (handler == null) {
            return;
        }
        Log.d("AppLog", "isUploadZhuge()=" + SysConfigStore.getInstance().isInternal());
        if (SysConfigStore.getInstance().isInternal()) {
            Context context = TTYCApplication.context;
            ZhugeSDK.getInstance().flush(context);
        }
        // The upload gets a copy, and its success takes only these events out of the store, so
        // events added during the upload stay for the next one. A flush while an upload runs is
        // dropped by the handler.
        if (handler.subscription == null) {
            reported = new ArrayList<>(store.getEvents());
        }
        handler.report(reported);
    }

    public final void setStore(EventStore store) {
        this.store = store;
    }

    /**
     * Detaches the listener from the previous handler so that its later completions no longer
     * rewrite this store.
     */
    public final void setHandler(EventReportHandler handler) {
        if (this.handler == handler) {
            return;
        }
        if (this.handler != null) {
            this.handler.setListener(null);
        }
        this.handler = handler;
        if (this.handler != null) {
            this.handler.setListener(listener);
        }
    }

    private EventReportHandler.EventReportListener listener
            = new EventReportHandler.EventReportListener() {
        @Override
        public void onSuccess() {
            // getEvents returns the store's live list, so it is copied before clear empties it.
            // Event does not override equals, so removeAll matches by identity; this works because
            // reported holds the same instances.
            List<Event> rest = new ArrayList<>(store.getEvents());
            rest.removeAll(reported);
            store.clear();
            for (Event event : rest) {
                store.add(event);
            }
        }

        @Override
        public void onFail(Throwable throwable) {
        }
    };
}
