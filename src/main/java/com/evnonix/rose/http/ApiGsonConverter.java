package com.evnonix.rose.http;

import com.evnonix.rose.utils.exception.ApiIssueException;
import com.evnonix.rose.utils.exception.SerializableCastException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Reads the API envelope {"code":0,"msg":"",...}: a non-zero code becomes an ApiIssueException,
 * otherwise the whole object is read as the wanted type.
 */
public class ApiGsonConverter implements Converter {
    protected final Gson gson;

    public ApiGsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        byte[] bodyBytes = null;
        try {
            // Buffered first so the raw text can still be rebuilt for the error path after parsing
            // fails. A null stream gives an empty array.
            bodyBytes = streamToBytes(body.in());
            JsonObject object = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(bodyBytes), "UTF-8"), JsonObject.class);
            // Gson returns null for empty input, so an empty body is reported as a parse failure.
            if (object == null) {
                throw new JsonParseException("empty response");
            }
            // Runs before decoding, so an error envelope is never turned into data.
            handleIssueException(object);
            // The whole object, code and msg included, is decoded as the wanted type.
            return type == Void.class ? null : gson.fromJson(object, type);
        } catch (IOException | JsonParseException e) {
            throwResponseDataException(getResponse(bodyBytes), e);
        }
        // Reached only if an override of throwResponseDataException returns without throwing.
        return null;
    }

    @Override
    public TypedOutput toBody(Object object) {
        return new JsonRequestBody(gson.toJson(object));
    }

    protected byte[] streamToBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (stream != null) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            stream.close();
        }
        return out.toByteArray();
    }

    protected void handleIssueException(JsonObject object) {
        JsonElement code = object.get("code");
        // A missing code or a code of 0 is success; a missing or JSON-null msg becomes "".
        if (code != null && code.getAsInt() != 0) {
            JsonElement msg = object.get("msg");
            throw new ApiIssueException(code.getAsInt(), msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
    }

    protected String getResponse(byte[] bodyBytes) {
        if (bodyBytes == null) {
            return null;
        }
        try {
            // UTF-8 is always supported; the catch only satisfies the checked exception.
            return new String(bodyBytes, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    protected void throwResponseDataException(String response, Exception cause) throws ConversionException {
        throw new SerializableCastException("数据解析失败", cause);
    }
}
