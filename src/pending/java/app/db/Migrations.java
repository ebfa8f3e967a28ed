package app.db;

import cache.CacheConstants;

/**
 * Holds the schema migration objects as shared constants, one per target version.
 */
public abstract class Migrations {
    public static final CacheConstants migrationV7 = new CacheConstants(7);
    public static final CacheConstants migrationV8 = new CacheConstants(8);
}
