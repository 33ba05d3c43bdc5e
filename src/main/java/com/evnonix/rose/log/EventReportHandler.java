/*
 * Base for uploaders: report runs one upload at a time, built by the subclass's buildObservable.
 * It relays the upload's end to the listener through CompleteAction and FailureAction, which also
 * clear subscription so the next report can start.
 */
package com.evnonix.rose.log;

import android.content.Context;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class EventReportHandler {
    protected Context context;
    /**
     * Set to null by the constructor. When non-null, its upload for the same events is merged with
     * this one.
     */
    protected EventReportHandler fallbackHandler;

    EventReportListener listener;
    Subscription subscription;

    public EventReportHandler(Context context) {
        this(context, (byte) 0);
    }

    public EventReportHandler(Context context, byte reserved) {
        this.context = context;
        this.fallbackHandler = null;
    }

    public final void setListener(EventReportListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once while an upload is in flight, so calls made during it are dropped. Emitted
     * items are ignored; only completion or error reach the listener, on the main thread.
     */
    public final void report(List<Event> events) {
        if (subscription != null) {
            return;
        }
        Observable observable = buildObservable(events);
        if (fallbackHandler != null) {
            observable = observable.mergeWith(fallbackHandler.buildObservable(events));
        }
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoOpAction.getInstance(), FailureAction.create(this), CompleteAction.create(this));
    }

    protected abstract Observable buildObservable(List<Event> list);

    public interface EventReportListener {
        void onSuccess();

        void onFail(Throwable throwable);
    }
}
