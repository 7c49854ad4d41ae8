// Stand-in for the okgo HTTP client: a POST request with a JSON or a multipart/form-data body.
package com.lzy.okgo.request;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * With any file added by params the body is multipart/form-data holding the files; otherwise it
 * is the upJson object as application/json (an empty object when upJson was not called).
 */
public class PostRequest<T> extends Request<T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private String json;
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public PostRequest(String url) {
        super(url);
    }

    /**
     * The tag is dropped in this stub, unlike okgo, where a tagged request can be cancelled
     * through that tag.
     */
    public PostRequest<T> tag(Object tag) {
        return this;
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        this.json = jsonObject.toString();
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        if (files.isEmpty()) {
            byte[] body = (json != null ? json : "{}").getBytes(UTF_8);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            return;
        }
        String boundary = "----form" + UUID.randomUUID().toString().replace("-", "");
        Map<byte[], File> parts = new LinkedHashMap<byte[], File>();
        long length = 0;
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            byte[] head = ("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n"
                    + "\r\n").getBytes(UTF_8);
            parts.put(head, file);
            length += head.length + file.length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(UTF_8);
        length += tail.length;
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(length);
        OutputStream out = connection.getOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (Map.Entry<byte[], File> part : parts.entrySet()) {
                out.write(part.getKey());
                InputStream in = new FileInputStream(part.getValue());
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write(new byte[]{'\r', '\n'});
            }
            out.write(tail);
        } finally {
            out.close();
        }
    }
}
