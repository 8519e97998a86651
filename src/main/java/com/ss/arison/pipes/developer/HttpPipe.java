/*
 * Fetches a URL and prints the response body. The URL is a typed parameter or else the previous
 * pipe's output. execute picks the URL, and request runs send on a new thread. The result goes
 * through a main-looper handler, so the callback gets the body or the error text on the main
 * thread.
 */
package com.ss.arison.pipes.developer;

import android.os.Handler;
import android.os.Looper;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "http URL" (or a URL from the pipe before): gets the URL on a background thread and outputs
 * the body of the answer on the main thread.
 */
public class HttpPipe extends SimpleActionPipe {

    /**
     * Bound to the main looper so results from the worker thread reach the callback on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "http";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        execute(pipe, null, callback);
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        String[] params = TextPipe.params(pipe);
        // A typed parameter wins over piped input; piped "  example.org " with no parameter gives
        // "example.org".
        String url = params.length > 0 ? params[0] : input == null ? "" : input.trim();
        if (url.isEmpty()) callback.onOutput(getDisplayName() + ": type the URL");
        else request(url, null, callback);
    }

    /** Gets the URL, or posts the body to it when there is one; the answer goes to the callback. */
    protected void request(final String url, final String body, final OutputCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String output;
                try {
                    output = send(url.contains("://") ? url : "http://" + url, body);
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a network error, becomes output of the
                    // pipe name and the exception instead of being thrown.
                    output = getDisplayName() + ": " + e;
                }
                final String result = output;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onOutput(result);
                    }
                });
            }
        }).start();
    }

    private static String send(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (body != null) {
                connection.setDoOutput(true);
                // A body whose trimmed text starts with "[" or "{" is sent as JSON, anything else
                // as plain text.
                connection.setRequestProperty("Content-Type", body.trim().matches("(?s)[\\[{].*")
                        ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Status codes of 400 and above are read from the error stream, so the server's error
            // body is printed; a null stream leaves the output empty.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            if (in != null) in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
