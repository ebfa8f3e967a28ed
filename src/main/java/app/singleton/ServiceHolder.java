/*
 * Holds one shared ServiceHolder instance and a volatile FileListingBinding reference, so a write
 * to it is seen by other threads.
 */
package app.singleton;

import layoutbinding.FileListingBinding;

public final class ServiceHolder {
    public static final ServiceHolder instance = new ServiceHolder();

    public static volatile FileListingBinding provider;
}
