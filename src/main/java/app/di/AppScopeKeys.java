/*
 * Holds one static DefinitionsContainer named applicationScope, shared program-wide.
 */
package app.di;

import definitions.DefinitionsContainer;

public abstract class AppScopeKeys {
    public static final DefinitionsContainer applicationScopeKey = new DefinitionsContainer("applicationScope");
}
