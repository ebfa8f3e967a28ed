/*
 * Wraps a single ConcurrentHashMap that callers share and may update from several threads.
 */
package app.codec;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentCache {
    public final ConcurrentHashMap map = new ConcurrentHashMap<>();
}
