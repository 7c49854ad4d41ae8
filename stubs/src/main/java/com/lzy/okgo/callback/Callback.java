// Stand-in for the okgo HTTP client: the base of the callbacks, turning a reply body into T.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * onSuccess, onError and downloadProgress run on the main thread; convertResponse runs on the
 * request's background thread.
 */
public abstract class Callback<T> {

    public abstract void onSuccess(Response<T> response);

    /** A non-2xx status or an IO failure; the response's body is null. */
    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Reads the body of a 2xx reply; contentLength is -1 when unknown. */
    public abstract T convertResponse(InputStream body, long contentLength) throws IOException;
}
