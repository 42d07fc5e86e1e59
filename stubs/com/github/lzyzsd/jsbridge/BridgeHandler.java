// Stand-in for JsBridge's BridgeHandler (not served by Maven Central).
package com.github.lzyzsd.jsbridge;

/**
 * A Java handler the page calls by name; it answers through the function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
