/*
 * Schema migrations of the annotation database; the schema has one version, so there are none.
 */
package migrations

import androidx.room.migration.Migration

object LibMigrations {
    @JvmField
    val all: List<Migration> = emptyList()
}
