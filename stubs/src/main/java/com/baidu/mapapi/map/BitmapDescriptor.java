// Stand-in for the Baidu map SDK's BitmapDescriptor: holds the decoded icon bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The decoded image, or null when it could not be decoded.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
