/*
 * Rewrites the arguments of a Retrofit interface call before it is sent. For a POST method whose
 * every argument is annotated @JsonField, the values are gathered into one JSON object and
 * returned as a single JsonRequestBody, which fits the @Body parameter of SimpleApi. Any other
 * method keeps its arguments, and mixing @JsonField with other parameters is rejected. Values
 * whose classes sit under the project's own package prefix are first turned into nested JSON
 * through Gson.
 */
package com.evnonix.rose.common.api;

import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.utils.JsonUtils;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.http.Body;
import retrofit.http.JsonField;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public final class ApiRequestInterceptor implements RequestInterceptor {
    @Override
    public final void intercept(RequestFacade request) {

    }

    /**
     * 把参数全部加在body里, 功能逐步完善
     * Returns args itself when the method is not an all-JsonField POST; the API client then
     * sends the one returned body through SimpleApi.
     */
    public final Object[] interceptArgs(Method method, Object[] args) {
        // 只有POST请求才有JsonField
        if (method.getAnnotation(POST.class) == null) {
            return args;
        }
        // One annotation per parameter, read from the declared method.
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // Only the first annotation of each parameter is kept, so @JsonField counts only when it
        // is listed first; a parameter with no annotation is marked null.
        Annotation[] annotations = new Annotation[parameterAnnotations.length];
        for (int i = 0; i < parameterAnnotations.length; i++) {
            annotations[i] = parameterAnnotations[i].length > 0 ? parameterAnnotations[i][0] : null;
        }

        // With null or empty args both flags keep their start values, so a POST without arguments
        // counts as all-JsonField and yields a body holding an empty JSON object.
        boolean allJsonField = true;
        boolean hasJsonField = false;
        for (int i = 0; args != null && i < args.length; i++) {
            Annotation annotation = annotations[i];
            if (annotation != null && annotation.annotationType() == JsonField.class) {
                hasJsonField = true;
            } else {
                allJsonField = false;
            }
        }

        if (!allJsonField && hasJsonField) {
            throw new IllegalArgumentException("参数必须全部为JsonField, 不能混合用，以后优化");
        }

        // 如果所有的参数都是JsonField, 就把所有参数加到body中
        if (allJsonField) {
            JSONObject json = new JSONObject();
            for (int i = 0; args != null && i < args.length; i++) {
                Annotation annotation = annotations[i];
                Object value = args[i];
                // Null arguments are skipped, so their keys are left out of the body rather than
                // sent as JSON null.
                if (value != null) {
                    String key = ((JsonField) annotation).value();
                    if (value instanceof Serializable &&
                            value.getClass().getName().startsWith("com.evnonix")) {
                        String valueJsonStr = JsonUtils.gson.toJson(value);
                        // If the Gson text is not a JSON object, the constructor throws, the trace
                        // is printed and the original value is put unchanged.
                        try {
                            value = new JSONObject(valueJsonStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JsonUtils.put(json, key, value);
                }
            }

            // The single returned argument is SimpleApi's @Body parameter.
            return new Object[]{new JsonRequestBody(json.toString())};
        }

        return args;
    }

    /**
     * The one-body POST that carries an all-JsonField call to the method's own path.
     */
    public interface SimpleApi {
        /**
         * With encode = false the path value is inserted without URL-encoding, so slashes in it
         * stay as segment separators.
         */
        @POST("/{path}")
        Observable<JsonObject> api(@Path(value = "path", encode = false) String path, @Body JsonRequestBody jsonRequestBody);
    }

}
