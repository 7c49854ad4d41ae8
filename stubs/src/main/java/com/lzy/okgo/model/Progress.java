// Stand-in for the okgo HTTP client: how far a download has got.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes received so far. */
    public long currentSize;
    /** Bytes expected, or -1 when the server did not say. */
    public long totalSize;
    /** currentSize / totalSize, or 0 when totalSize is unknown. */
    public float fraction;
}
