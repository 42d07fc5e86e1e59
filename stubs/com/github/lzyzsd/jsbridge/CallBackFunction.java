// Stand-in for JsBridge's CallBackFunction (not served by Maven Central).
package com.github.lzyzsd.jsbridge;

/**
 * Receives the answer of the other side of the bridge.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
