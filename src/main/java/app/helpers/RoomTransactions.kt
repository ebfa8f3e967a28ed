/*
 * Runs a suspending block in one transaction of a Room database (the annotation store's deletes).
 */
package app.helpers

import androidx.room.RoomDatabase
import androidx.room.withTransaction

suspend fun <R> RoomDatabase.runInTransaction(block: suspend () -> R): R = withTransaction(block)
