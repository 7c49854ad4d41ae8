// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: decodes a drawable from the context given to SDKInitializer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        Bitmap bitmap = null;
        if (context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (RuntimeException e) {
                // an unknown id leaves the descriptor without a bitmap, as a failed decode does
            }
        }
        return new BitmapDescriptor(bitmap);
    }
}
