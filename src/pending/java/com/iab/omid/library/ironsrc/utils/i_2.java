/*
 * Forwards both calls to WebViewHelper on the given WebView. a with two arguments removes the
 * handler named by str, and a with four registers handler under str along with the string set.
 */
package com.iab.omid.library.ironsrc.utils;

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
