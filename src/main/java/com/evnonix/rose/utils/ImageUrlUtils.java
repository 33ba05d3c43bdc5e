package com.evnonix.rose.utils;

/**
 * URL of a width x height rendition of an image. The image host serves each image in one size, so
 * the URL itself is that rendition.
 */
public final class ImageUrlUtils {

    /**
     * Width and height do not change the result; url comes back exactly as given, null included.
     */
    public static String getResizedUrl(String url, int width, int height) {
        return url;
    }
}
