// Stand-in for the Baidu trace SDK's LBSTraceClient: answers each call with success (status 0) on the main looper.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    /**
     * Intervals are ignored here; the real client uses them for gathering and uploading.
     */
    public void setInterval(int gatherInterval, int packInterval) {
    }

    /**
     * Always reports success here without contacting the trace service, unlike the real client.
     */
    public void startTrace(Trace trace, final OnTraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(0, "success");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(0, "success");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(0, "success");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "success");
            }
        });
    }
}
