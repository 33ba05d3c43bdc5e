package com.dallanex.creditcard.android;

/**
 * Receives the result of a request sent through HttpClient; requestType tells the requests apart.
 */
public interface ResponseListener {

    /** The server answered; body is the reply text. */
    void onResponse(int requestType, Object body);

    /** The request failed; body is whatever reply text came with the failure, or null. */
    void onError(int requestType, Throwable error, Object body);
}
