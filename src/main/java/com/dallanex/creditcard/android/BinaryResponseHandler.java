/*
 * Variant of AsyncResponseHandler that delivers response bodies as raw bytes and accepts only a
 * response with exactly one Content-Type header whose value is image/jpeg or image/png.
 * sendResponseMessage validates the header, buffers the body and picks success or failure;
 * handleMessage casts codes 0 and 1 back to byte[] and routes them through the byte[] handle and
 * on methods.
 */
package com.dallanex.creditcard.android;

import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class BinaryResponseHandler extends AsyncResponseHandler {
    /**
     * Compared by exact string equality, so a value with parameters such as "image/png; name=x",
     * or one in upper case, is rejected.
     */
    private static String[] allowedContentTypes = new String[]{"image/jpeg", "image/png"};

    protected BinaryResponseHandler() {
        super((ResponseListener) null);
    }

    /**
     * Codes 0 and 1 carry byte[] bodies here. Start and finish fall through to AsyncResponseHandler.
     */
    protected void handleMessage(Message message) {
        Object[] obj;
        switch(message.what) {
            case 0:
                this.handleSuccess(message.arg1, (byte[]) message.obj);
                break;
            case 1:
                obj = (Object[])message.obj;
                this.handleFailure(message.arg1, (Throwable) obj[0], (byte[]) obj[1]);
                break;
            default:
                super.handleMessage(message);
        }

    }

    /**
     * Checks run in order: header count, content type, body read, then status. A missing or
     * repeated Content-Type header, or a type outside the list, fails with an
     * HttpResponseException that holds the response status code but a fixed message, and no body;
     * the body is read only after both checks pass, and a read error also fails with no body.
     */
    void sendResponseMessage(HttpResponse response, int requestType) {
        StatusLine status = response.getStatusLine();
        Header[] contentTypeHeaders = response.getHeaders("Content-Type");
        if(contentTypeHeaders.length != 1) {
            this.sendFailureMessage(requestType, (Throwable)(new HttpResponseException(status.getStatusCode(), "None, or more than one, Content-Type Header found!")), (byte[])null);
        } else {
            Header contentTypeHeader = contentTypeHeaders[0];
            boolean foundAllowedContentType = false;
            String[] allowedContentTypes = BinaryResponseHandler.allowedContentTypes;
            int length = allowedContentTypes.length;

            // The loop keeps going after a match and only sets the flag, so the order of the
            // allowed list does not matter.
            for(int index = 0; index < length; ++index) {
                String anAllowedContentType = allowedContentTypes[index];
                if(anAllowedContentType.equals(contentTypeHeader.getValue())) {
                    foundAllowedContentType = true;
                }
            }

            if(!foundAllowedContentType) {
                this.sendFailureMessage(requestType, (Throwable)(new HttpResponseException(status.getStatusCode(), "Content-Type not allowed!")), (byte[])null);
            } else {
            	byte[] responseBody = null;
                try {
                    HttpEntity entity = response.getEntity();
                    BufferedHttpEntity bufferedEntity = null;
                    if(entity != null) {
                        bufferedEntity = new BufferedHttpEntity(entity);
                    }

                    responseBody = EntityUtils.toByteArray(bufferedEntity);
                } catch (IOException ex) {
                    this.sendFailureMessage(requestType, (Throwable)ex, (byte[])null);
                    return;
                }

                // As in the parent, 300 and above fail with the bytes attached, e.g. a 404 reply
                // typed image/png still passes its body to the failure path.
                if(status.getStatusCode() >= 300) {
                    this.sendFailureMessage(requestType, (Throwable)(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase())), responseBody);
                } else {
                    this.sendSuccessMessage(requestType, responseBody);
                }
            }
        }

    }

    public void onFailure(int requestType, Throwable throwable, byte[] responseBody) {
        this.onThrowable(throwable);
        callback.onResponse(requestType, responseBody);
    }

    public void onSuccess(int requestType, byte[] responseBody) {
        callback.onResponse(requestType, responseBody);
    }

    /**
     * Uses the same event codes as the parent's String versions, 1 and 0; only the payload type
     * differs, which handleMessage relies on when casting.
     */
    protected void sendFailureMessage(int requestType, Throwable throwable, byte[] responseBody) {
        this.sendMessage(this.obtainMessage(requestType, 1, new Object[]{throwable, responseBody}));
    }

    protected void sendSuccessMessage(int requestType, byte[] responseBody) {
        this.sendMessage(this.obtainMessage(requestType, 0, responseBody));
    }

    protected void handleFailure(int requestType, Throwable throwable, byte[] responseBody) {
        this.onFailure(requestType, throwable, responseBody);
    }

    protected void handleSuccess(int requestType, byte[] responseBody) {
        this.onSuccess(requestType, responseBody);
    }
}
