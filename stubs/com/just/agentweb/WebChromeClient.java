// Stand-in for AgentWeb's WebChromeClient (not served by Maven Central).
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Adds the file chooser callbacks of old WebViews; by default the choice is cancelled.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMsg.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg);
    }
}
