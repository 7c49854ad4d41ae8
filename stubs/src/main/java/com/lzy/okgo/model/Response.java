// Stand-in for the okgo HTTP client: the result handed to a callback.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The converted body; null for a failed request. */
    public T body() {
        return body;
    }
}
