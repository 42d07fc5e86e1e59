// Stand-in for JsBridge's BridgeWebView (not served by Maven Central).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
 * A WebView with a message bridge. The page calls Java handlers through the "AndroidBridge"
 * JavaScript interface; Java calls the page's handlers through evaluateJavascript. Messages are
 * JSON: {handlerName, data, callbackId} for a call, {responseId, responseData} for its answer.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    static final String INTERFACE_NAME = "AndroidBridge";

    // The page side: window.WebViewJavascriptBridge with registerHandler / callHandler.
    private static final String BRIDGE_JS = "(function() {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var handlers = {}, callbacks = {}, seq = 0;\n"
            + "  function send(msg) { " + INTERFACE_NAME + ".send(JSON.stringify(msg)); }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    registerHandler: function(name, fn) { handlers[name] = fn; },\n"
            + "    callHandler: function(name, data, cb) {\n"
            + "      var msg = {handlerName: name, data: data};\n"
            + "      if (cb) { msg.callbackId = 'js_' + (++seq); callbacks[msg.callbackId] = cb; }\n"
            + "      send(msg);\n"
            + "    },\n"
            + "    _fromNative: function(msg) {\n"
            + "      if (msg.responseId) {\n"
            + "        var cb = callbacks[msg.responseId];\n"
            + "        delete callbacks[msg.responseId];\n"
            + "        if (cb) { cb(msg.responseData); }\n"
            + "        return;\n"
            + "      }\n"
            + "      var fn = handlers[msg.handlerName];\n"
            + "      if (fn) { fn(msg.data, function(d) {\n"
            + "        if (msg.callbackId) { send({responseId: msg.callbackId, responseData: d}); }\n"
            + "      }); }\n"
            + "    }\n"
            + "  };\n"
            + "  var e = document.createEvent('Events');\n"
            + "  e.initEvent('WebViewJavascriptBridgeReady');\n"
            + "  document.dispatchEvent(e);\n"
            + "})();";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    // messages for the page while it has no bridge yet
    private final List<String> mPending = new ArrayList<>();
    private boolean mBridgeReady;
    private int mSeq;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Page messages arrive through this JavaScript interface in this stub. The library's
        // bridge passes them through a custom URL scheme caught by its own WebViewClient.
        addJavascriptInterface(new JsPort(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler; its answer reaches the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("handlerName", handlerName);
            msg.put("data", data);
            if (callBack != null) {
                String id = "java_" + (++mSeq);
                mCallbacks.put(id, callBack);
                msg.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        toPage(msg.toString());
    }

    void pageStarted() {
        mBridgeReady = false;
    }

    void pageFinished() {
        // The injected script defines only registerHandler and callHandler. The library's script
        // also has init and send for a default handler, so pages that call those fail here.
        evaluateJavascript(BRIDGE_JS, null);
        mBridgeReady = true;
        for (String msg : mPending) {
            toPage(msg);
        }
        mPending.clear();
    }

    private void toPage(String json) {
        if (!mBridgeReady) {
            mPending.add(json);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._fromNative(" + json + ");", null);
    }

    // on the main thread
    private void fromPage(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            String responseId = msg.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction callBack = mCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(asString(msg.opt("responseData")));
                }
                return;
            }
            String handlerName = msg.optString("handlerName", null);
            BridgeHandler handler = mHandlers.get(handlerName);
            // An unknown handler name is logged and dropped in this stub. The library hands such a
            // message to the default handler set with setDefaultHandler.
            if (handler == null) {
                Log.w(TAG, "no handler: " + handlerName);
                return;
            }
            String callbackId = msg.optString("callbackId", null);
            handler.handler(asString(msg.opt("data")), data -> {
                if (callbackId != null) {
                    respond(callbackId, data);
                }
            });
        } catch (JSONException e) {
            Log.w(TAG, "bad message: " + message, e);
        }
    }

    private void respond(String callbackId, String data) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("responseId", callbackId);
            msg.put("responseData", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        toPage(msg.toString());
    }

    private static String asString(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    public class JsPort {
        // called by the page on a WebView thread
        @JavascriptInterface
        public void send(String message) {
            mMainHandler.post(() -> fromPage(message));
        }
    }
}
