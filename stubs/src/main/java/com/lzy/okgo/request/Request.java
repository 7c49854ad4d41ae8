// Stand-in for the okgo HTTP client: the base of the requests, sending one over HttpURLConnection.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * execute sends the request on a background thread with the common headers as they are at that
 * moment, and hands the result to the callback on the main looper.
 */
public abstract class Request<T> {
    private static final String TAG = "OkGo";
    /**
     * At most four requests run at once here, and the rest wait their turn, unlike okgo, which
     * hands each call to OkHttp's dispatcher.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "okgo-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected final String url;

    Request(String url) {
        this.url = url;
    }

    protected abstract String method();

    /** Sets the body, if any, on a connection whose headers are already set. */
    protected abstract void writeBody(HttpURLConnection connection) throws IOException;

    public void execute(final Callback<T> callback) {
        final Map<String, String> headers = OkGo.getInstance().getCommonHeaders().headersMap;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(headers, callback);
            }
        });
    }

    private void send(Map<String, String> headers, final Callback<T> callback) {
        T body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            writeBody(connection);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + method() + " " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                body = callback.convertResponse(in, connection.getContentLengthLong());
            } finally {
                in.close();
            }
        } catch (final Exception e) {
            Log.w(TAG, method() + " " + url + " failed", e);
            deliver(new Runnable() {
                @Override
                public void run() {
                    // Only a null body reaches onError here, unlike okgo, whose Response also
                    // carries the exception and the raw response.
                    callback.onError(new Response<T>(null));
                }
            });
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final Response<T> response = new Response<T>(body);
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
