/*
 * Wraps an HTTP entity whose body is gzip-compressed, so that readers of getContent get the
 * decompressed stream.
 */
package com.dallanex.creditcard.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * gzip的调用类
 */
final class GzipHttpEntity extends HttpEntityWrapper {

    public GzipHttpEntity(HttpEntity wrappedEntry) {
        super(wrappedEntry);
    }

    @Override
    public InputStream getContent() throws IOException {
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // The decompressed size is not known in advance, and -1 is the HttpEntity value for an
        // unknown length.
        return -1;
    }
}
