/*
 * Static helpers its callers reach under this short name; here the SQL runner the Room schema
 * delegates call (m), pinned-shortcut support (x) and request (E).
 */
package com.bumptech.glide

import android.content.Context
import android.content.IntentSender
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

object f_2 {
    /** Runs one SQL statement that returns no rows on the connection. */
    @JvmStatic
    fun m(db: SQLiteConnection, sql: String) = db.execSQL(sql)

    /** Whether the launcher can pin shortcuts. */
    @JvmStatic
    fun x(context: Context): Boolean = ShortcutManagerCompat.isRequestPinShortcutSupported(context)

    /** Asks the launcher to pin the shortcut; the sender fires once it is pinned. */
    @JvmStatic
    fun E(context: Context, info: ShortcutInfoCompat, callback: IntentSender?): Boolean =
        ShortcutManagerCompat.requestPinShortcut(context, info, callback)
}

/** The short name AppUtils calls these by. */
typealias f = f_2
