/*
 * Room's string helper under the short name the DAO statements call: i appends count "?"
 * placeholders, comma separated.
 */
package db

import androidx.room.util.appendPlaceholders

object a_2 {
    @JvmStatic
    fun i(count: Int, builder: StringBuilder) = appendPlaceholders(builder, count)
}
