// Stand-in for AgentWeb's JsAccessEntrace (not served by Maven Central).
package com.just.agentweb;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Calls a function of the page: quickCallJs("f", "a", "b") runs f('a','b').
 */
public class JsAccessEntrace {
    private final WebView mWebView;

    JsAccessEntrace(WebView webView) {
        mWebView = webView;
    }

    public void quickCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append(params[i] == null ? "null" : JSONObject.quote(params[i]));
            }
        }
        js.append(')');
        mWebView.evaluateJavascript(js.toString(), null);
    }
}
