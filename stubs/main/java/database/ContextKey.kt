/*
 * Stands in for androidx.sqlite's framework open-helper factory configuration and its helper (a
 * private part of androidx.sqlite), under the names app.tasks.ActionDispatch 13 (the merged hub's
 * "open the database helper" step) uses: the members it reads only. Nothing in the app builds a
 * ContextKey; Room opens its databases through its own builder.
 */
package database

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

interface ContextKey {
    val errorHandler: DatabaseErrorHandler
    val context: Context
    val databaseName: String?
    val noBackup: Boolean
    val walEnabled: Boolean
}

/** The helper over the named file; create and upgrade are the callback's, which no caller gives here. */
class ContextElement(context: Context, name: String?, val callback: Any?, errorHandler: DatabaseErrorHandler) :
    SQLiteOpenHelper(context, name, null, 1, errorHandler) {
    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
