package com.dallanex.creditcard.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a usage-log JSON body and reports the outcome both as the returned StatusHolder and to the
 * callback: active with the reply on HTTP 2xx, otherwise inactive with the error.
 */
final class EventPoster {

    private EventPoster() {
    }

    static StatusHolder post(String url, String body, ResponseCallback callback) {
        StatusHolder holder = new StatusHolder();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Needed for a request body: without doOutput, getOutputStream throws.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream on 4xx and 5xx, so their body is read
            // from the error stream, which can be null.
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
                in.close();
            }
            holder.setActive(status / 100 == 2);
            holder.setMessage(reply.toString("UTF-8"));
        } catch (IOException e) {
            holder.setActive(false);
            holder.setMessage(String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The callback runs on the calling thread, after the connection is closed, for success and
        // failure alike.
        if (callback != null) {
            callback.onResponse(holder);
        }
        return holder;
    }
}
