/*
 * kotlinx.coroutines' IO dispatcher and a dispatcher holder under the names the home lists'
 * select-all callbacks (adapter/ListResetCallback, B-F, Java) use.
 */
package bo

import kotlinx.coroutines.CoroutineDispatcher

object IoDispatcher {
    @JvmField
    val io: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}

class SchedulerDispatcher(val dispatcher: CoroutineDispatcher)
