// Stand-in for the gzsll JS bridge: a WebView carrying JSON messages between Java handlers and the page's JS.
package com.gzsll.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * From JS: the page calls WVJBInterface.send(json) with {"handlerName","data","callbackId"} (calls
 * a registered handler) or {"responseId","responseData"} (answers a callHandler from Java).
 * To JS: WebViewJavascriptBridge._handleMessageFromJava(message), held back until the page has
 * finished loading. Data are handed over as org.json parses them (JSONObject, JSONArray, String,
 * Number, Boolean, or JSONObject.NULL when missing or null). Handlers and callbacks run on the
 * main thread.
 */
public class WVJBWebView extends WebView {
    private static final String TAG = "WVJBWebView";

    /** A Java handler the page calls by name. */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback responseCallback);
    }

    /** Receives one answer. */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<String, WVJBResponseCallback>();
    private final List<String> pending = new ArrayList<String>();
    private boolean pageLoaded;
    private long uniqueId;

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), "WVJBInterface");
        setWebViewClient(new WVJBWebViewClient(this));
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, WVJBResponseCallback responseCallback) {
        callHandler(handlerName, null, responseCallback);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", toJson(data));
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.w(TAG, "cannot send " + handlerName, e);
            return;
        }
        dispatch(message);
    }

    /** A new page has no bridge yet: messages wait for it to finish loading. */
    @Override
    public void loadUrl(String url) {
        if (url == null || !url.startsWith("javascript:")) {
            pageLoaded = false;
        }
        super.loadUrl(url);
    }

    void pageStarted() {
        pageLoaded = false;
    }

    /** Called by the client once the JS half is in the page: sends what has waited. */
    void pageFinished() {
        pageLoaded = true;
        List<String> scripts = new ArrayList<String>(pending);
        pending.clear();
        for (String script : scripts) {
            evaluateJavascript(script, null);
        }
    }

    private void dispatch(final JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
            return;
        }
        String script = "WebViewJavascriptBridge._handleMessageFromJava(" + message.toString() + ")";
        if (pageLoaded) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    /** Runs on the main thread for one message the page sent. */
    private void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + json, e);
            return;
        }
        if (!message.isNull("responseId")) {
            WVJBResponseCallback responseCallback = responseCallbacks.remove(message.optString("responseId"));
            if (responseCallback != null) {
                responseCallback.callback(fromJson(message.opt("responseData")));
            }
            return;
        }
        WVJBHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        final Object callbackId = message.isNull("callbackId") ? null : message.opt("callbackId");
        handler.request(fromJson(message.opt("data")), new WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", toJson(responseData));
                } catch (JSONException e) {
                    Log.w(TAG, "cannot answer " + callbackId, e);
                    return;
                }
                dispatch(response);
            }
        });
    }

    private static Object toJson(Object data) {
        if (data == null) {
            return JSONObject.NULL;
        }
        Object wrapped = JSONObject.wrap(data);
        return wrapped != null ? wrapped : data.toString();
    }

    private static Object fromJson(Object value) {
        return value != null ? value : JSONObject.NULL;
    }

    /** The object the page reaches as WVJBInterface; send may be called on any thread. */
    public class BridgeInterface {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
