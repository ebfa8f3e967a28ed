/*
 * Room's string helper under the short name the DAO statements call: i appends count "?"
 * placeholders, comma separated.
 */
package db

import androidx.room.util.appendPlaceholders

object a_2 {
    @JvmStatic
    fun i(count: Int, builder: StringBuilder) = appendPlaceholders(builder, count)

    /** Reports a throwable a caller caught and goes on from (logged, not rethrown). */
    @JvmStatic
    fun x(t: Throwable) {
        android.util.Log.w("a_2", "caught", t)
    }
}
