package com.dallanex.creditcard.android;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Sends a request again, at most 3 times, when the server closed the connection without answering.
 */
final class RequestRetryHandler implements HttpRequestRetryHandler {
    private static final int MAX_RETRIES = 3;

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount is the number of tries so far, so after the 3rd failed try one more is
        // allowed: 4 sends in all. Any other IOException fails at once.
        return executionCount <= MAX_RETRIES && exception instanceof NoHttpResponseException;
    }
}
