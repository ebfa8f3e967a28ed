/*
 * Stand-in for com.hm.admanagerx.utility.TinyDB of the private ad library com.hm.admanagerx,
 * which can't be had. A small key-value store on one SharedPreferences file; written from its
 * callers (one instance per process, typed get/put with the type's default).
 */
package com.hm.admanagerx.utility

import android.content.Context
import android.content.SharedPreferences

class TinyDB private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getString(key: String, defaultValue: String = ""): String = prefs.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    companion object {
        private const val PREFS_NAME = "TinyDB"

        @Volatile
        private var instance: TinyDB? = null

        @JvmStatic
        fun getInstance(context: Context): TinyDB =
            instance ?: synchronized(this) { instance ?: TinyDB(context).also { instance = it } }
    }
}
