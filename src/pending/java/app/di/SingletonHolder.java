/*
 * Process-wide holder; factory is volatile, so a write on one thread is visible to readers on
 * others. IapKoin sets the SDK's Koin container here under the names its callers read.
 */
package app.di;

import org.koin.core.Koin;

public final class SingletonHolder {

    public static final SingletonHolder INSTANCE = new SingletonHolder();

    public static volatile Koin factory;

    public static volatile Koin instance;

    public static volatile Koin component;
}
