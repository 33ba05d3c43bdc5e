package com.evnonix.rose.common.api;

import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.utils.JsonUtils;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestMethodInfo;
import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;

import rx.Observable;

public final class ApiRequestInterceptor implements RequestInterceptor {
    @Override
    public final void intercept(RequestFacade request) {

    }

    /**
     * 把参数全部加在body里, 功能逐步完善
     */
    @Override
    public final Object[] interceptArgs(RestMethodInfo methodInfo, Object[] args) {
        // 只有POST请求才有JsonField
        if (methodInfo.requestMethod == null || !methodInfo.requestMethod.equalsIgnoreCase("POST")) {
            return args;
        }
        // The first call saves the original parameter annotations, because the SIMPLE rewrite
        // below replaces requestParamAnnotations and later calls must still see the declared
        // JsonField ones.
        if (methodInfo.originRequestParamAnnotations == null) {
            methodInfo.originRequestParamAnnotations = methodInfo.requestParamAnnotations;
        }
        Annotation[] annotations = methodInfo.originRequestParamAnnotations;

        boolean allJsonField = true;
        boolean hasJsonField = false;
        for (int i = 0; args != null && i < args.length; i++) {
            // Indexed by argument position, so annotations must have at least as many entries as
            // args.
            Annotation middle = annotations[i];
            if (middle != null && middle.annotationType() == JsonField.class) {
                hasJsonField = true;
            } else {
                allJsonField = false;
            }
        }

        // Mixing JsonField and other parameters is rejected rather than half-converted.
        if (!allJsonField && hasJsonField) {
            throw new IllegalArgumentException("参数必须全部为JsonField, 不能混合用，以后优化");
        }

        // 如果所有的参数都是JsonField, 就把所有参数加到body中, requestType设为SIMPLE
        if (allJsonField) {
            // SimpleApi declares exactly one method, so index 0 is its single @Body parameter.
            Method method = SimpleApi.class.getDeclaredMethods()[0];
            RestMethodInfo simpleMethodInfo = new RestMethodInfo(method);
            simpleMethodInfo.init();
            // Switching to SIMPLE makes the request carry the one body argument returned below.
            methodInfo.requestType = RestMethodInfo.RequestType.SIMPLE;
            methodInfo.requestParamAnnotations = simpleMethodInfo.requestParamAnnotations;
            JSONObject json = new JSONObject();
            for (int i = 0; args != null && i < args.length; i++) {
                Annotation annotation = annotations[i];
                Object value = args[i];
                // Null arguments are left out of the JSON rather than sent as null.
                if (value != null) {
                    String key = ((JsonField) annotation).value();
                    // Serializable app classes are turned into nested JSON objects; if parsing
                    // fails the raw object is put instead.
                    if (value instanceof Serializable &&
                            value.getClass().getName().startsWith("com.evnonix")) {
                        String valueJsonStr = JsonUtils.gson.toJson(value);
                        try {
                            value = new JSONObject(valueJsonStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JsonUtils.put(json, key, value);
                }
            }

            // The single returned argument lines up with SimpleApi's one @Body parameter.
            return new Object[]{new JsonRequestBody(json.toString())};
        }

        return args;
    }

    /**
     * Used only as a template for a one-body POST method signature.
     */
    public interface SimpleApi {
        @POST("/test")
        Observable<JSONObject> api(@Body JsonRequestBody jsonRequestBody);
    }

}
