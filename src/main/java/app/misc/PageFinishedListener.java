/*
 * Single-method callback that receives a WebView when the implementer is notified.
 */
package app.misc;

import android.webkit.WebView;

public interface PageFinishedListener {
    void onPageFinished(WebView webView);
}
