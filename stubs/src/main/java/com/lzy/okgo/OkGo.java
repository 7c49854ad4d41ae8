// Stand-in for the okgo HTTP client: the entry point that starts requests and keeps the common headers.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final HttpHeaders commonHeaders = new HttpHeaders();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * The application is ignored in this stub; OkGo keeps it.
     */
    public OkGo init(Application app) {
        return this;
    }

    /**
     * The headers are sent with every request started after this call; a later put of the same
     * name replaces the earlier value.
     */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.headersMap.putAll(headers.headersMap);
        }
        return this;
    }

    /** A copy of the common headers, taken when a request is executed. */
    public HttpHeaders getCommonHeaders() {
        HttpHeaders copy = new HttpHeaders();
        synchronized (commonHeaders) {
            copy.headersMap.putAll(commonHeaders.headersMap);
        }
        return copy;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }
}
