// Stand-in for the gzsll JS bridge: the WebViewClient that puts the bridge's JS half into each loaded page.
package com.gzsll.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Evaluates BRIDGE_JS in the page each time a page finishes loading and then calls the
 * WVJBWebView's pageFinished. It also passes each page start on to the WebView's pageStarted.
 */
public class WVJBWebViewClient extends WebViewClient {
    /**
     * Defines window.WebViewJavascriptBridge (registerHandler, callHandler, _handleMessageFromJava)
     * over WVJBInterface.send, then fires WebViewJavascriptBridgeReady on document. A page that
     * already has the bridge is left as it is.
     */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(msg){WVJBInterface.send(JSON.stringify(msg));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "var msg={handlerName:name,data:data===undefined?null:data};"
            + "if(cb){var id='js_cb_'+(++uid);callbacks[id]=cb;msg.callbackId=id;}"
            + "send(msg);},"
            + "_handleMessageFromJava:function(msg){"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];"
            + "if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var fn=handlers[msg.handlerName];if(!fn){return;}"
            + "var id=msg.callbackId;"
            + "fn(msg.data,function(data){if(id){send({responseId:id,"
            + "responseData:data===undefined?null:data});}});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.pageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.evaluateJavascript(BRIDGE_JS, null);
        webView.pageFinished();
    }
}
