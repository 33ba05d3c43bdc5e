/*
 * Turns a finished HTTP response into success, failure, start and finish events for a
 * ResponseListener, delivered on the thread that built the handler when that thread has a Looper.
 * Each send method wraps its event in a Message whose what is the event code (0 success, 1
 * failure, 2 start, 3 finish) and whose arg1 is the request type. sendMessage posts it through the
 * CallbackHandler, or with no Looper calls handleMessage at once on the sending thread;
 * handleMessage then routes it to the overridable on-hooks.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class AsyncResponseHandler {
    private Handler handler;
    protected ResponseListener callback;

    public AsyncResponseHandler(ResponseListener listener) {
    	
        // A Handler needs a Looper on the current thread; without one, handler stays null and
        // every event is handled synchronously inside sendMessage.
        if(Looper.myLooper() != null) {
            this.handler = new CallbackHandler(this);
        }
        
        callback = listener;
    }

    /**
     * Note the argument order: arg1 is the request type and what is the event code. Uses the
     * handler's message pool when there is a handler, otherwise a fresh Message.
     */
    protected Message obtainMessage(int arg1, int what, Object obj) {
        Message message;
        if(this.handler != null) {
            message = this.handler.obtainMessage(what, obj);
            message.arg1 = arg1;
        } else {
            message = new Message();
            message.what = what;
            message.arg1 = arg1;
            message.obj = obj;
        }

        return message;
    }

    public void onStart(int reqestType) {
    }

    public void onSuccess(int reqestType, String responseBody) {
    	callback.onResponse(reqestType, responseBody);
    }

    /**
     * onThrowable runs before the listener sees the error, so subclasses can react first.
     */
    public void onFailure(int reqestType, Throwable throwable, String responseBody) {
        this.onThrowable(throwable);
        callback.onError(reqestType, throwable, responseBody);
    }

    protected void sendFailureMessage(int reqestType, Throwable throwable, byte[] responseBody) {
        this.sendMessage(this.obtainMessage(reqestType, 1, new Object[]{throwable, responseBody}));
    }

    protected void handleMessage(Message message) {
        Object obj[];

        switch(message.what) {
            case 0:
                this.handleSuccess(message.arg1, (String)message.obj);
                break;
            case 1:
                obj = (Object[])message.obj;
                this.handleFailure(message.arg1, (Throwable)obj[0], (String)obj[1]);
                break;
            case 2:
                this.onStart(message.arg1);
                break;
            case 3:
                this.onFinish(message.arg1);
        }

    }

    public void onThrowable(Throwable throwable) {
    }

    /**
     * The whole entity is buffered and decoded as UTF-8 before any outcome is chosen; an
     * IOException while reading fails at once with a null body and skips the status check. A
     * status of 300 or more, e.g. 302 or 404, fails with an HttpResponseException carrying the
     * code and reason phrase plus the body; anything lower succeeds. A null entity gives a null
     * body.
     */
    void sendResponseMessage(HttpResponse response, int reqestType) {
        String responseBody = null;
        StatusLine status = response.getStatusLine();

        try {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
                BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
                responseBody = EntityUtils.toString(bufferedEntity, "UTF-8");
            }
        } catch (IOException ex) {
            this.sendFailureMessage(reqestType, ex, (String) null);
            return;
        }

        if(status.getStatusCode() >= 300) {
            this.sendFailureMessage(reqestType, new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
        } else {
            this.sendSuccessMessage(reqestType, responseBody);
        }

    }

    public void onFinish(int reqestType) {
    }

    protected void sendSuccessMessage(int reqestType, String responseBody) {
        this.sendMessage(this.obtainMessage(reqestType, 0, responseBody));
    }

    protected void sendFailureMessage(int reqestType, Throwable throwable, String responseBody) {
        this.sendMessage(this.obtainMessage(reqestType, 1, new Object[]{throwable, responseBody}));
    }

    protected void sendMessage(Message message) {
        if(this.handler != null) {
            this.handler.sendMessage(message);
        } else {
            this.handleMessage(message);
        }

    }

    protected void sendStartMessage(int reqestType) {
        this.sendMessage(this.obtainMessage(reqestType, 2, null));
    }

    protected void handleSuccess(int reqestType, String responseBody) {
        this.onSuccess(reqestType, responseBody);
    }

    protected void handleFailure(int reqestType, Throwable throwable, String responseBody) {
        this.onFailure(reqestType, throwable, responseBody);
    }

    protected void sendFinishMessage(int reqestType) {
        this.sendMessage(this.obtainMessage(reqestType, 3, null));
    }
}
