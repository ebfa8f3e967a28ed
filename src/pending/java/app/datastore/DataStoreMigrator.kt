/*
 * Passes the stored items and the given updater to MigrationRunner.runMigrations.
 */
package app.datastore

import app.migration.MigrationRunner

class DataStoreMigrator(
    private val items: List<Any?>,
) {

    suspend fun migrate(scope: DataStoreUpdater) {

        MigrationRunner.runMigrations(items, scope)

    }
}
