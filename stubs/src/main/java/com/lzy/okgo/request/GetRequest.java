// Stand-in for the okgo HTTP client: a GET request.
package com.lzy.okgo.request;

import java.net.HttpURLConnection;

public class GetRequest<T> extends Request<T> {

    public GetRequest(String url) {
        super(url);
    }

    /**
     * Ignored in this stub; OkGo keeps the tag for cancelTag.
     */
    public GetRequest<T> tag(Object tag) {
        return this;
    }

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected void writeBody(HttpURLConnection connection) {
    }
}
