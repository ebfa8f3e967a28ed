/*
 * Instance wrapper that forwards to WebViewHelper. The two-argument a removes the handler
 * registered under str on the WebView, and the four-argument a adds handler under str together
 * with the given set.
 */
package com.iab.omid.library.mmadbridge.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Set;

import webviews.WebViewHandler;
import webviews.WebViewHelper;

public class i_2 {
    public void a(@NonNull WebView webView, @NonNull String str) {
        WebViewHelper.removeHandler(webView, str);
    }

    public void a(@NonNull WebView webView, @NonNull String str, @NonNull Set<String> set, @NonNull WebViewHandler handler) {
        WebViewHelper.addHandler(webView, str, set, handler);
    }
}
