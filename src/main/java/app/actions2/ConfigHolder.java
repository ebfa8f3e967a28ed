/*
 * Holds a single DispatchingThunk, set once at construction and never replaced.
 */
package app.actions2;

import app.compose.DispatchingThunk;

public final class ConfigHolder {

    public final DispatchingThunk config;

    public ConfigHolder(DispatchingThunk config) {
        this.config = config;
    }
}
