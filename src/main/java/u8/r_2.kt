/*
 * Room's flow builder under the short name the annotation store calls: V observes the named tables
 * and re-runs the block on each change.
 */
package u8

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

object r_2 {
    @JvmStatic
    fun <R> V(db: RoomDatabase, tableNames: Array<String>, block: (SQLiteConnection) -> R): Flow<R> =
        createFlow(db, false, tableNames, block)
}
