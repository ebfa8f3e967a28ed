/*
 * Holds one LocalProvider whose default is ExtensionToggleListener.DEFAULT, created once at class
 * load.
 */
package app.compose.support;

import runtime.LocalProvider;

public abstract class ComposeLocals {

    public static final LocalProvider defaultValue;

    static {
       defaultValue = new LocalProvider(ExtensionToggleListener.DEFAULT);
    }
}
