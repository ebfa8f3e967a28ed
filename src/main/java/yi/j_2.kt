/*
 * Room's withTransaction under the short name the annotation store calls: H runs the block in one
 * transaction of the database.
 */
package yi

import androidx.room.RoomDatabase
import androidx.room.withTransaction

object j_2 {
    @JvmStatic
    suspend fun <R> H(db: RoomDatabase, block: suspend () -> R): R = db.withTransaction(block)
}
