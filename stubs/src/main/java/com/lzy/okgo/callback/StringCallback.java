// Stand-in for the okgo HTTP client: a callback receiving the reply body as a UTF-8 string.
package com.lzy.okgo.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(InputStream body, long contentLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = body.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Always UTF-8 here; OkGo uses the reply's Content-Type charset.
        return out.toString("UTF-8");
    }
}
