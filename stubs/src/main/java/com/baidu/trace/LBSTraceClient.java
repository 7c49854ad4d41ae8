// Stand-in for the Baidu trace SDK's LBSTraceClient: keeps the trace state and answers each call with success (status 0) on the main looper.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gatherInterval;
    private int packInterval;
    private Trace trace;
    private boolean gatherStarted;

    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public int getGatherInterval() {
        return gatherInterval;
    }

    public int getPackInterval() {
        return packInterval;
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(0, "success");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        this.trace = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(0, "success");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        gatherStarted = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(0, "success");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        gatherStarted = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "success");
            }
        });
    }

    /**
     * The trace started and not yet stopped, or null.
     */
    public Trace getTrace() {
        return trace;
    }

    public boolean isGatherStarted() {
        return gatherStarted;
    }
}
