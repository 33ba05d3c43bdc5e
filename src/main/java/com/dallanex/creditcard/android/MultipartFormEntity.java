package com.dallanex.creditcard.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body, built in memory: text parts, then file parts; the part added with
 * isLast closes the body.
 */
final class MultipartFormEntity implements HttpEntity {
    /**
     * 64 characters, 30 picked at random, make a boundary unlikely to occur inside any part.
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean started = false;
    private boolean finished = false;

    MultipartFormEntity() {
        StringBuilder b = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            b.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = b.toString();
    }

    /**
     * The opening delimiter is written once, before whichever part comes first.
     */
    private void writeStart() throws IOException {
        if (!started) {
            out.write(("--" + boundary + "\r\n").getBytes());
            started = true;
        }
    }

    private void writeEnd() throws IOException {
        if (!finished) {
            out.write(("\r\n--" + boundary + "--\r\n").getBytes());
            finished = true;
        }
    }

    void addPart(String key, String value) {
        try {
            writeStart();
            out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n").getBytes());
            // Values are sent as UTF-8; a null value becomes the text "null".
            out.write(String.valueOf(value).getBytes("UTF-8"));
            // Each text part ends with the next part's delimiter; only a file part added with
            // isLast writes the closing one, so the body ends open if the last part is text.
            out.write(("\r\n--" + boundary + "\r\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void addFilePart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
        try {
            writeStart();
            out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n").getBytes());
            out.write(("Content-Type: " + contentType + "\r\n\r\n").getBytes());
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            if (isLast) {
                writeEnd();
            } else {
                out.write(("\r\n--" + boundary + "\r\n").getBytes());
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here in every case, so the caller must not read it again.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        // The length of everything written so far; each call copies the whole buffer.
        return out.toByteArray().length;
    }

    @Override
    public Header getContentType() {
        // Must carry the same boundary as the body, so one boundary is used for the whole entity.
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Writes the whole in-memory body at once; parts added after this call are not part of it.
        outstream.write(out.toByteArray());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void consumeContent() {
    }
}
