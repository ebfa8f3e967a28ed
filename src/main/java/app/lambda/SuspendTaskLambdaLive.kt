/*
 * The suspend task live code builds: kind 10 sorts the spreadsheet tab's snapshot (a copy taken by
 * ResultObserver) by the order saved in the sort sheet ("sortingBy_" 1 name, 2 size, 3 date newest
 * first; "sortingType_" 2 reverses) on the caller's dispatcher, then hands it to the main thread
 * through DispatchedTaskLambda 2. (The R8-merged first-commit class, whose other kinds belong to
 * library internals, Compose, the merge screen and other versions' screens that no live caller
 * builds, stands whole in app.lambda.merged, pending.)
 */
package app.lambda

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import prefs.AppPrefs

class SuspendTaskLambda(

    val kind: Int,

    var state: Int = 0,

    var owner: Any? = null,

    var payload: Any? = null


) : suspend (Any?) -> Any? {

    constructor(owner: Any?, payload: Any?, continuation: Continuation<*>?, kind: Int) :
        this(kind, 0, owner, payload)

    constructor(payload: Any?, continuation: Continuation<*>?, kind: Int) : this(kind, 0, null, payload)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? {
        return when (kind) {
            10 -> {
                val files = owner as ArrayList<AllFiles_RealmDataModel>
                val order: Comparator<AllFiles_RealmDataModel> = when (AppPrefs.preferences?.getString("sortingBy_", "3")) {
                    "1" -> compareBy { it.file_Name?.lowercase() }
                    "2" -> compareBy { it.file_size }
                    else -> compareByDescending { it.file_lastModified }
                }
                files.sortWith(if (AppPrefs.preferences?.getString("sortingType_", "1") == "2") order.reversed() else order)
                withContext(Dispatchers.Main) { DispatchedTaskLambda(payload, files, null, 2).invoke(this) }
                Unit
            }
            else -> throw UnsupportedOperationException("SuspendTaskLambda kind $kind: no live caller builds it")
        }
    }
}
