/*
 * kotlinx.coroutines' main dispatcher under the name the home lists' select-all callbacks
 * (adapter/ListResetCallback, B-F, Java) read.
 */
package un

import bo.SchedulerDispatcher

object Dispatchers {
    @JvmField
    val main = SchedulerDispatcher(kotlinx.coroutines.Dispatchers.Main)
}
