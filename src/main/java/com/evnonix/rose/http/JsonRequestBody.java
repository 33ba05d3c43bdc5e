package com.evnonix.rose.http;

import java.nio.charset.Charset;

import retrofit.mime.TypedByteArray;

/**
 * A JSON request body that Retrofit sends as it is.
 */
public class JsonRequestBody extends TypedByteArray {
    public JsonRequestBody(String json) {
        // Encoded as UTF-8 to match the charset declared in the content type.
        super("application/json; charset=UTF-8", json.getBytes(Charset.forName("UTF-8")));
    }
}
