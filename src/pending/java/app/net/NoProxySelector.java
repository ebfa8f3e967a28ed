/*
 * Proxy selector shared as one stateless singleton. Every lookup sends the connection direct, and
 * neither method reads or changes any state.
 */
package app.net;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * A {@link ProxySelector} that always resolves to {@link Proxy#NO_PROXY}, so connections are made directly.
 *
 * <p>Stateless, so there's one shared instance.
 */
public final class NoProxySelector extends ProxySelector {

    /** The single shared instance. */
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    /** Always resolves to {@link Proxy#NO_PROXY}; the URI is only checked for null. */
    @Override
    public final List select(URI uri) {
        // A null URI is rejected before any work, in line with the ProxySelector contract that
        // select throws IllegalArgumentException on a null argument.
        if (uri == null) throw new IllegalArgumentException("uri must not be null");
        return q7.y_2.l0(Proxy.NO_PROXY);
    }

    /** No-op: no proxy is ever used, so there is no failure to record. */
    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        // do nothing
    }
}
