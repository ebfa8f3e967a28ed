/*
 * Defines a suspend block that a HomeVM can launch on a coroutine scope. The database lookup runs
 * on whatever dispatcher invoke is called on, and withContext then moves the follow-up step to the
 * main dispatcher. The two public constructors take the same arguments, and only their order picks
 * the kind.
 */
package app.home.coroutines

import app.database.AppDatabaseImpl
import app.lambda.PaywallUiUpdateCoroutine
import app.logging.LoggerRegistry
import app.prefs.PaywallUpdateTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

/**
 * Suspend block run for a [HomeVM].
 *
 * `kind == 0`: looks up [names] in the database and hands the result to [callback]
 * through [PaywallUiUpdateCoroutine] on the main thread.
 * `kind == 1`: runs [PaywallUpdateTask] with [callback], [homeVm] and [names] on the main thread.
 */
class DatabaseQueryCoroutine private constructor(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
    private val homeVm: HomeVM,
    private val names: Array<String>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Callback-first argument order selects kind 1, which does no database work before switching
     * to the main thread.
     */
    constructor(callback: (Any?) -> Unit, homeVm: HomeVM, names: Array<String>) :
        this(1, callback, homeVm, names)

    /**
     * ViewModel-first argument order selects kind 0, the lookup path.
     */
    constructor(homeVm: HomeVM, names: Array<String>, callback: (Any?) -> Unit) :
        this(0, callback, homeVm, names)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                LoggerRegistry.shared.log("launch")
                // The database must be null or an AppDatabaseImpl, or the cast throws; when it is
                // null the result is null and is still passed on.
                val result = (homeVm.database as AppDatabaseImpl?)?.findByNames(names)
                // withContext suspends until the main-thread step finishes, so invoke returns only
                // after it has run.
                withContext(Dispatchers.Main, PaywallUiUpdateCoroutine(callback, result, null, 14))
            }
            else -> {
                withContext(Dispatchers.Main, PaywallUpdateTask(callback, homeVm, names, null, 1))
            }
        }
    }
}
