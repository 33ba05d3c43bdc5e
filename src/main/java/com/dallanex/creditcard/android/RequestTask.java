package com.dallanex.creditcard.android;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one request on a pool thread and reports start, reply or failure, and finish to its
 * AsyncResponseHandler.
 */
final class RequestTask implements Runnable {
    private final DefaultHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncResponseHandler responseHandler;
    private final int requestType;

    RequestTask(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
            AsyncResponseHandler responseHandler, int requestType) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        // Start always comes first, and finish comes after either the reply or the failure, so the
        // handler can pair them.
        responseHandler.sendStartMessage(requestType);
        try {
            HttpResponse response = client.execute(request, context);
            responseHandler.sendResponseMessage(response, requestType);
        } catch (IOException e) {
            // The cast picks the String overload of sendFailureMessage. There is no reply body
            // here.
            responseHandler.sendFailureMessage(requestType, e, (String) null);
        }
        responseHandler.sendFinishMessage(requestType);
    }
}
