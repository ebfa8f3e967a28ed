/*
 * Static helpers its callers reach under this short name; here the SQL runner the Room schema
 * delegates call (m).
 */
package com.bumptech.glide

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

object f_2 {
    /** Runs one SQL statement that returns no rows on the connection. */
    @JvmStatic
    fun m(db: SQLiteConnection, sql: String) = db.execSQL(sql)
}
