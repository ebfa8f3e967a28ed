/*
 * Room's DBUtil under the short name the annotation store calls: D runs a block on a connection
 * of the database (read-only or not, in a transaction or not) from a coroutine.
 */
package cb

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

object h1_2 {
    /** performSuspending; the block's value is handed back as the type the caller expects. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    suspend fun <R> D(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): R =
        performSuspending(db, isReadOnly, inTransaction, block) as R
}
