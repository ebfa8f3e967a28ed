/*
 * Static helpers its callers reach under this short name; here the changed-row count the DAO
 * statements read after an update (z).
 */
package com.bumptech.glide

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

object d_2 {
    /** The number of rows the connection's last INSERT, UPDATE or DELETE changed. */
    @JvmStatic
    fun z(db: SQLiteConnection): Int = getTotalChangedRows(db)
}
