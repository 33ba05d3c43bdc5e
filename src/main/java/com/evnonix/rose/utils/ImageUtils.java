package com.evnonix.rose.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    /**
     * Writes the bitmap as a JPEG to path, creating the parent directories, and returns the file.
     */
    public static File saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file at path is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 90 of 100; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Closed in finally, so the file is released even when compress or flush throws.
            out.close();
        }
        return file;
    }
}
