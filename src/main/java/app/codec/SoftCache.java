/*
 * Holds a volatile soft reference, whose referent the garbage collector may clear under memory
 * pressure.
 */
package app.codec;

import java.lang.ref.SoftReference;

public final class SoftCache {
    public volatile SoftReference cacheRef;
}
