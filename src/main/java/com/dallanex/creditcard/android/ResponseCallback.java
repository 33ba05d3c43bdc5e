package com.dallanex.creditcard.android;

/**
 * Receives the outcome of an EventPoster post.
 */
interface ResponseCallback {
    /**
     * holder carries the outcome of the post.
     */
    void onResponse(StatusHolder holder);
}
