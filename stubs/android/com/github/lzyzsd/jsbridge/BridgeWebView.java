/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry here serves: written from the app's calls (HomeWorkActivity). A WebView that, when a page has finished, injects window.WebViewJavascriptBridge (registerHandler), fires WebViewJavascriptBridgeReady and sends the callHandler messages queued until then; answers come back through a JavascriptInterface. */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * callHandler numbers each call, keeps its callback under that id and builds a _dispatch script.
 * While a page loads these scripts wait in queue, and they run after BRIDGE_JS once the page has
 * finished. The page's answer returns through Answers.respond, which moves to the main thread
 * before removing and calling the callback. Unlike the library's two-way bridge, the page cannot
 * call handlers on the Java side, and the default handler is only stored.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},pending=[];"
            + "function run(m){handlers[m.name](m.data,function(v){WVJBAndroid.respond(m.id,v==null?null:String(v));});}"
            + "window.WebViewJavascriptBridge={registerHandler:function(name,fn){handlers[name]=fn;"
            + "var left=[];pending.forEach(function(m){if(handlers[m.name])run(m);else left.push(m);});pending=left;},"
            + "_dispatch:function(name,data,id){var m={name:name,data:data,id:id};if(handlers[name])run(m);else pending.push(m);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);document.dispatchEvent(e);})();";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, CallBackFunction> callbacks = new HashMap<>();
    /** Messages waiting for the page to finish; null once it has. */
    private List<String> queue = new ArrayList<>();
    private DefaultHandler defaultHandler;
    private int nextId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Answers(), "WVJBAndroid");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (queue == null) {
                    queue = new ArrayList<>();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
                List<String> waiting = queue;
                queue = null;
                if (waiting != null) {
                    for (String script : waiting) {
                        evaluateJavascript(script, null);
                    }
                }
            }
        });
    }

    public void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler with data; callback (may be null) gets its answer once. Main thread only. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        int id = ++nextId;
        if (callback != null) {
            callbacks.put(id, callback);
        }
        String script = ("WebViewJavascriptBridge._dispatch(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + id + ");").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        if (queue != null) {
            queue.add(script);
        } else {
            evaluateJavascript(script, null);
        }
    }

    private class Answers {
        @JavascriptInterface
        public void respond(final int id, final String data) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = callbacks.remove(id);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
