/*
 * Holds one static StringQualifier named applicationScope, shared program-wide.
 */
package app.di;

import org.koin.core.qualifier.StringQualifier;

public abstract class AppScopeKeys {
    public static final StringQualifier applicationScopeKey = new StringQualifier("applicationScope");
}
