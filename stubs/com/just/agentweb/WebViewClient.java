// Stand-in for AgentWeb's WebViewClient (not served by Maven Central).
package com.just.agentweb;

/**
 * The client type the web screens hand to AgentWeb; they override only framework methods.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
