/*
 * Bridge plugin named "Network" that lets the page call the app's common API host. For "callApi"
 * it splits the given path into an endpoint prefix and a last segment. It then builds a Retrofit
 * adapter with the signed client and a converter that returns the body as a JSON string, and
 * issues a GET with params as query values or a POST with them as a JSON body. Results and errors
 * reach the page's callback on the main thread. Each subscription is kept so release can
 * unsubscribe them all. "checkNetworkStatus" answers with 0.
 */
package com.evnonix.rose.hybrid.plugin;

import android.content.Context;
import android.util.Log;

import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.hybrid.util.BridgeResponses;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.http.ApiErrorHandler;
import com.evnonix.rose.http.ApiGsonConverter;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.http.SignedOkClient;
import com.evnonix.rose.utils.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;
import retrofit.mime.TypedInput;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class Network implements BridgePlugin {
    private Context context;
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    public Network(Context context) {
        this.context = context;
    }

    @Override
    public final String getName() {
        return "Network";
    }

    @Override
    public final boolean execute(String action, JSONObject params, BridgeCallback callback) {
        boolean isThisAction = true;
        if ("callApi".equals(action)) {
            String method = params.optString("method");
            String path = params.optString("path");
            JSONObject jsonParams = params.optJSONObject("params");
            // Every segment but the last is appended to the host, and the last one becomes the
            // {path} value. For example, host H and path "user/info/get" give the endpoint
            // H/user/info and a request to /get.
            String[] pathSegments = path.split("/");
            StringBuilder endpoint = new StringBuilder(AppComponents.getInstance().getAppConfig().getCommonApiHostUrl());
            for (int i = 0; i < pathSegments.length - 1; i++) {
                endpoint.append("/");
                endpoint.append(pathSegments[i]);
            }
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new SignedOkClient())
                    .setEndpoint(endpoint.toString())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setConverter(new ApiConverter(JsonUtils.gson))
                    .setErrorHandler(new ApiErrorHandler())
                    .build();
            ApiService service = adapter.create(ApiService.class);

            // A missing "params" object counts as empty, so a GET sends no query and a POST sends
            // "{}".
            if (jsonParams == null) {
                jsonParams = new JSONObject();
            }

            if ("get".equalsIgnoreCase(method) || "post".equalsIgnoreCase(method)) {
                Observable<String> observable;
                if ("get".equalsIgnoreCase(method)) {
                    HashMap<String, String> query = new HashMap<String, String>();
                    Iterator<String> iterator = jsonParams.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Each value is flattened with toString, so nested objects or arrays are
                        // sent as their JSON text.
                        String value = jsonParams.opt(key).toString();
                        query.put(key, value);
                    }
                    observable = service.get(pathSegments[pathSegments.length - 1], query);
                } else {
                    observable = service.post(pathSegments[pathSegments.length - 1], new JsonRequestBody(jsonParams.toString()));
                }
                Subscription subscription = observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(JsonResultAction.create(callback), ErrorResponseAction.create(callback));
                subscriptions.add(subscription);
            } else {
                // Any method other than get or post, in any letter case, is answered with error
                // code 1.
                BridgeResponses.sendError(callback, 1, "不支持的http方法");
            }
        } else if ("requestUrl".equals(action)) {

        } else if ("checkNetworkStatus".equals(action)) {
            BridgeResponses.sendResult(callback, 0);
        } else {
            isThisAction = false;
        }
        return isThisAction;
    }

    @Override
    public final void release() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * Both calls resolve "/{path}" against the endpoint built for that call. They declare a String
     * result, which sends the response through the String branch of ApiConverter.
     */
    public interface ApiService {
        @GET("/{path}")
        Observable<String> get(@Path("path") String apiPath, @QueryMap Map<String, String> options);

        @POST("/{path}")
        Observable<String> post(@Path("path") String apiPath, @Body JsonRequestBody body);
    }

    public static class ApiConverter extends ApiGsonConverter {
        public ApiConverter(Gson gson) {
            super(gson);
        }

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // Only String results are rewritten. The body is first buffered into bytes so it can
            // be parsed and still be handed to the error path. It is then parsed as a JSON object,
            // passed to handleIssueException and serialized back. An IO or parse failure goes to
            // throwResponseDataException with the raw bytes, which are null if reading itself
            // failed. Other types fall through to the parent converter.
            if (type == String.class) {
                byte[] bodyBytes = null;
                try {
                    bodyBytes = streamToBytes(body.in());
                    ByteArrayInputStream stream = new ByteArrayInputStream(bodyBytes);
                    JsonObject object = gson.fromJson(new InputStreamReader(stream), JsonObject.class);
                    handleIssueException(object);
                    return object.toString();
                } catch (IOException | JsonParseException e) {
                    throwResponseDataException(getResponse(bodyBytes), e);
                }
            }
            Log.e("XXXXXXX", "Type:" + type.toString());
            return super.fromBody(body, type);
        }
    }
}
