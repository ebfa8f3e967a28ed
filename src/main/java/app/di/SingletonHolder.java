/*
 * Process-wide holder; factory is volatile, so a write on one thread is visible to readers on
 * others.
 */
package app.di;

import org.koin.core.Koin;

public final class SingletonHolder {

    public static final SingletonHolder INSTANCE = new SingletonHolder();

    public static volatile Koin factory;

    /** The same container under the names other callers read (IapKoin sets all three). */
    public static volatile Koin instance;

    public static volatile Koin component;
}
