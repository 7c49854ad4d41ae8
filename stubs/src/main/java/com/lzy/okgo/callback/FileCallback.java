// Stand-in for the okgo HTTP client: a callback writing the reply body into a file, reporting progress.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams a 2xx reply body into destFileDir/destFileName, creating the folder when needed, and
 * posts progress to the main thread at most every 200 ms, plus one final report. A failed copy
 * deletes the partial file.
 */
public abstract class FileCallback extends Callback<File> {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(InputStream body, long contentLength) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // A null destFileName makes this constructor throw, unlike okgo, which takes the name from
        // the response or the URL.
        File file = new File(dir, destFileName);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        long current = 0;
        long lastReport = 0;
        boolean done = false;
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(mainHandler, current, contentLength);
                }
            }
            done = true;
        } finally {
            out.close();
            if (!done) {
                file.delete();
            }
        }
        // The last report always comes, with the size known by now.
        postProgress(mainHandler, current, contentLength > 0 ? contentLength : current);
        return file;
    }

    private void postProgress(Handler mainHandler, long current, long total) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) current / total : 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
