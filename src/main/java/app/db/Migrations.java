package app.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds the schema migration objects as shared constants, one per target version. (Their steps
 * are not in the tree: each runs no statement, and ITPDatabase's schema check then decides.)
 */
public abstract class Migrations {
    public static final Migration firstMigration = new Migration(1, 2) { @Override public void migrate(SupportSQLiteDatabase db) { } };
    public static final Migration secondMigration = new Migration(2, 3) { @Override public void migrate(SupportSQLiteDatabase db) { } };
    public static final Migration MIGRATION_1 = firstMigration;
    public static final Migration MIGRATION_2 = secondMigration;
}
