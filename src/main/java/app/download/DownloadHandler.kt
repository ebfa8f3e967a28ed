/*
 * The live role of the merged hub app.download.merged.DownloadHandler (kept whole, pending): the
 * default shared preferences that the mega offer screen and its handlers write through getInstance
 * (the countdown's saved times and the premium flag). Other kinds stay in the whole until a live
 * caller builds them.
 */
package app.download

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class DownloadHandler(
    @JvmField
    var target: Any?
) {

    /**
     * This leaves target null. getInstance fills it in afterwards with the default shared
     * preferences.
     */
    constructor() : this(null)

    /**
     * apply() updates the in-memory preferences at once and writes them to disk asynchronously.
     */
    fun setPremium(z: Boolean) {
        (target as SharedPreferences).edit().putBoolean("is_premium", z).apply()
    }

    fun putLongValue(s: String, l: Long) {
        (target as SharedPreferences).edit().putLong(s, l).apply()
    }

    companion object {

        @JvmField
        var instance: DownloadHandler? = null

        /**
         * The first instance created is returned on every later call, whatever context is passed.
         */
        @JvmStatic
        fun getInstance(context: Context): DownloadHandler {
            val current = instance
            if (current != null) {
                return current
            }
            val handler = DownloadHandler()
            handler.target = PreferenceManager.getDefaultSharedPreferences(context)
            instance = handler
            return handler
        }

    }
}
