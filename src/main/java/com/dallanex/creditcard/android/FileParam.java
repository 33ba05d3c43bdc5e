package com.dallanex.creditcard.android;

import java.io.InputStream;

/**
 * A file part of a request.
 */
class FileParam {
    InputStream content;
    String contentType;
    String fileName;

    String getName() {
        // A part without a file name is named "nofilename".
        return fileName != null ? fileName : "nofilename";
    }
}
