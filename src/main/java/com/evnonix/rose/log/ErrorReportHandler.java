/*
 * Uploads error events through the app's shared API client. Each event becomes a record of code,
 * time and content, the list is serialized to JSON, and it is sent in one POST together with a
 * fixed code and the current time in seconds.
 */
package com.evnonix.rose.log;

import android.content.Context;

import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public final class ErrorReportHandler extends EventReportHandler {
    private ReportService reportService;

    public ErrorReportHandler(Context context) {
        super(context);
    }

    @Override
    protected final Observable buildObservable(List<Event> events) {
        // The service is created on first use and reused afterwards.
        if (reportService == null) {
            reportService = AppComponents.getInstance().getApiClient().create(ReportService.class);
        }
        if (events == null || events.size() == 0) {
            return Observable.empty();
        }
        final long time = System.currentTimeMillis() / 1000L;
        List<ErrorReportItem> items = new ArrayList<ErrorReportItem>();
        for (Event ev : events) {
            items.add(new ErrorReportItem(ev.code, ev.time, ev.content));
        }
        // The request time is in seconds, while each item's b keeps the event's millisecond time.
        return reportService.report(6000, time, JsonUtils.gson.toJson(items));
    }

    // Field names are the serialized JSON keys.
    private final class ErrorReportItem {
        public int a;
        public long b;
        public String c;

        ErrorReportItem(int code, long time, String content) {
            this.a = code;
            this.b = time;
            this.c = content;
        }
    }

    public interface ReportService {
        @POST("/sys/report_error")
        Observable<Void> report(@JsonField("code") int code, @JsonField("time") long time, @JsonField("content") String content);
    }


}
