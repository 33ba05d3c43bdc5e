package com.evnonix.rose.http;

import com.evnonix.rose.common.api.ApiRequestInterceptor;
import com.evnonix.rose.utils.JsonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import retrofit.RestAdapter;
import retrofit.http.POST;

/**
 * The API client: Retrofit services whose all-JsonField POST methods are sent as one JSON body
 * through ApiRequestInterceptor.SimpleApi.
 */
public final class ApiClient {
    private final RestAdapter restAdapter;
    private final ApiRequestInterceptor interceptor = new ApiRequestInterceptor();
    private final ApiRequestInterceptor.SimpleApi simpleApi;

    public ApiClient(String endpoint) {
        restAdapter = new RestAdapter.Builder()
                .setClient(new SignedOkClient())
                .setEndpoint(endpoint)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new ApiGsonConverter(JsonUtils.gson))
                .setErrorHandler(new ApiErrorHandler())
                .setRequestInterceptor(interceptor)
                .build();
        simpleApi = restAdapter.create(ApiRequestInterceptor.SimpleApi.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        // Plain Retrofit implementation, used for calls the interceptor leaves unchanged.
        final T impl = restAdapter.create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object[] bodyArgs = interceptor.interceptArgs(method, args);
                // Identity, not equality: getting the same array back means the call is not
                // rewritten.
                if (bodyArgs == args) {
                    try {
                        return method.invoke(impl, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapped so callers get the service's own exception, not the reflection
                        // wrapper.
                        throw e.getCause();
                    }
                }
                // The method must return a parameterized type such as Observable<T>; T is what the
                // reply decodes to, and Void gives null.
                final Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                // The method must carry @POST, and its first character is dropped, e.g.
                // "/user/info" becomes "user/info".
                String path = method.getAnnotation(POST.class).value().substring(1);
                return simpleApi.api(path, (JsonRequestBody) bodyArgs[0])
                        .map(json -> type == Void.class ? null : JsonUtils.gson.fromJson(json, type));
            }
        });
    }
}
