package com.evnonix.rose.http;

import android.annotation.SuppressLint;

import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.ClientInfo;
import com.evnonix.rose.utils.CodecUtils;
import com.evnonix.rose.utils.DeviceInfo;
import com.evnonix.rose.utils.JsonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Adds the clientinfo, uid, token, time and sign headers to every API request;
 * sign = CodecUtils.sign("uid=" + uid + "&token=" + token + "&time=" + time).
 */
public class SignedOkClient extends OkClient {
    @Override
    public Response execute(Request request) throws IOException {
        // Copied so the incoming request's headers stay untouched; a new Request carries the
        // additions.
        final List<Header> headerList = new ArrayList<>(request.getHeaders());
        JsonObject data = JsonUtils.gson.fromJson(ClientInfo.toJson(), JsonObject.class);
        // SimpleDateFormat is not thread-safe, so each call makes its own; dt is device local
        // time.
        @SuppressLint("SimpleDateFormat")
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        data.addProperty("dt", df.format(new Date()));
        // Raw offset in seconds, without daylight saving, e.g. UTC+8 gives 28800.
        data.addProperty("tz", TimeZone.getDefault().getRawOffset() / 1000);
        data.addProperty("channel", DeviceInfo.getChannel());
        data.addProperty("net", DeviceInfo.getNetType());
        data.addProperty("imei", ClientInfo.imei);
        headerList.add(new Header("clientinfo", data.toString()));

        AccountManager accountManager = AccountManager.getInstance();
        // When logged out, uid and token are sent empty and are still signed.
        String uid = accountManager.isLoggedIn() ? accountManager.getUserInfo().id : "";
        String token = accountManager.isLoggedIn() ? accountManager.getUserInfo().token : "";
        uid = uid == null ? "" : uid;
        token = token == null ? "" : token;
        // Unix time in whole seconds.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        headerList.add(new Header("uid", uid));
        headerList.add(new Header("token", token));
        headerList.add(new Header("time", time));
        // The signed string must use the same uid, token and time as the headers, in this order.
        headerList.add(new Header("sign", CodecUtils.sign("uid=" + uid + "&token=" + token + "&time=" + time)));
        return super.execute(new Request(request.getMethod(), request.getUrl(), headerList, request.getBody()));
    }
}
