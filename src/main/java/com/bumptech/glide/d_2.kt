/*
 * Static helpers its callers reach under this short name; here the changed-row count the DAO
 * statements read after an update (z), a uri's display name (Y).
 */
package com.bumptech.glide

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

object d_2 {
    /** The number of rows the connection's last INSERT, UPDATE or DELETE changed. */
    @JvmStatic
    fun z(db: SQLiteConnection): Int = getTotalChangedRows(db)

    /** The display name the content provider gives the uri, else its last path part. */
    @JvmStatic
    fun Y(context: Context, uri: Uri): String? {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
        }
        return uri.lastPathSegment
    }
}

/** The short name AppUtils calls these by. */
typealias d = d_2
