package com.dallanex.creditcard.android;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips gzip-encoded replies.
 */
final class ClientResponseInterceptor implements HttpResponseInterceptor {
    final HttpClient owner;

    ClientResponseInterceptor(HttpClient owner) {
        this.owner = owner;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    response.setEntity(new GzipHttpEntity(entity));
                    break;
                }
            }
        }
    }
}
