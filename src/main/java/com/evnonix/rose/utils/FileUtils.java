package com.evnonix.rose.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    /**
     * The bytes of an image file; null for a null or unreadable file.
     */
    public static byte[] toBytes(File file) {
        // Directories and missing paths also give null, because isFile is false for them.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so recursion stops
        // there and the entry itself is deleted. Failed deletions are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Total size in bytes of the files under the directory; 0 when it does not exist.
     */
    public static long getDirectorySize(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            // A plain file has no listing, so its own length is counted; a missing path gives 0.
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getDirectorySize(child);
        }
        return size;
    }
}
