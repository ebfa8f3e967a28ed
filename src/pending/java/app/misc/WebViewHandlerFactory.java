/*
 * Builds a CacheConstants from the given flag, always passing null as the second argument.
 */
package app.misc;

public final class WebViewHandlerFactory {
    public final CacheConstants make(boolean z) {
        return new CacheConstants(z, null);
    }
}
