/*
 * Process-wide holder; factory is volatile, so a write on one thread is visible to readers on
 * others.
 */
package app.di;

import bindings.FileListingBinding;

public final class SingletonHolder {

    public static final SingletonHolder INSTANCE = new SingletonHolder();

    public static volatile FileListingBinding factory;
}
