// Stand-in for the outside library YesHttp (com.mycomm.YesHttp), which no registry serves here.
package com.mycomm.YesHttp.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends each request over HTTP off the calling thread, trying again on I/O errors. */
public class YesHttpEngine {
    private static final YesHttpEngine engine = new YesHttpEngine();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "YesHttpEngine");
        thread.setDaemon(true);
        return thread;
    });

    public static YesHttpEngine getYesHttpEngine() {
        return engine;
    }

    public void send(final Request request) {
        executor.execute(() -> perform(request));
    }

    private void perform(Request request) {
        for (int attempt = 0; ; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setRequestMethod(request.getMethod().name());
                if (request.getHeaders() != null) {
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    request.getYesLog().e("HTTP " + code + " for " + request.getUrl());
                    return;
                }
                try (InputStream body = connection.getInputStream()) {
                    request.getResponse().handle(request, body, connection.getContentLengthLong());
                }
                return;
            } catch (IOException e) {
                if (attempt >= request.getRetryTimes()) {
                    request.getYesLog().e("request to " + request.getUrl() + " failed: " + e);
                    return;
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
