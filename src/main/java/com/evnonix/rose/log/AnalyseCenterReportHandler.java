/*
 * Uploads analytics events as one signed form POST to the event host taken from the app config.
 * buildObservable turns the events into tm/event/val records, serializes them to JSON, signs that
 * JSON with the current time and returns the request observable, which the base handler subscribes
 * to. Every request passes through AuthHeaderClient, which adds a client-info JSON header and a
 * user id header.
 */
package com.evnonix.rose.log;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.JsonObject;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.BaseResponse;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.ClientInfo;
import com.evnonix.rose.utils.CodecUtils;
import com.evnonix.rose.utils.DeviceInfo;
import com.evnonix.rose.utils.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.TypedOutput;

import rx.Observable;

public final class AnalyseCenterReportHandler extends EventReportHandler {
    /**
     * Created on the first buildObservable call and reused afterwards.
     */
    private ReportService reportService;

    public AnalyseCenterReportHandler(Context context) {
        super(context, (byte) 0);
    }

    @Override
    protected final Observable buildObservable(List<Event> events) {
        // The endpoint is read only when the service is built, so a later change to the configured
        // host does not reach this handler.
        if (reportService == null) {
            final String endpoint = AppComponents.getInstance().getAppConfig().getEventApiHostUrl();
            final RestAdapter restAdapter = new RestAdapter.Builder()
                    .setClient(new AuthHeaderClient())
                    .setEndpoint(endpoint)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
            reportService = restAdapter.create(ReportService.class);
        }
        // A null or empty batch yields an observable that completes at once, which the base
        // handler treats as a successful upload.
        if (events == null || events.size() == 0) {
            return Observable.empty();
        }
        final List<ReportEvent> list = new ArrayList<>();
        for (Event event : events) {
            list.add(new ReportEvent(event.time, event.name, event.params));
        }
        // Seconds since the epoch, unlike the millisecond times inside each event. The same value
        // is both sent and signed.
        final long time = System.currentTimeMillis() / 1000L;
        final String contents = JsonUtils.gson.toJson(list);
        final String sign = signContents(contents, time);
        return reportService.report(time, contents, sign);
    }

    /**
     * Signs the percent-encoded JSON rather than the raw text. UTF-8 is always supported by Java,
     * so the catch never runs. Example: contents [] and time 100 give the string
     * contents=%5B%5D&time=100&key= followed by the fixed key, which is passed to CodecUtils.sign.
     */
    private static String signContents(String contents, long time) {
        try {
            contents = URLEncoder.encode(contents, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return CodecUtils.sign("contents=" + contents + "&time=" + time + "&key=dHR5Y0AyMDE1SU5ORVI=");
    }

    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the uploaded
     * format.
     */
    private class ReportEvent implements Serializable {
        long tm;
        String event;
        Object val;

        ReportEvent(long tm, String event, Object val) {
            this.tm = tm;
            this.event = event;
            this.val = val;
        }

    }

    /**
     * Copies the request's headers, adds clientinfo and uid, and sends a rebuilt request with the
     * same method, URL and body.
     */
    private final class AuthHeaderClient extends OkClient {
        @Override
        public final Response execute(Request request) throws IOException {
            final List<Header> headerList = new ArrayList<>(request.getHeaders());
            final String dataStr = ClientInfo.toJson();
            JsonObject data = JsonUtils.gson.fromJson(dataStr, JsonObject.class);
            // A new formatter is made for each request, so no formatter is shared across calls. dt
            // is in the device's local time with no zone mark; tz supplies the offset.
            @SuppressLint("SimpleDateFormat")
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            data.addProperty("dt", df.format(new Date()));
            // Raw offset in seconds, without daylight saving. For UTC+8 it is 28800000 / 1000 =
            // 28800.
            data.addProperty("tz", TimeZone.getDefault().getRawOffset() / 1000);
            data.addProperty("channel", com.evnonix.rose.utils.DeviceInfo.getChannel());
            data.addProperty("net", com.evnonix.rose.utils.DeviceInfo.getNetType());
            data.addProperty("imei", ClientInfo.imei);
            final String json = data.toString();
            headerList.add(new Header("clientinfo", json));

            // Logged-out users send an empty uid header rather than omitting it.
            final String uid =
                    AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUserInfo().id : "";
            headerList.add(new Header("uid", uid));
            final Request newRequest = new Request(request.getMethod(), request.getUrl(), headerList, request.getBody());
            new StringBuilder("api:").append(newRequest.getUrl());
            return super.execute(newRequest);
        }
    }

    public interface ReportService {
        @FormUrlEncoded
        @POST("/log")
        Observable<BaseResponse> report(@Field("time") long time, @Field("contents") String contents, @Field("sign") String sign);
    }


}
