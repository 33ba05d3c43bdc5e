package com.dallanex.creditcard.android;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip replies and adds the client's extra headers to every request.
 */
final class ClientRequestInterceptor implements HttpRequestInterceptor {
    final HttpClient owner;

    ClientRequestInterceptor(HttpClient owner) {
        this.owner = owner;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
        for (Map.Entry<String, String> header : owner.headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }
}
